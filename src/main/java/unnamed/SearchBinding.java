/*
 * Wires the search screen's views to SearchViewModel by hand, in the way generated data binding
 * does. The constructor maps the layout's views, writes typing into the keyword, and routes the
 * search key and the button to the view model's submit. bind then reads the view model's
 * observables and registers each under a fixed id, so a change triggers a rebind. It sets the box
 * text and the visibility of the panels, the history, the spinner and the no-result text.
 * getViewModel, observe, updateRegistration and visibleIf come from ViewModelBinding.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds a SearchViewModel to activity_search: the input box both ways (the keyword shows in it,
 * and what is typed is the keyword), its search action and button submit, the search panel (the
 * history shown only when there is some) or the result panel, and the result panel's overlay with
 * the spinner while loading or the no-result text.
 */
public class SearchBinding extends ViewModelBinding<SearchViewModel> {
    /**
     * Maps each view id to its slot in the array that mapBindings returns; these five views take
     * slots 10 to 14.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hot_list, 10);
        sViewsWithIds.put(R.id.tabs_view, 11);
        sViewsWithIds.put(R.id.view_pager, 12);
        sViewsWithIds.put(R.id.zy_pro, 13);
        sViewsWithIds.put(R.id.zy_button, 14);
    }

    public final EditText inputBox;
    public final TextView searchButton;
    public final SearchPanel searchPanel;
    public final ResultPanel resultPanel;

    public SearchBinding(DataBindingComponent bindingComponent, View root) {
        // Six observables are tracked, matching ids 0 to 5 registered in bind.
        super(bindingComponent, root, 6);
        // Returns 15 slots. The casts below fix which kind of view each slot must hold, and a
        // layout whose views differ fails here with a ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 15, null, sViewsWithIds);
        inputBox = (EditText) bindings[1];
        searchButton = (TextView) bindings[2];
        searchPanel = new SearchPanel((LinearLayout) bindings[3], (TextView) bindings[4],
            (RecyclerView) bindings[5], (RecyclerView) bindings[10]);
        resultPanel = new ResultPanel((RelativeLayout) bindings[6], (TabLayout) bindings[11],
            (ViewPager) bindings[12], (RelativeLayout) bindings[7], (ProgressBar) bindings[8],
            (TextView) bindings[9], (ProgressBar) bindings[13], (View) bindings[14]);
        inputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchViewModel viewModel = getViewModel();
                if (viewModel != null) {
                    // Typing writes the box's text into the keyword, which triggers a rebind; bind
                    // then finds the texts equal and leaves the box alone.
                    viewModel.getKeyword().set(s.toString());
                }
            }
        });
        inputBox.setOnEditorActionListener((view, actionId, event) -> {
            // Other editor actions, such as done or next, get the default handling because this
            // returns false; the search action is consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            submit();
            return true;
        });
        // The button and the keyboard's search key both go through submit, which does nothing
        // while no view model is set.
        searchButton.setOnClickListener(view -> submit());
        setRootTag(root);
        // Asks for a first full bind, so the views match the view model from the start.
        invalidateAll();
    }

    private void submit() {
        SearchViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.submit();
        }
    }

    @Override
    protected void bind(SearchViewModel viewModel) {
        // With no view model every observable below is null. The checks then hide both panels and
        // the overlay, and clear the box.
        SearchViewModel.SearchResults results = viewModel != null ? viewModel.getSearchResults() : null;
        ObservableBoolean history = observe(0, viewModel != null ? viewModel.getHistoryShown() : null);
        ObservableBoolean result = observe(1, viewModel != null ? viewModel.getResultsShown() : null);
        ObservableField<String> keyword = observe(2, viewModel != null ? viewModel.getKeyword() : null);
        ObservableBoolean loading = observe(3, results != null ? results.getLoading() : null);
        ObservableBoolean noResult = observe(4, results != null ? results.getNoResult() : null);
        ObservableList<String> historyKeywords = viewModel != null ? viewModel.getSuggestions().getHistoryKeywords() : null;
        // The history list is registered too, so adding or removing keywords triggers a rebind and
        // updates hasHistory.
        updateRegistration(5, historyKeywords);

        String text = keyword != null ? keyword.get() : null;
        // Set only when it differs, so typing doesn't move the cursor.
        if (!TextUtils.equals(text, inputBox.getText())) {
            // Without the check, each rebind would set the text, fire the watcher, set the keyword
            // and rebind again.
            inputBox.setText(text);
            // Puts the cursor after the last character, e.g. at 4 for "news".
            inputBox.setSelection(inputBox.length());
        }
        boolean hasHistory = historyKeywords != null && !historyKeywords.isEmpty();
        // The search panel follows historyShown, while its history title and list also need at
        // least one stored keyword.
        searchPanel.root.setVisibility(visibleIf(history != null && history.get()));
        searchPanel.historyTitle.setVisibility(visibleIf(hasHistory));
        searchPanel.historyList.setVisibility(visibleIf(hasHistory));
        resultPanel.root.setVisibility(visibleIf(result != null && result.get()));
        boolean isLoading = loading != null && loading.get();
        boolean isEmpty = noResult != null && noResult.get();
        // When loading and noResult are both true, the overlay shows only the spinner; when only
        // noResult is true, it shows the text.
        resultPanel.overlayLayout.setVisibility(visibleIf(isLoading || isEmpty));
        resultPanel.progressBar.setVisibility(visibleIf(isLoading));
        resultPanel.noResultText.setVisibility(visibleIf(isEmpty && !isLoading));
    }

    /** The history keywords and the hot keywords. */
    public static class SearchPanel {
        public final LinearLayout root;
        public final TextView historyTitle;
        public final RecyclerView historyList;
        public final RecyclerView hotList;

        /**
         * Built by the binding's constructor from slots 3, 4, 5 and 10.
         */
        SearchPanel(LinearLayout root, TextView historyTitle, RecyclerView historyList, RecyclerView hotList) {
            this.root = root;
            this.historyTitle = historyTitle;
            this.historyList = historyList;
            this.hotList = hotList;
        }
    }

    /** The live and video result tabs and the overlay over them. */
    public static class ResultPanel {
        public final RelativeLayout root;
        public final TabLayout tabsView;
        public final ViewPager viewPager;
        public final RelativeLayout overlayLayout;
        public final ProgressBar progressBar;
        public final TextView noResultText;
        public final ProgressBar zyPro;
        public final View zyButton;

        /**
         * Built by the binding's constructor from slots 6, 11, 12, 7, 8, 9, 13 and 14, in that
         * order.
         */
        ResultPanel(RelativeLayout root, TabLayout tabsView, ViewPager viewPager, RelativeLayout overlayLayout,
                    ProgressBar progressBar, TextView noResultText, ProgressBar zyPro, View zyButton) {
            this.root = root;
            this.tabsView = tabsView;
            this.viewPager = viewPager;
            this.overlayLayout = overlayLayout;
            this.progressBar = progressBar;
            this.noResultText = noResultText;
            this.zyPro = zyPro;
            this.zyButton = zyButton;
        }
    }
}
