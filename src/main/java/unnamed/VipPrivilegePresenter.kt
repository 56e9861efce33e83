/*
 * Holds one privilege bean for a row; setItem replaces it and notifyChange refreshes both getters,
 * which read empty strings until an item is set.
 */
package unnamed

import android.app.Activity
import android.databinding.BaseObservable
import com.quavabex.data.bean.VipPackageListBean.VipPackageBean.VipContentBean

/**
 * One VIP privilege row: its title and description.
 */
class VipPrivilegePresenter(private val activity: Activity) : BaseObservable() {
    private var item: VipContentBean? = null

    fun setItem(item: VipContentBean) {
        this.item = item
        notifyChange()
    }

    val title: String
        get() = item?.title ?: ""

    val desc: String
        get() = item?.desc ?: ""
}
