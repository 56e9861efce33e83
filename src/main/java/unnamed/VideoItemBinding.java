/*
 * Binds one row of a video list to a VideoPlayerViewModel: title, placeholder and description
 * texts, a thumbnail from the subtitle field, and a checkbox whose checked state follows
 * fullScreen and whose visibility and row foreground follow playable. Seven observable fields, the
 * model and a full-rebind request each own one bit of mDirtyFlags (1 to 64 in onFieldChange order,
 * 128 the model, 256 full). Listeners and setViewModel only set bits, and executeBindings applies
 * the values whose masks are hit. Row clicks go through a cached VideoClickHandler to onPlayClick,
 * and user changes to the checkbox go through CheckListener to the same method.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;

import android.databinding.ViewDataBinding;

import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import hjkdtv.moblie.R;

public class VideoItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Index 7 is the updated icon, which has no binding expression but is still returned by
     * mapBindings for the public updatedIcon field.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.updated, 7);
    }

    public final CheckBox root;
    public final SimpleDraweeView thumbnail;
    public final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;
    public final TextView title;
    public final TextView subtitle;
    public final TextView date;
    public final ImageView updatedIcon;
    /**
     * Cached click handler, created on the first pass that has a model and reused afterwards;
     * withViewModel repoints it at the current model.
     */
    private VideoClickHandler mViewModelClickAndroidViewViewOnClickListener;
    /**
     * All bits set until the constructor's invalidateAll narrows them to 256.
     */
    private long mDirtyFlags = -1L;
    private VideoPlayerViewModel mViewModel;

    public VideoItemBinding(DataBindingComponent bindingComponent,View root) {
        // 7 is the observable slot count (onFieldChange cases 0–6), while mapBindings below is
        // asked for 8 views, indices 0–7.
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(
            bindingComponent,
            root,
            8,
            sIncludes,
            sViewsWithIds
        );
        this.root = (CheckBox) bindings[3];
        this.root.setTag(null);

        this.thumbnail = (SimpleDraweeView) bindings[2];
        this.thumbnail.setTag(null);

        this.mboundView0 = (RelativeLayout) bindings[1];
        this.mboundView0.setTag(null);

        this.mboundView1 = (LinearLayout) bindings[0];
        this.mboundView1.setTag(null);

        this.title = (TextView) bindings[6];
        this.title.setTag(null);

        this.subtitle = (TextView) bindings[5];
        this.subtitle.setTag(null);

        this.date = (TextView) bindings[4];
        this.date.setTag(null);

        this.updatedIcon = (ImageView) bindings[7];

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 256 is in every group mask (each includes 0x100), so the first pass computes
            // everything and also installs the checkbox listeners.
            mDirtyFlags = 256L;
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

    public void setViewModel(VideoPlayerViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 128 is in every group mask except 0x100, so a new model rereads all seven fields and
            // the click handler but leaves the checkbox listeners as they are.
            this.mDirtyFlags |= 128L;
        }
        // 18 is the id reported to observers of this binding for its view model.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No id is accepted; the model is set only through setViewModel.
        return false;
    }

    public VideoPlayerViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases match the updateRegistration slots 0–6 in executeBindings; the bit each one sets
        // is 1 shifted left by its slot.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelColumnCount((ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeViewModelFullScreen((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelDescription((ObservableField<CharSequence>) object, fieldId);
            case 4:
                return onChangeViewModelPlaceholder((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeViewModelPlayable((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelColumnCount(ObservableField<Integer> viewModelColumnCount, int fieldId) {
        // Only fieldId 0 counts as a change; true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFullScreen(ObservableBoolean viewModelFullScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> viewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDescription(ObservableField<CharSequence> viewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPlaceholder(ObservableField<String> viewModelPlaceholder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPlayable(ObservableBoolean viewModelPlayable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(ObservableField<String> viewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing under the lock lets a field change arriving mid-pass mark bits
            // for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        VideoPlayerViewModel viewModel = this.mViewModel;
        boolean viewModelFullScreenGet;
        VideoClickHandler viewModelClickAndroidViewViewOnClickListenerValue;
        String viewModelPlaceholderGet;
        int descriptionVisibility;
        CharSequence viewModelDescriptionGet;
        String viewModelSubtitleGet;
        String viewModelTitleGet;
        int playableVisibility;
        int viewModelColumnCountGet;
        int playableForegroundColor;
        // 0x1ff is bits 1 through 256; with none set the else branch resets all values and no view
        // is touched.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableField<Integer> viewModelColumnCount;
                if (viewModel != null) {
                    viewModelColumnCount = viewModel.getColumnCount();
                } else {
                    viewModelColumnCount = null;
                }
                updateRegistration(0, viewModelColumnCount);
                // safeUnbox turns a null Integer, from a missing model, field or value, into 0.
                viewModelColumnCountGet = ViewDataBinding.safeUnbox(viewModelColumnCount != null ? viewModelColumnCount.get() : null);
            } else {
                viewModelColumnCountGet = 0;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableBoolean viewModelFullScreen;
                if (viewModel != null) {
                    viewModelFullScreen = viewModel.getFullScreen();
                } else {
                    viewModelFullScreen = null;
                }
                updateRegistration(1, viewModelFullScreen);
                if (viewModelFullScreen != null) {
                    viewModelFullScreenGet = viewModelFullScreen.get();
                } else {
                    viewModelFullScreenGet = false;
                }
            } else {
                viewModelFullScreenGet = false;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                updateRegistration(2, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                } else {
                    viewModelTitleGet = null;
                }
            } else {
                viewModelTitleGet = null;
            }
            long descriptionDirtyFlags = dirtyFlags & 0x188L;
            if (descriptionDirtyFlags != 0) {
                ObservableField<CharSequence> viewModelDescription;
                if (viewModel != null) {
                    viewModelDescription = viewModel.getDescription();
                } else {
                    viewModelDescription = null;
                }
                updateRegistration(3, viewModelDescription);
                if (viewModelDescription != null) {
                    viewModelDescriptionGet = viewModelDescription.get();
                } else {
                    viewModelDescriptionGet = null;
                }
                // Null and "" both count as empty, so the date line is GONE unless the description
                // has text.
                boolean descriptionIsEmpty = TextUtils.isEmpty(viewModelDescriptionGet);
                if (descriptionDirtyFlags != 0) {
                    if (descriptionIsEmpty) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                descriptionVisibility = descriptionIsEmpty ? View.GONE : View.VISIBLE;
            } else {
                descriptionVisibility = 0;
                viewModelDescriptionGet = null;
            }
            // Needs 0x180 (model or full rebind) and a model; with no model the value stays null
            // and setOnClickListener below clears the row's listener.
            if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
                VideoClickHandler viewModelClickAndroidViewViewOnClickListener;
                if (mViewModelClickAndroidViewViewOnClickListener == null) {
                    viewModelClickAndroidViewViewOnClickListener = new VideoClickHandler();
                    mViewModelClickAndroidViewViewOnClickListener = viewModelClickAndroidViewViewOnClickListener;
                } else {
                    viewModelClickAndroidViewViewOnClickListener = mViewModelClickAndroidViewViewOnClickListener;
                }
                // withViewModel returns the same cached handler with its model replaced, so
                // repeated passes create no new listener objects.
                viewModelClickAndroidViewViewOnClickListenerValue = viewModelClickAndroidViewViewOnClickListener
                        .withViewModel(viewModel);
            } else {
                viewModelClickAndroidViewViewOnClickListenerValue = null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField<String> viewModelPlaceholder;
                if (viewModel != null) {
                    viewModelPlaceholder = viewModel.getPlaceholder();
                } else {
                    viewModelPlaceholder = null;
                }
                updateRegistration(4, viewModelPlaceholder);
                if (viewModelPlaceholder != null) {
                    viewModelPlaceholderGet = viewModelPlaceholder.get();
                } else {
                    viewModelPlaceholderGet = null;
                }
            } else {
                viewModelPlaceholderGet = null;
            }
            long playableDirtyFlags = dirtyFlags & 0x1a0L;
            if (playableDirtyFlags != 0) {
                ObservableBoolean viewModelPlayable;
                if (viewModel != null) {
                    viewModelPlayable = viewModel.getPlayable();
                } else {
                    viewModelPlayable = null;
                }
                updateRegistration(5, viewModelPlayable);
                boolean viewModelPlayableGet;
                if (viewModelPlayable != null) {
                    viewModelPlayableGet = viewModelPlayable.get();
                } else {
                    viewModelPlayableGet = false;
                }
                if (playableDirtyFlags != 0) {
                    if (viewModelPlayableGet) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
                    }
                }
                // playable true shows the checkbox and tints the row with half_black; false hides
                // it and uses the trans color; a null model counts as false.
                playableVisibility = viewModelPlayableGet ? View.VISIBLE : View.GONE;
                playableForegroundColor = getColorFromResource(this.mboundView0, viewModelPlayableGet ? R.color.half_black : R.color.trans);
            } else {
                playableForegroundColor = 0;
                playableVisibility = 0;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                ObservableField<String> viewModelSubtitle;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSubtitle();
                } else {
                    viewModelSubtitle = null;
                }
                updateRegistration(6, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                } else {
                    viewModelSubtitleGet = null;
                }
            } else {
                viewModelSubtitleGet = null;
            }
        } else {
            playableVisibility = 0;
            playableForegroundColor = 0;
            viewModelFullScreenGet = false;
            viewModelColumnCountGet = 0;
            viewModelSubtitleGet = null;
            viewModelTitleGet = null;
            viewModelPlaceholderGet = null;
            viewModelDescriptionGet = null;
            descriptionVisibility = 0;
            viewModelClickAndroidViewViewOnClickListenerValue = null;
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // The checkbox shows fullScreen; CheckListener hands user changes to the view model.
            CompoundButtonBindingAdapter.setChecked(this.root, viewModelFullScreenGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.root.setVisibility(playableVisibility);
            // View.setForeground exists only from API 23, so older devices get the visibility
            // change but no tint.
            if (getBuildSdkInt() >= 23) {
                this.mboundView0.setForeground(Converters.convertColorToDrawable(playableForegroundColor));
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Only on a full rebind: the inverse listener is fixed for the binding's life, so it
            // is installed once; null means no plain OnCheckedChangeListener is added.
            CompoundButtonBindingAdapter.setListeners(this.root, (CompoundButton.OnCheckedChangeListener) null, mListener);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // The thumbnail URI is the subtitle field's value; the image reloads only when that
            // field or the model changes.
            this.thumbnail.setImageURI(viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.mboundView0.setOnClickListener(viewModelClickAndroidViewViewOnClickListenerValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, viewModelPlaceholderGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.date, viewModelDescriptionGet);
            this.date.setVisibility(descriptionVisibility);
        }
    }

    /**
     * Click listener that forwards to onPlayClick of the model last given to withViewModel.
     */
    public static class VideoClickHandler implements View.OnClickListener {
        private VideoPlayerViewModel value;
        public VideoClickHandler withViewModel(VideoPlayerViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener to clear the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Uses the model stored at the last withViewModel call, not mViewModel at click time.
            value.onPlayClick(arg0);
        }
    }

    // Hands a change of the checkbox to the view model, as a click on the row does.
    private class CheckListener implements InverseBindingListener {
        @Override
        public void onChange() {
            // Reads mViewModel when the check happens, so it follows later setViewModel calls. A
            // null model or a null fullScreen field drops the change; so does a state that the
            // view model already holds (the binding setting the checkbox).
            boolean status = root.isChecked();
            VideoPlayerViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableBoolean viewModelFullScreen = viewModel.getFullScreen();
                if (viewModelFullScreen != null && viewModelFullScreen.get() != status) {
                    viewModel.onPlayClick(root);
                }
            }
        }
    }
    /**
     * One instance per binding, handed to the checkbox by executeBindings on a full rebind.
     */
    private CheckListener mListener = new CheckListener();
}
