package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds a ChangshiEntryViewModel to activity_changshi_entry: the title, the order button's text and
 * the two packages' texts. Bits 0-5 of mDirtyFlags are the observables in slot order, 64 is the
 * view model itself.
 */
public class ChangshiEntryBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.no_limited_package, 8);
        sViewsWithIds.put(R.id.changshi_package, 9);
    }

    private static final long VIEW_MODEL = 64L;

    public final TextView title;
    public final TextView packageTitle;
    public final TextView packageHint;
    public final TextView extraPackageTitle;
    public final TextView extraPackageHint;
    public final Button order;
    public final Button back;
    public final LinearLayout noLimitedPackage;
    public final LinearLayout changshiPackage;
    private long mDirtyFlags = -1L;
    private ChangshiEntryViewModel mViewModel;

    public ChangshiEntryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.packageTitle = (TextView) bindings[2];
        this.packageTitle.setTag(null);
        this.packageHint = (TextView) bindings[3];
        this.packageHint.setTag(null);
        this.extraPackageTitle = (TextView) bindings[4];
        this.extraPackageTitle.setTag(null);
        this.extraPackageHint = (TextView) bindings[5];
        this.extraPackageHint.setTag(null);
        this.order = (Button) bindings[6];
        this.order.setTag(null);
        this.back = (Button) bindings[7];
        this.noLimitedPackage = (LinearLayout) bindings[8];
        this.changshiPackage = (LinearLayout) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = VIEW_MODEL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void setViewModel(ChangshiEntryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= VIEW_MODEL;
        }
        super.requestRebind();
    }

    public ChangshiEntryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the observable's own value.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ChangshiEntryViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        bindText(dirtyFlags, 0, viewModel.getTopBar().getTitle(), title);
        bindText(dirtyFlags, 1, viewModel.getPackageTitle(), packageTitle);
        bindText(dirtyFlags, 2, viewModel.getPackageHint(), packageHint);
        bindText(dirtyFlags, 3, viewModel.getExtraPackageTitle(), extraPackageTitle);
        bindText(dirtyFlags, 4, viewModel.getExtraPackageHint(), extraPackageHint);
        bindText(dirtyFlags, 5, viewModel.getOrderText(), order);
        if ((dirtyFlags & VIEW_MODEL) != 0) {
            back.setOnClickListener(v -> viewModel.getTopBar().onBackClick(v));
            order.setOnClickListener(v -> viewModel.openChangshiPage());
            noLimitedPackage.setOnClickListener(v -> viewModel.launchChangshi(true));
            changshiPackage.setOnClickListener(v -> viewModel.launchChangshi(false));
        }
    }

    /** Shows field in view when its slot or the view model changed, registering it in its slot. */
    private void bindText(long dirtyFlags, int slot, ObservableField<String> field, TextView view) {
        if ((dirtyFlags & ((1L << slot) | VIEW_MODEL)) != 0) {
            updateRegistration(slot, field);
            view.setText(field.get());
        }
    }
}
