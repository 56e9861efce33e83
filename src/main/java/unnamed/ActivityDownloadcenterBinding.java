/*
 * Turns the download-centre layout into typed view fields and writes the title bar's two
 * observable strings into its two header text views. The constructor gets the twelve view slots
 * from mapBindings and casts slots 1 to 11 into the fields. It then tags the root and calls
 * invalidateAll so that a first bind runs. bind gets the TopBarViewModel from the
 * TitleBarController and observes its title and subtitle at indices 0 and 1. That makes two
 * observed values, the same count the constructor passes to super. The lists, the storage bar and
 * the buttons are only exposed as fields for the activity to drive.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds the download centre's top bar (TitleBarController) to activity_downloadcenter: its title
 * and the manage button's text; the screen's other views are found by id.
 */
public class ActivityDownloadcenterBinding extends ViewModelBinding<TitleBarController> {
    /**
     * Maps each view id to its slot in the bindings array, from 3 to 11. title and textRight, at
     * slots 1 and 2, have no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.album_container, 3);
        sViewsWithIds.put(R.id.list_view, 4);
        sViewsWithIds.put(R.id.img_nodate, 5);
        sViewsWithIds.put(R.id.space_container, 6);
        sViewsWithIds.put(R.id.space_progress, 7);
        sViewsWithIds.put(R.id.space_text, 8);
        sViewsWithIds.put(R.id.clear_container, 9);
        sViewsWithIds.put(R.id.clear_button, 10);
        sViewsWithIds.put(R.id.delete_button, 11);
    }

    public final TextView title;
    public final TextView textRight;
    public final RecyclerView albumContainer;
    public final RecyclerView listView;
    public final View imgNodate;
    public final View spaceContainer;
    public final ProgressBar spaceProgress;
    public final TextView spaceText;
    public final View clearContainer;
    public final View clearButton;
    public final View deleteButton;

    public ActivityDownloadcenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // 12 is the length of the returned array. The fields read slots 1 to 11, and slot 0 is
        // never read here.
        Object[] bindings = mapBindings(bindingComponent, root, 12, null, sViewsWithIds);
        title = (TextView) bindings[1];
        textRight = (TextView) bindings[2];
        albumContainer = (RecyclerView) bindings[3];
        listView = (RecyclerView) bindings[4];
        imgNodate = (View) bindings[5];
        spaceContainer = (View) bindings[6];
        spaceProgress = (ProgressBar) bindings[7];
        spaceText = (TextView) bindings[8];
        clearContainer = (View) bindings[9];
        clearButton = (View) bindings[10];
        deleteButton = (View) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    public TitleBarController getTitleBar() {
        return getViewModel();
    }

    public void setTitleBar(TitleBarController titleBar) {
        setViewModel(titleBar);
    }

    @Override
    protected void bind(TitleBarController titleBar) {
        // A null controller, or one with no bar, passes null to both observe calls. Both header
        // texts then end up null and are cleared, so bind does not throw.
        TopBarViewModel bar = titleBar != null ? titleBar.getTitleBar() : null;
        ObservableValue<String> titleText = observe(0, bar != null ? bar.getTitle() : null);
        ObservableValue<String> subtitle = observe(1, bar != null ? bar.getSubtitle() : null);
        // The title text goes to the left view and the subtitle text goes to textRight, the manage
        // button's label.
        title.setText(titleText != null ? titleText.get() : null);
        textRight.setText(subtitle != null ? subtitle.get() : null);
    }
}
