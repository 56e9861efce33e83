/*
 * Binds a presenter through the view model slot: getPresenter and setPresenter only forward to
 * getViewModel and setViewModel, so either pair reaches the same object. privilege_title and
 * privilege_desc fill slots 1 and 2 of three.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds a VipPrivilegePresenter to item_vip_privilege: the privilege's title and description.
 */
public class ItemVipPrivilegeBinding extends ViewModelBinding<VipPrivilegePresenter> {
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.privilege_title, 1);
        sViewsWithIds.put(R.id.privilege_desc, 2);
    }

    public final TextView title;
    public final TextView desc;

    public ItemVipPrivilegeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        title = (TextView) bindings[1];
        desc = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public VipPrivilegePresenter getPresenter() {
        return getViewModel();
    }

    public void setPresenter(VipPrivilegePresenter presenter) {
        setViewModel(presenter);
    }

    @Override
    protected void bind(VipPrivilegePresenter presenter) {
        // Registers the presenter itself as observed slot 0, matching the 1 given to super.
        observe(0, presenter);
        if (presenter == null) {
            // With no presenter, the texts keep their last values.
            return;
        }
        title.setText(presenter.getTitle());
        desc.setText(presenter.getDesc());
    }
}
