/*
 * Shows VIP package beans in a list by extending QuickAdapter. convert casts each item to
 * VipPackageBean and passes it to the holder's bind. onCreateDefViewHolder always builds a
 * VipItemViewHolder, which the cast in bindVipItem depends on.
 */
package unnamed

import android.app.Activity
import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup

import com.quavabex.data.bean.VipPackageListBean

import hjkdtv.moblie.R

class VipPackageAdapter(list: MutableList<VipPackageListBean.VipPackageBean?>?, private val activity: Activity)
    : QuickAdapter<Any?>(R.layout.item_vip_layout, list) {

    override fun convert(helper: QuickViewHolder, item: Any?) {
        bindItem(helper, item as VipPackageListBean.VipPackageBean)
    }

    protected fun bindItem(helper: QuickViewHolder, item: VipPackageListBean.VipPackageBean) {
        bindVipItem(helper, item)
    }


    private fun bindVipItem(helper: QuickViewHolder?, bean: VipPackageListBean.VipPackageBean) =
            (helper as VipItemViewHolder).bind(bean)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        val binding : ItemVipLayoutBinding = DataBindingUtil
                .inflate<ItemVipLayoutBinding>(LayoutInflater.from(context), viewType, parent, false)
        return VipItemViewHolder(binding)
    }


    inner class VipItemViewHolder(private val binding: ItemVipLayoutBinding)
        : QuickViewHolder(binding.root) {

        fun bind(item: VipPackageListBean.VipPackageBean) {
            // Each holder creates its view model once and reuses it when recycled for another
            // item.
            if (binding.viewModel == null) {
                binding.viewModel = VipItemViewModel(activity)
            }

            binding.viewModel?.bind(item)
            // Applies the new item's values immediately instead of waiting for the next frame.
            binding.executePendingBindings()
        }
    }

}
