/*
 * Wraps one package bean for a list row. bind swaps the bean, and notifyChange makes every bound
 * getter read it again. Prices are held as whole fen and shown as yuan.
 */
package unnamed

import android.app.Activity
import android.databinding.BaseObservable
import com.quavabex.data.bean.VipPackageListBean
import com.quavabex.mine.vip.VipActivity

/**
 * One VIP package row: its name, price and former price; a tap shows the package's privileges.
 */
class VipItemViewModel(private val activity: Activity) : BaseObservable() {
    private var item: VipPackageListBean.VipPackageBean? = null

    fun bind(item: VipPackageListBean.VipPackageBean) {
        this.item = item
        notifyChange()
    }

    val name: String
        get() = item?.name ?: ""

    val price: String
        get() = yuan(item?.price ?: 0)

    val originalPrice: String
        get() = yuan(item?.original_price ?: 0)

    fun onItemClick() {
        // A tap before bind does nothing, and only a VipActivity host can show the package.
        val item = item ?: return
        (activity as? VipActivity)?.showPackage(item)
    }

    /**
     * Converts integer fen to yuan with two decimals: 1990 gives ¥19.90, and 5 gives ¥0.05.
     */
    private fun yuan(fen: Int) = String.format("¥%d.%02d", fen / 100, fen % 100)
}
