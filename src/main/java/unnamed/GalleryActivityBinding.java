/*
 * Looks up seven slots, with the toolbar layout included at slot 1 as its own ToolbarBinding. bind
 * reads four observables from the gallery's title view model, then hands the toolbar's view model
 * to the included binding. The 4 passed to super matches observe slots 0 to 3.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.quavabex.news.custom.MultiTouchViewPager;

import hjkdtv.moblie.R;

/**
 * Binds a GalleryViewModel to gallery_activity: the toolbar, and over the pictures the gallery's
 * title, the counter and the caption of the picture shown, which show while the title view
 * model's loading flag (the system UI's visibility) is on.
 */
public class GalleryActivityBinding extends ViewModelBinding<GalleryViewModel> {
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The toolbar include is registered under index 0 and fills slot 1, which the constructor
        // casts to ToolbarBinding.
        sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {1}, new int[] {R.layout.toolbar});
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    public final ToolbarBinding toolbar;
    public final View captionPanel;
    public final TextView title;
    public final TextView source;
    public final TextView content;
    public final MultiTouchViewPager viewPager;

    public GalleryActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        toolbar = (ToolbarBinding) bindings[1];
        captionPanel = (View) bindings[2];
        title = (TextView) bindings[3];
        source = (TextView) bindings[4];
        content = (TextView) bindings[5];
        viewPager = (MultiTouchViewPager) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(GalleryViewModel viewModel) {
        // A null view model or title view model leaves all three texts null.
        GalleryTitleViewModel titleViewModel = viewModel != null ? viewModel.getTitleViewModel() : null;
        ObservableValue<Boolean> loading = observe(0, titleViewModel != null ? titleViewModel.getLoading() : null);
        ObservableValue<String> titleText = observe(1, titleViewModel != null ? titleViewModel.getTitle() : null);
        ObservableValue<String> sourceText = observe(2, titleViewModel != null ? titleViewModel.getSource() : null);
        ObservableValue<String> contentText = observe(3, titleViewModel != null ? titleViewModel.getContent() : null);
        // Boolean.TRUE.equals treats a null value as false, so the caption panel gets
        // visibleIf(false) until the flag is true.
        captionPanel.setVisibility(visibleIf(loading != null && Boolean.TRUE.equals(loading.getValue())));
        title.setText(titleText != null ? titleText.getValue() : null);
        source.setText(sourceText != null ? sourceText.getValue() : null);
        content.setText(contentText != null ? contentText.getValue() : null);
        toolbar.setViewModel(viewModel != null ? viewModel.getToolbar() : null);
        // Runs the included binding's pending work right after its view model changes.
        toolbar.executePendingBindings();
    }
}
