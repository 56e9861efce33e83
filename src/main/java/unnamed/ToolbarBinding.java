/*
 * Ties a TopBarViewModel to three views of the toolbar layout through ViewModelBinding. The
 * constructor finds the views, wires the back button to the current view model, tags the root and
 * calls invalidateAll. bind then registers the four observables in slots 0 to 3 and copies their
 * values into the views. With no view model the bar stays visible, with no background and no
 * title.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Binds a TopBarViewModel to the toolbar layout: the bar shows while its content is visible, with
 * the view model's background, and the title in its colour; the back button calls onBackClick.
 */
public class ToolbarBinding extends ViewModelBinding<TopBarViewModel> {

    public final View bar;
    public final TextView back;
    public final TextView title;

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        bar = (View) bindings[0];
        back = (TextView) bindings[1];
        title = (TextView) bindings[2];
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopBarViewModel viewModel = getViewModel();
                // The view model is looked up at tap time, so a replaced view model is followed,
                // and a tap with none does nothing.
                if (viewModel != null) {
                    viewModel.onBackClick(view);
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(TopBarViewModel viewModel) {
        ObservableBoolean contentVisible = observe(0, viewModel != null ? viewModel.getContentVisible() : null);
        ObservableValue<Drawable> background = observe(1, viewModel != null ? viewModel.getBackground() : null);
        ObservableValue<String> text = observe(2, viewModel != null ? viewModel.getTitle() : null);
        ObservableValue<Integer> color = observe(3, viewModel != null ? viewModel.getTitleColor() : null);
        bar.setVisibility(visibleIf(contentVisible == null || contentVisible.get()));
        bar.setBackground(background != null ? background.getValue() : null);
        title.setText(text != null ? text.getValue() : null);
        // A null colour leaves the title's current colour in place rather than resetting it.
        if (color != null && color.getValue() != null) {
            title.setTextColor(color.getValue());
        }
    }
}
