/*
 * Looks up fragment_multi_page's views into eight slots, wires two click listeners once in the
 * constructor, and in bind reads five observables from the view model and its toolbar to set the
 * title, the icon and three visibilities. The 5 passed to super matches observe slots 0 to 4 in
 * bind, so a newly observed value needs its own slot and a larger count. The click handlers read
 * getViewModel() at click time, so they follow whichever view model is set then.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavabex.customview.PagerSlidingTabStrip;

import hjkdtv.moblie.R;

/**
 * Binds a CategoryPopupViewModel to fragment_multi_page: the header (its toolbar's title and icon,
 * shown while headerVisible), the category button that posts the popup event, the tab strip and the
 * pager, and the retry button shown when no pages came.
 */
public class FragmentMultiPageBinding extends ViewModelBinding<CategoryPopupViewModel> {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tab_strip and view_pager are found by id into slots 6 and 7; slots 1 to 5 are filled
        // without an entry here.
        sViewsWithIds.put(R.id.tab_strip, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
    }

    public final View header;
    public final TextView title;
    public final ImageView icon;
    public final TextView categoryButton;
    public final TextView retryButton;
    public final PagerSlidingTabStrip tabStrip;
    public final ViewPager viewPager;

    public FragmentMultiPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        header = (View) bindings[1];
        title = (TextView) bindings[2];
        icon = (ImageView) bindings[3];
        categoryButton = (TextView) bindings[4];
        retryButton = (TextView) bindings[5];
        tabStrip = (PagerSlidingTabStrip) bindings[6];
        viewPager = (ViewPager) bindings[7];
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click can come before any view model is set, hence the null check.
                if (getViewModel() != null) {
                    getViewModel().postPopupEvent();
                }
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryPopupViewModel viewModel = getViewModel();
                // Only a toolbar click listener that has been set is called; without one, an icon
                // click does nothing.
                if (viewModel != null && viewModel.getToolbar().getClickListener() != null) {
                    viewModel.getToolbar().getClickListener().onClick(view);
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(CategoryPopupViewModel viewModel) {
        // With no view model or no toolbar, every value below is null, so the text and icon clear
        // and all three views get visibleIf(false).
        TopBarViewModel toolbar = viewModel != null ? viewModel.getToolbar() : null;
        ObservableBoolean headerVisible = observe(0, toolbar != null ? toolbar.getHeaderVisible() : null);
        ObservableValue<String> text = observe(1, toolbar != null ? toolbar.getTitle() : null);
        ObservableValue<Drawable> drawable = observe(2, toolbar != null ? toolbar.getIcon() : null);
        ObservableBoolean showPopup = observe(3, viewModel != null ? viewModel.getShowPopup() : null);
        ObservableBoolean failed = observe(4, viewModel != null ? viewModel.getLoadFailed() : null);
        header.setVisibility(visibleIf(headerVisible != null && headerVisible.get()));
        title.setText(text != null ? text.getValue() : null);
        icon.setImageDrawable(drawable != null ? drawable.getValue() : null);
        categoryButton.setVisibility(visibleIf(showPopup != null && showPopup.get()));
        retryButton.setVisibility(visibleIf(failed != null && failed.get()));
    }
}
