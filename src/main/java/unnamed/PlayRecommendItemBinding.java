/*
 * Data-binding class for one recommendation row. The constructor maps the four views by position,
 * and bind observes the model's thumb, title and recommend text in slots 0 to 2, fills the views
 * and routes a row click to the model's onClick.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds a RecommendItemViewModel to play_recommend_item: picture, title and line; a click on
 * the row plays the item.
 */
public class PlayRecommendItemBinding extends ViewModelBinding<RecommendItemViewModel> {
    private final View mboundView0;
    public final SimpleDraweeView recommendThumb;
    public final TextView recommendTitle;
    public final TextView recommendText;

    public PlayRecommendItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        mboundView0 = (View) bindings[0];
        recommendThumb = (SimpleDraweeView) bindings[1];
        recommendTitle = (TextView) bindings[2];
        recommendText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(final RecommendItemViewModel viewModel) {
        ObservableField<String> thumb = observe(0, viewModel != null ? viewModel.getThumb() : null);
        ObservableField<String> title = observe(1, viewModel != null ? viewModel.getTitle() : null);
        ObservableField<String> recommend = observe(2, viewModel != null ? viewModel.getRecommend() : null);
        String uri = thumb != null ? thumb.get() : null;
        // An empty or null thumb leaves the image view as it was rather than clearing it, so a
        // recycled row can keep showing its previous picture.
        if (!TextUtils.isEmpty(uri)) {
            recommendThumb.setImageURI(uri);
        }
        recommendTitle.setText(title != null ? title.get() : null);
        recommendText.setText(recommend != null ? recommend.get() : null);
        // With no model, the click listener is removed, so a tap on an unbound row does nothing.
        // viewModel is final so that the anonymous listener can capture it.
        mboundView0.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.onClick();
            }
        });
    }
}
