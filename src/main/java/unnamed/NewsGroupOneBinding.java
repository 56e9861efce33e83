/*
 * Maps eight views of the row and forwards a tap on the root to the bound view model. On each bind
 * it pushes the view model's observable fields into the text and picture views. The text fields go
 * straight to their TextViews, and expanded shows or hides the picture strip. Each of the three
 * tag fields becomes one picture's URL.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * news_group_one: a NewsItemViewModel's news row: its title (extraOne), up to three pictures while
 * expanded, the date (title) and the label (subtitle); a tap on the row calls onItemClick.
 */
public class NewsGroupOneBinding extends ViewModelBinding<NewsItemViewModel> {
    public final TextView headline;
    public final View pictures;
    public final SimpleDraweeView[] images = new SimpleDraweeView[3];
    public final TextView date;
    public final TextView label;

    public NewsGroupOneBinding(DataBindingComponent bindingComponent, View root) {
        // Ten observable slots are reserved; bind registers fields at slots 0 to 8, leaving out 3
        // and 5.
        super(bindingComponent, root, 10);
        // Slot 0 of the mapped array is not read. The headline, the picture strip, the three
        // pictures, the date and the label take slots 1 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, null);
        headline = (TextView) bindings[1];
        pictures = (View) bindings[2];
        for (int i = 0; i < 3; i++) {
            // The pictures take slots 3, 4 and 5 in order, so images[0] shows tagOne.
            images[i] = (SimpleDraweeView) bindings[3 + i];
        }
        date = (TextView) bindings[6];
        label = (TextView) bindings[7];
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view model is read at tap time, so a row bound to a new item opens the new
                // one. With no view model the tap does nothing.
                if (getViewModel() != null) {
                    getViewModel().onItemClick(view);
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(NewsItemViewModel viewModel) {
        // Each field goes through observe under its own slot number. With no view model every
        // field is null and the views below get null text.
        ObservableField<String> one = observe(0, viewModel != null ? viewModel.getExtraOne() : null);
        ObservableField<String> title = observe(1, viewModel != null ? viewModel.getTitle() : null);
        ObservableField<String> subtitle = observe(2, viewModel != null ? viewModel.getSubtitle() : null);
        ObservableBoolean expanded = observe(4, viewModel != null ? viewModel.getExpanded() : null);
        ObservableField<String> tagOne = observe(6, viewModel != null ? viewModel.getTagOne() : null);
        ObservableField<String> tagTwo = observe(7, viewModel != null ? viewModel.getTagTwo() : null);
        ObservableField<String> tagThree = observe(8, viewModel != null ? viewModel.getTagThree() : null);
        headline.setText(one != null ? one.get() : null);
        date.setText(title != null ? title.get() : null);
        label.setText(subtitle != null ? subtitle.get() : null);
        // The strip shows only when expanded is true; a missing expanded field counts as false.
        pictures.setVisibility(visibleIf(expanded != null && expanded.get()));
        ObservableField<String>[] tags = new ObservableField[] {tagOne, tagTwo, tagThree};
        for (int i = 0; i < 3; i++) {
            String url = tags[i] != null ? tags[i].get() : null;
            // A null URL makes the picture INVISIBLE rather than GONE, so it keeps its space and
            // the other pictures stay in place.
            images[i].setVisibility(url != null ? View.VISIBLE : View.INVISIBLE);
            images[i].setImageURI(url);
        }
    }
}
