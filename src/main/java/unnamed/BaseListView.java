/*
 * Builds a full-size RecyclerView with a vertical LinearLayoutManager, then asks the subclass to
 * supply its adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

/**
 * A view that shows a vertical list; subclasses set up its adapter, which happens as the view is
 * built.
 */
public abstract class BaseListView extends FrameLayout {

    private final RecyclerView recyclerView;

    public BaseListView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This runs inside the superclass constructor, before the subclass's own field
        // initializers, so setupAdapter can rely only on getRecyclerView and the context.
        setupAdapter();
    }

    public abstract void setupAdapter();

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getViewContext() {
        return getContext();
    }
}
