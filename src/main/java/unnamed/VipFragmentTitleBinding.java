/*
 * A hand-written binding that only looks up five views in the header layout and exposes them as
 * final fields. It has no variables and no observables, so every binding hook is a no-op and
 * nothing is ever rebound.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import hjkdtv.moblie.R;

/**
 * The VIP tab's member header (view_vip_fragment_title): views only, set by VipPageFragment.
 */
public class VipFragmentTitleBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The values are indices 1 to 5 into the array that mapBindings returns, which is why that
        // array is sized 6 below.
        sViewsWithIds.put(R.id.user_info_layout, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.tv_vip_login, 3);
        sViewsWithIds.put(R.id.vip_icon, 4);
        sViewsWithIds.put(R.id.btn_buy_vip, 5);
    }

    public final View userInfoLayout;
    public final SimpleDraweeView avatar;
    public final TextView tvVipLogin;
    public final ImageView vipIcon;
    public final Button btnBuyVip;

    public VipFragmentTitleBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observables: this binding never listens for changes.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        userInfoLayout = (View) bindings[1];
        avatar = (SimpleDraweeView) bindings[2];
        tvVipLogin = (TextView) bindings[3];
        vipIcon = (ImageView) bindings[4];
        btnBuyVip = (Button) bindings[5];
        // Tags the root with this binding so that DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings has nothing to run.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
