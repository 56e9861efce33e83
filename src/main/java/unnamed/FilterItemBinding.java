/*
 * Keeps a filter tag row in step with a TagItemViewModel: the label shows the model's item text
 * and, while the model's selected flag is set, a highlight background and pink text. setViewModel
 * and the two field listeners only set bits in mDirtyFlags and ask for a rebind (1 item text, 2
 * selected, 4 model replaced, 8 full rebind). executeBindings later takes and clears those bits
 * under the lock and updates only the views whose bits are set. A click on the row goes to the
 * model's onClick.
 */
package unnamed;

import android.databinding.DataBindingComponent;

import android.databinding.ViewDataBinding;

import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Implements ClickListener.Listener so the row's ClickListener (mCallback4, id 1) calls back into
 * onCallbackClick.
 */
public class FilterItemBinding extends ViewDataBinding implements ClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout mboundView0;
    public final TextView label;
    private TagItemViewModel mViewModel;
    /**
     * Starts with every bit set so any check before the first invalidateAll sees pending work; the
     * constructor then narrows it to 8, the full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    private final View.OnClickListener mCallback4;

    public FilterItemBinding(DataBindingComponent bindingComponent,View root) {
        // The 2 is the number of observable slots, matching localFieldIds 0 (item) and 1
        // (selected) in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(
            bindingComponent,
            root,
            2,
            sIncludes,
            sViewsWithIds
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.label = (TextView) bindings[1];
        this.label.setTag(null);

        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);

        // listeners
        mCallback4 = new ClickListener(this, 1);
        // Requests the first pass with only bit 8 set, which makes executeBindings compute every
        // value and attach the click listener.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here; the view model can be set only through setViewModel.
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 8 already falls inside every mask in executeBindings,
            // so other pending bits would add nothing.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(TagItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 4 alone reruns both the text and the selection updates (masks 0xd and 0xe) and
            // moves the listener slots from the old model's fields to the new one's.
            this.mDirtyFlags |= 4L;
        }
        // 13 is the property id this binding reports for its view model to anyone observing the
        // binding.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public TagItemViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for the item
        // field, 1 for selected.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItem((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelSelected((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelItem(ObservableField<String> viewModelItem, int fieldId) {
        // Only fieldId 0 counts; returning true makes the base class schedule a rebind, false
        // leaves the flags untouched.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelected(ObservableBoolean viewModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String viewModelItemGet = null;
        ObservableField<String> viewModelItem = null;
        int viewModelSelectedViewColorTextPink = 0;
        ObservableBoolean viewModelSelected = null;
        Drawable viewModelSelectedViewDrawableBgMode = null;
        boolean viewModelSelectedGet = false;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass sets
            // bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TagItemViewModel viewModel = this.mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is bits 1, 4 and 8: the item text is reread when the item field changed, the
            // model was replaced or a full rebind was asked for.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelItem = viewModel.getItem();
                }
                // Called even with null, so the slot drops any field it watched on a previous
                // model.
                updateRegistration(0, viewModelItem);

                if (viewModelItem != null) {
                    viewModelItemGet = viewModelItem.get();
                }
            }
            // 0xe is bits 2, 4 and 8; example: if only selected flipped, flags are 2, so 0xd & 2
            // is 0 and the text is left alone while color and background are redone.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelSelected = viewModel.getSelected();
                }
                updateRegistration(1, viewModelSelected);

                if (viewModelSelected != null) {
                    viewModelSelectedGet = viewModelSelected.get();
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelSelectedGet) {
                        dirtyFlags |= 32L | 128L;
                    } else {
                        dirtyFlags |= 16L | 64L;
                    }
                }

                // With no model, no selected field or an unselected item, viewModelSelectedGet
                // stays false: no background and text_light color; selected gives bg_text_select
                // and main_pink.
                viewModelSelectedViewDrawableBgMode = viewModelSelectedGet ? getDrawableFromResource(this.label, R.drawable.bg_text_select) : null;
                viewModelSelectedViewColorTextPink = viewModelSelectedGet ? getColorFromResource(this.label, R.color.main_pink) : getColorFromResource(this.label, R.color.text_light);
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {
            // The listener object is fixed for the binding's life, so it is attached only on a
            // full rebind, not on a model swap.
            this.mboundView0.setOnClickListener(mCallback4);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            TextBindingAdapters.setText(this.label, viewModelItemGet);
        }

        if ((dirtyFlags & 0xeL) != 0) {
            this.label.setTextColor(viewModelSelectedViewColorTextPink);
            ViewBackgroundAdapters.setBackground(this.label, viewModelSelectedViewDrawableBgMode);
        }
    }

    @Override
    public final void onCallbackClick(int index, View inputView) {
        // mViewModel is read at click time, so the click follows the latest setViewModel; with no
        // model the click is dropped.
        TagItemViewModel viewModel = this.mViewModel;

        boolean hasViewModel = viewModel != null;

        if (hasViewModel) {
            viewModel.onClick();
        }
    }
}
