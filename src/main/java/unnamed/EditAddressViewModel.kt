/*
 * Drives an address-editing screen that holds a province and city pair, seeded from a
 * "province-city" text and filled from lists loaded over an event bus. After initialize registers
 * this object and asks the repository for provinces, the province event lands in handleProvinces,
 * which may request cities for the matching province, and the city event then lands in
 * handleCities. submit joins the trimmed pair with "-" and sends it through the model, whose
 * callback ends in handleEditResponse or onEditFail. The loading flag is raised before the request
 * and lowered in both outcomes, and the owner must call unregisterBus to leave the bus.
 */
package unnamed

import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.text.TextUtils
import com.quavabex.service.response.RspUser
import com.trello.rxlifecycle2.components.RxActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditAddressViewModel (private val mActivity: RxActivity, private val mAddressText: String){

    /*请求*/
    private lateinit var mEditAddressRepository: EditAddressRepository
    /**
     * Both are assigned only in initialize, so calling submit or loadCities before it throws
     * because these lateinit fields are still unset.
     */
    private lateinit var model: AddressModel

    /*状态*/
    val loading = ObservableBoolean(false)
    /**
     * Picker flags: the reveal methods set them only when the matching list already holds entries,
     * and nothing in this class sets them back to false.
     */
    val provinceVisible = ObservableBoolean(false)
    val cityVisible = ObservableBoolean(false)

    /*数据*/
    val province = ObservableField<String>()
    val city = ObservableField<String>()
    val district = ObservableField<String>()

    /*地址列表*/
    val provinceList = ObservableArrayList<Address>()
    val cityList = ObservableArrayList<Address>()

    val toolbar = TopBarViewModel(mActivity)

    /**
     * Split the address before the province list can arrive, because handleProvinces looks up the
     * province by the one in the address. Register on the bus before loading so the province event
     * reaches this object.
     */
    fun initialize() {
        setupToolbar()
        splitAddress()
        registerBus()

        model = AddressModel(mActivity)
        mEditAddressRepository = EditAddressRepository()
        // load provinces
        mEditAddressRepository.loadProvinces(mActivity)
    }

    private fun setupToolbar() {
        /*初始化toolBar*/

        toolbar.title.set("修改地址")
    }

    /**
     * "A-B-C" sets province to "A" and city to "B". Later parts are ignored, and text without "-"
     * leaves both empty.
     */
    private fun splitAddress() {
        if (!TextUtils.isEmpty(mAddressText)) {
            if (mAddressText.contains("-")) {
                province.set(mAddressText.split("-".toRegex()).toTypedArray()[0])
                city.set(mAddressText.split("-".toRegex()).toTypedArray()[1])
            }
        }
    }

    /*提交地址事件*/
    fun submit() {
        val p = province.get()
        val c = city.get()
        // Null fields skip everything, including the analytics event, while blank fields show a
        // toast but still record the event.
        if (p != null && c != null) {
            if (!TextUtils.isEmpty(p.trim { it <= ' ' })) {
                if (!TextUtils.isEmpty(c.trim { it <= ' ' })) {

                    /*发送请求*/

                    sendEditRequest(p.trim {it <= ' '} + "-" + c.trim {it <= ' '})
                } else showToast("不填写地址小D怎么把惊喜送给你呢")
            } else showToast("不填写地址小D怎么把惊喜送给你呢")
            Analytics.onEvent(mActivity, "EditAdressActivity.sure", null)
        }
    }

    /*请求修改地址操作*/
    private fun sendEditRequest(address: String) {
        // Lowered again in handleEditResponse or onEditFail, whichever the callback reaches.
        loading.set(true)
        val params = AnalyticsParams()
        params.put(AppKeys.Keys.addressKey, address)
        model.request(params, object : ApiCallback<RspUser> {
            override fun onSuccess(item: RspUser) {
                handleEditResponse(item)
            }

            override fun onFail(t: Throwable) {
                onEditFail()
            }
        })
    }

    fun revealProvinces() {
        if (provinceList.isEmpty()) return
        provinceVisible.set(true)
    }

    fun revealCities() {
        if (cityList.isEmpty()) return
        cityVisible.set(true)
    }

    /**
     * Delivered on the main thread, so the observable fields and lists are changed on the UI
     * thread; events of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventeditAddress(message: EventMessage<Address>) {
        val type = message.type
        if (type == EditAddressRepository.provinceEvent) {
            handleProvinces(message.mList)
        } else if (type == EditAddressRepository.cityEvent) {
            handleCities(message.mList)
        }
    }

    /**
     * Only the first province whose trimmed name equals the chosen one triggers a city load. The
     * list is stored even when nothing matches.
     */
    private fun handleProvinces(list: List<Address>) {
        // 获取市地址列表
        if (!TextUtils.isEmpty(province.get())) {
            val size = list.size
            for (i in 0 until size) {
                val p = list[i].name.trim { it <= ' ' }
                // The trimmed list name is compared with the stored province as it is, so a stored
                // value with surrounding spaces never matches.
                if (p == province.get()) {
                    // 加载市
                    mEditAddressRepository.loadCities(mActivity, list[i].code)
                    break
                }
            }
        }

        // 设置数据
        provinceList.clear()
        provinceList.addAll(list)
    }

    private fun handleCities(list: List<Address>) {
        // 填入默认市
        if (TextUtils.isEmpty(city.get())) {
            // With no city chosen, the first entry becomes the default; an empty list leaves an
            // empty string.
            city.set(list.firstOrNull()?.name?.trim { it <= ' ' } ?: "")
        } else {
            var found = false
            for (item in list) {
                if (city.get() == item.name.trim { it <= ' ' }) {
                    found = true
                    break
                }
            }
            // A chosen city that is not in this province's list is replaced the same way, e.g.
            // city X with list [Y, Z] becomes Y.
            if (!found) city.set(list.firstOrNull()?.name?.trim { it <= ' ' } ?: "")
        }

        cityList.clear()
        cityList.addAll(list)
    }

    /*修改地址回调*/
    fun handleEditResponse(user: RspUser?) {
        loading.set(false)
        // Only err_code 0 counts as success; a null response or any other code shows the failure
        // toast. Both branches close the activity, while onEditFail keeps it open.
        if (user != null && user.err_code == 0) {
            showToast("修改成功")
            // Stores the same trimmed "province-city" form that was sent to the server.
            UserState.setAddress(province.get()?.trim { it <= ' ' } + "-" + city.get()?.trim { it <= ' ' })
            refreshAddresses()
            mActivity.finish()
        }else {
            showToast("修改失败")
            mActivity.finish()
        }
    }

    private fun refreshAddresses() {
        model.refresh()
    }

    fun onEditFail() {
        loading.set(false)
        showToast("修改失败")
    }

    private fun showToast(message: String) {
        ToastUtil.show(message)
    }

    private fun registerBus() {
        EventBusHelper.register(this)
    }

    fun unregisterBus() {
        EventBusHelper.unregister(this)
    }

    /**
     * Lets the view request cities for a province picked by code; the result comes back through
     * the city event and handleCities.
     */
    fun loadCities(provinceCode: String) {
        mEditAddressRepository.loadCities(mActivity, provinceCode)
    }
}
