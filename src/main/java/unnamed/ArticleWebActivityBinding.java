/*
 * Turns article_web_activity into typed views, with the included toolbar layout as its own
 * ToolbarBinding, and drives them from an ArticleViewModel. bind observes the loading flag, the
 * error flag and the empty view's icon and text at indices 0 to 3, four values, the same count
 * passed to super. It shows the spinner while loading and the empty view on error, fills the empty
 * view's icon and text, and hands the toolbar its own view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavabex.news.custom.CustomWebView;

import hjkdtv.moblie.R;

/**
 * Binds an ArticleViewModel to article_web_activity: the toolbar, the spinner while the article
 * loads, and the empty state (its icon and text) when it could not be had.
 */
public class ArticleWebActivityBinding extends ViewModelBinding<ArticleViewModel> {
    /**
     * 7 is the bindings length. The toolbar layout is included in the root, group 0, at slot 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {1}, new int[] {R.layout.toolbar});
        // The web view is found by its id and lands in slot 6.
        sViewsWithIds.put(R.id.article_web_root, 6);
    }

    public final ToolbarBinding toolbar;
    public final ProgressBar progress;
    public final View emptyView;
    public final ImageView emptyIcon;
    public final TextView emptyText;
    public final CustomWebView articleWebRoot;

    public ArticleWebActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        toolbar = (ToolbarBinding) bindings[1];
        progress = (ProgressBar) bindings[2];
        emptyView = (View) bindings[3];
        emptyIcon = (ImageView) bindings[4];
        emptyText = (TextView) bindings[5];
        articleWebRoot = (CustomWebView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ArticleViewModel viewModel) {
        ObservableBoolean loading = observe(0, viewModel != null ? viewModel.getLoading() : null);
        ObservableBoolean error = observe(1, viewModel != null ? viewModel.getError() : null);
        ObservableValue<Drawable> icon = observe(2, viewModel != null ? viewModel.getEmptyView().getIcon() : null);
        ObservableValue<String> text = observe(3, viewModel != null ? viewModel.getEmptyView().getText() : null);
        // A missing flag counts as false, so without a model both the spinner and the empty view
        // take the hidden state.
        progress.setVisibility(visibleIf(loading != null && loading.get()));
        emptyView.setVisibility(visibleIf(error != null && error.get()));
        emptyIcon.setImageDrawable(icon != null ? icon.getValue() : null);
        emptyText.setText(text != null ? text.getValue() : null);
        toolbar.setViewModel(viewModel != null ? viewModel.getToolbar() : null);
        // Runs the toolbar's pending bindings now, so that it shows its new model in the same pass
        // as the rest of the screen.
        toolbar.executePendingBindings();
    }
}
