/*
 * Hand-written binding for one search result tab. The constructor maps the list and the empty
 * text, and bind shows exactly one of them, according to the view model's empty flag, together
 * with its empty text.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Binds a TabPageViewModel to search_result_tab_page: the result list, or the page's empty text
 * when it is empty.
 */
public class SearchTabPageBinding extends ViewModelBinding<TabPageViewModel> {
    public final RecyclerView list;
    public final TextView emptyText;

    public SearchTabPageBinding(DataBindingComponent bindingComponent, View root) {
        // Tracks two observables, ids 0 and 1 in bind; of the three binding slots, 1 and 2 hold
        // the list and the text.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        list = (RecyclerView) bindings[1];
        emptyText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(TabPageViewModel viewModel) {
        ObservableBoolean empty = observe(0, viewModel != null ? viewModel.getEmpty() : null);
        ObservableField<String> text = observe(1, viewModel != null ? viewModel.getEmptyText() : null);
        // With no view model the page counts as not empty, so the list shows and the text is
        // cleared.
        boolean isEmpty = empty != null && empty.get();
        list.setVisibility(visibleIf(!isEmpty));
        emptyText.setVisibility(visibleIf(isEmpty));
        emptyText.setText(text != null ? text.get() : null);
    }
}
