/*
 * Looks up the layout's views once; bind copies six observable texts into them, each under its own
 * slot from 0 to 5, and sets the click listeners. back goes to the top bar and order opens the
 * changshi page. The no-limit package row calls launchChangshi(true) and the changshi package row
 * calls launchChangshi(false).
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds a ChangshiEntryViewModel to activity_changshi_entry: the title, the order button's text and
 * the two packages' texts.
 */
public class ChangshiEntryBinding extends ViewModelBinding<ChangshiEntryViewModel> {
    /**
     * Maps the ids of the three views that show no data, back and the two package rows, to indexes
     * 7, 8 and 9 in the array from mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.no_limited_package, 8);
        sViewsWithIds.put(R.id.changshi_package, 9);
    }

    public final TextView title;
    public final TextView packageTitle;
    public final TextView packageHint;
    public final TextView extraPackageTitle;
    public final TextView extraPackageHint;
    public final Button order;
    public final Button back;
    public final LinearLayout noLimitedPackage;
    public final LinearLayout changshiPackage;

    public ChangshiEntryBinding(DataBindingComponent bindingComponent, View root) {
        // 6 observed slots, 0 to 5, one for each bindText call in bind.
        super(bindingComponent, root, 6);
        // 10 views: the root at 0, the six text views and the button at 1 to 6, and the three from
        // sViewsWithIds at 7 to 9.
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
    protected void bind(ChangshiEntryViewModel viewModel) {
        // With no view model, views and listeners are left as they were.
        if (viewModel == null) {
            return;
        }
        bindText(0, viewModel.getTopBar().getTitle(), title);
        bindText(1, viewModel.getPackageTitle(), packageTitle);
        bindText(2, viewModel.getPackageHint(), packageHint);
        bindText(3, viewModel.getExtraPackageTitle(), extraPackageTitle);
        bindText(4, viewModel.getExtraPackageHint(), extraPackageHint);
        bindText(5, viewModel.getOrderText(), order);
        // getTopBar() is read at click time, not captured during bind.
        back.setOnClickListener(v -> viewModel.getTopBar().onBackClick(v));
        order.setOnClickListener(v -> viewModel.openChangshiPage());
        noLimitedPackage.setOnClickListener(v -> viewModel.launchChangshi(true));
        changshiPackage.setOnClickListener(v -> viewModel.launchChangshi(false));
    }

    /** Shows field in view, registering it in its slot. */
    private void bindText(int slot, ObservableField<String> field, TextView view) {
        // Sets the text on every bind without comparing first; a null field shows empty text.
        view.setText(observe(slot, field).get());
    }
}
