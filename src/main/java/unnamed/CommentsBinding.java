/*
 * Binds a CommentViewModel to the comments layout: the constructor picks the views out of the
 * mapped bindings, and bind reads showContent, showList and emptyText and sets visibility from
 * them. Until content shows, only the spinner is visible; after that the scroll view and the
 * comment bar appear, and the empty text appears only while showList is false.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavabex.customview.nestedscrollview.SwipeNestedScrollView;

import hjkdtv.moblie.R;

/**
 * Binds a CommentViewModel to fragment_comments: the spinner until content is shown, then the
 * list, the empty text when there are no comments, and the comment bar.
 */
public class CommentsBinding extends ViewModelBinding<CommentViewModel> {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // scroll_content is found by id and stored in binding slot 5, which the constructor reads
        // back.
        sViewsWithIds.put(R.id.scroll_content, 5);
    }

    public final SwipeNestedScrollView swipeToLoadLayout;
    public final TextView emptyText;
    public final ProgressBar progressbar;
    public final FrameLayout commentLayout;
    public final ScrollChild scrollContent;

    public CommentsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        // Six slots; the views at slots 1 to 5 are read below.
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        swipeToLoadLayout = (SwipeNestedScrollView) bindings[1];
        emptyText = (TextView) bindings[2];
        progressbar = (ProgressBar) bindings[3];
        commentLayout = (FrameLayout) bindings[4];
        scrollContent = (ScrollChild) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(CommentViewModel viewModel) {
        ObservableBoolean showContent = observe(0, viewModel != null ? viewModel.getShowContent() : null);
        ObservableBoolean showList = observe(1, viewModel != null ? viewModel.getShowList() : null);
        ObservableField<String> text = observe(2, viewModel != null ? viewModel.getEmptyText() : null);
        // A null view model or observable counts as false: spinner shown, everything else hidden.
        boolean content = showContent != null && showContent.get();
        boolean list = showList != null && showList.get();
        progressbar.setVisibility(visibleIf(!content));
        swipeToLoadLayout.setVisibility(visibleIf(content));
        emptyText.setVisibility(visibleIf(content && !list));
        // The text is set even while hidden; with no view model it is null.
        emptyText.setText(text != null ? text.get() : null);
        commentLayout.setVisibility(visibleIf(content));
    }
}
