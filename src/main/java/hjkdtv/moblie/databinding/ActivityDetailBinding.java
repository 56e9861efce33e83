/*
 * Maps the views of activity_detail to fields once, in the constructor. bind then copies the view
 * model's observed texts into four TextViews, sets the visibility of the tab row and wires the
 * back header to the playlist helper. Each value is read through observe with a fixed slot from 0
 * to 4.
 */
package hjkdtv.moblie.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.quavabex.customview.nestedscrollview.NestedScrollView;

import hjkdtv.moblie.R;
import unnamed.ChannelDetailViewModel;
import unnamed.LiveText;
import unnamed.ViewModelBinding;

/**
 * Binds a ChannelDetailViewModel to activity_detail: the title bar, the show's title, score and
 * details, and the tabs when there is more than one page.
 */
public class ActivityDetailBinding extends ViewModelBinding<ChannelDetailViewModel> {
    /**
     * These views have ids but no bound expression. They map to indexes 6 to 8, after the five
     * tagged views at 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_back, 6);
        sViewsWithIds.put(R.id.ll_nested_scroll, 7);
        sViewsWithIds.put(R.id.viewpager, 8);
    }

    public final TextView headerTitle;
    public final TextView titleText;
    public final TextView scoreText;
    public final TextView detailText;
    public final TabLayout tabLayout;
    public final TextView headerBack;
    public final NestedScrollView llNestedScroll;
    public final ViewPager viewpager;

    public ActivityDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 equals the number of observe slots that bind uses, 0 to 4.
        super(bindingComponent, root, 5);
        // mapBindings walks root and fills a 9-entry array. Tagged views go at their tag index and
        // the ids above at their mapped index.
        Object[] bindings = mapBindings(bindingComponent, root, 9, null, sViewsWithIds);
        headerTitle = (TextView) bindings[1];
        titleText = (TextView) bindings[2];
        scoreText = (TextView) bindings[3];
        detailText = (TextView) bindings[4];
        tabLayout = (TabLayout) bindings[5];
        headerBack = (TextView) bindings[6];
        llNestedScroll = (NestedScrollView) bindings[7];
        viewpager = (ViewPager) bindings[8];
        // setRootTag stores this binding on the root view, and invalidateAll marks every value
        // dirty so the first pass binds all views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(final ChannelDetailViewModel viewModel) {
        // A null view model gives null texts, visibleIf(false) for the tabs and no back listener,
        // so the views clear instead of keeping old values.
        headerTitle.setText(text(0, viewModel != null ? viewModel.getPlaylistHelper().getTitle() : null));
        titleText.setText(text(1, viewModel != null ? viewModel.getTitleText() : null));
        scoreText.setText(text(2, viewModel != null ? viewModel.getScoreText() : null));
        detailText.setText(text(3, viewModel != null ? viewModel.getDetailText() : null));
        ObservableBoolean showTabs = observe(4, viewModel != null ? viewModel.getShowTabs() : null);
        tabLayout.setVisibility(visibleIf(showTabs != null && showTabs.get()));
        headerBack.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.getPlaylistHelper().onClick(view);
            }
        });
    }

    private String text(int slot, LiveText<String> field) {
        LiveText<String> observed = observe(slot, field);
        // Returns null when the field is null, which setText shows as empty.
        return observed != null ? observed.getValue() : null;
    }
}
