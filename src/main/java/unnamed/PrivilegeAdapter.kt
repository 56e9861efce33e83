/*
 * ListView adapter for VIP privilege entries. setItems replaces the list and notifies the view;
 * getView inflates item_vip_privilege through data binding only for new rows, keeps a view holder
 * in the row's tag, and binds each item through a VipPrivilegePresenter stored on the binding.
 */
package unnamed

import android.app.Activity
import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.quavabex.data.bean.VipPackageListBean.VipPackageBean.VipContentBean

import hjkdtv.moblie.R

class PrivilegeAdapter(private val activity: Activity) : BaseAdapter() {

    private var items: List<VipContentBean>? = null

    fun setItems(items: List<VipContentBean>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // A null list counts as empty, so the ListView shows no rows.
        return if (items != null) items!!.size else 0
    }

    override fun getItem(i: Int): Any? {
        return items?.get(i)
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var viewHolder: ItemVipPrivilegeViewHolder
        // A new row is inflated without attaching, because ListView attaches it; the holder goes
        // into the tag so recycled rows skip inflation.
        if (convertView == null) {
            val binding = DataBindingUtil.inflate<ItemVipPrivilegeBinding>(LayoutInflater.from(parent.context), R.layout.item_vip_privilege, parent, false)
            viewHolder = ItemVipPrivilegeViewHolder(binding)
            convertView = binding.root
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ItemVipPrivilegeViewHolder
        }
        viewHolder.bind(getItem(i) as VipContentBean)
        return convertView
    }

    inner class ItemVipPrivilegeViewHolder(private val binding: ItemVipPrivilegeBinding) {

        /**
         * One presenter per binding is reused across items. executePendingBindings applies the new
         * item at once, so a recycled row does not briefly show the previous one.
         */
        fun bind(item: VipContentBean) {
            if (binding.presenter == null) {
                binding.presenter = VipPrivilegePresenter(activity)
            }
            binding.presenter?.setItem(item)
            binding.executePendingBindings()
        }
    }

}
