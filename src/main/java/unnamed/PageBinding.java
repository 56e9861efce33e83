/*
 * Maps the page layout's three views and binds nothing from the view model. The list and the
 * footer are found by id through the static table, and the root is taken as the swipe layout.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.quavabex.customview.SwipeToLoadMoreView;
import com.quavabex.customview.swipetoload.SwipeToLoadLayout;

import hjkdtv.moblie.R;

/**
 * fragment_page with its PageViewModel: the pull-to-refresh layout, the rows' list and the
 * load-more line. PageFragment follows the view model's state itself.
 */
public class PageBinding extends ViewModelBinding<PageViewModel> {
    /**
     * Maps layout ids to binding slots for views found by id; the root is slot 0 and needs no
     * entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers must match the indices read in the constructor: the list at 1 and the
        // footer at 2.
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.swipe_load_more_footer, 2);
    }

    public final SwipeToLoadLayout swipeLayout;
    public final RecyclerView recyclerView;
    public final SwipeToLoadMoreView loadMoreView;

    public PageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        // The root view fills slot 0, so the whole layout's root is the swipe layout.
        swipeLayout = (SwipeToLoadLayout) bindings[0];
        recyclerView = (RecyclerView) bindings[1];
        loadMoreView = (SwipeToLoadMoreView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(PageViewModel viewModel) {
    }
}
