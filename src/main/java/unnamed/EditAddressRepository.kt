/*
 * Fetches the province list and a province's city list through the user API. Each result is posted
 * on the event bus under a fixed event name. Both go through load, which runs the request on an IO
 * thread and handles the answer on the main thread.
 */
package unnamed

import android.app.Activity
import com.quavabex.service.response.RspArea
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Loads the provinces and a province's cities, and posts each list on the bus (provinceEvent,
 * cityEvent); a failed load shows a toast.
 */
class EditAddressRepository {
    private val service = ApiClient.getRetrofit().create(UserApi::class.java)

    fun loadProvinces(activity: Activity) = load(service.provinces(), provinceEvent)

    fun loadCities(activity: Activity, provinceCode: String) = load(service.cities(provinceCode), cityEvent)

    private fun load(call: Observable<RspArea>, event: String) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only an err_code of 0 with data posts the list; any other answer shows err_msg
                // as a toast.
                if (it.err_code == 0 && it.data != null) {
                    EventBus.getDefault().post(EventMessage(event, it.data))
                } else {
                    ToastUtil.show(it.err_msg ?: "")
                }
            }, { ToastUtil.show("加载地址失败") })
    }

    companion object {
        /**
         * Subscribers match these names to tell the two lists apart.
         */
        const val provinceEvent = "edit_address_provinces"
        const val cityEvent = "edit_address_cities"
    }
}
