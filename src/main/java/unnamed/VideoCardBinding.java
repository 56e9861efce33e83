/*
 * Fills a video card from a VideoCardViewModel: cover image URL and size, title, a VIP icon, a
 * subtitle badge and a status line, while a click on the whole card opens the model's video list.
 * Field listeners and setViewModel only set bits and request a rebind. executeBindings takes and
 * clears the bits, reads and re-registers only the fields whose mask is hit, then pushes only
 * those values to their views. The badge and the status line are hidden when their text is empty.
 */
package unnamed;

import android.databinding.DataBindingComponent;

import android.databinding.ViewDataBinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import hjkdtv.moblie.R;

/**
 * Binds a VideoCardViewModel to a video card. Bits 0–7 are the observables in onFieldChange
 * order, 256 is the view model itself and 512 asks for a full rebind.
 */
public class VideoCardBinding extends ViewDataBinding implements ClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives two views that have no binding expressions the indices 6 and 7, so mapBindings still
     * returns them for the public root and updatedIcon fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_filtered_video, 6);
        sViewsWithIds.put(R.id.updated, 7);
    }

    public final SimpleDraweeView cover;
    public final TextView title;
    public final ImageView vipFlag;
    public final TextView badge;
    public final TextView duration;
    private final LinearLayout mboundView0;
    public final RelativeLayout root;
    public final ImageView updatedIcon;
    private final View.OnClickListener mCallback3;
    private VideoCardViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public VideoCardBinding(DataBindingComponent bindingComponent,View root) {
        // Eight observable slots, one per case in onFieldChange; mapBindings also returns eight
        // views, indices 0–5 for bound views and 6–7 from sViewsWithIds.
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(
            bindingComponent,
            root,
            8,
            sIncludes,
            sViewsWithIds
        );

        this.cover = (SimpleDraweeView) bindings[1];
        this.cover.setTag(null);

        this.title = (TextView) bindings[5];
        this.title.setTag(null);

        this.vipFlag = (ImageView) bindings[2];
        this.vipFlag.setTag(null);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        // root and updatedIcon keep their tags and get no values in executeBindings; they are only
        // exposed to callers.
        this.root = (RelativeLayout) bindings[6];

        this.badge = (TextView) bindings[4];
        this.badge.setTag(null);

        this.duration = (TextView) bindings[3];
        this.duration.setTag(null);

        this.updatedIcon = (ImageView) bindings[7];
        setRootTag(root);

        mCallback3 = new ClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Returns false for every id; the model is reachable only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 512 falls inside every group mask (each contains 0x200), so one pass refreshes
            // all views and attaches the click listener.
            mDirtyFlags = 512L;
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

    public void setViewModel(VideoCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 256 is likewise in every group mask except the click one, so a new model rereads
            // all eight fields and moves each listener slot from the old model's fields to the new
            // ones.
            this.mDirtyFlags |= 256L;
        }
        // 14 is the id reported to observers of this binding for the view-model property.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public VideoCardViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving during this pass mark bits for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        VideoCardViewModel viewModel = this.mViewModel;
        CharSequence viewModelSubtitleGet;
        int viewModelSubtitleIsEmptyViewGONEVie;
        int viewModelHeightGet;
        String viewModelStatusTextGet;
        int viewModelStatusTextIsEmptyViewGONEViewGO;
        String viewModelTitleGet;
        String viewModelCoverUrlGet;
        int viewModelWidthGet;
        Drawable viewModelAvailableViewDrawableVipF;
        int viewModelPaidViewVISIBLEViewGONE;
        // 0x3ff covers bits 1 through 512; with none set the else branch zeroes every value and
        // each later mask test fails, so no view is touched.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // 0x301 joins the subtitle bit with 256 and 512; every group below follows the same
            // pattern with its own bit.
            long viewModelSubtitleDirtyFlags = dirtyFlags & 0x301L;
            if (viewModelSubtitleDirtyFlags != 0) {
                ObservableField<CharSequence> viewModelSubtitle = null;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSubtitle();
                }
                // Registers even for null, clearing slot 0 when the new model has no subtitle
                // field.
                updateRegistration(0, viewModelSubtitle);

                viewModelSubtitleGet = null;
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }

                // TextUtils.isEmpty treats null and "" alike, so a missing model, field or value
                // all hide the badge.
                boolean viewModelSubtitleIsEmpty = TextUtils.isEmpty(viewModelSubtitleGet);
                if (viewModelSubtitleDirtyFlags != 0) {
                    if (viewModelSubtitleIsEmpty) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                // Example: subtitle "" gives GONE and hides the badge; "HD" gives VISIBLE.
                viewModelSubtitleIsEmptyViewGONEVie = viewModelSubtitleIsEmpty ? View.GONE : View.VISIBLE;
            } else {
                viewModelSubtitleIsEmptyViewGONEVie = 0;
                viewModelSubtitleGet = null;
            }
            // Height, and width below, default to 0 when the model or field is null, and that 0 is
            // passed on to the size adapters.
            if ((dirtyFlags & 0x302L) != 0) {
                ObservableInt viewModelHeight = null;
                if (viewModel != null) {
                    viewModelHeight = viewModel.getHeight();
                }
                updateRegistration(1, viewModelHeight);

                viewModelHeightGet = 0;
                if (viewModelHeight != null) {
                    viewModelHeightGet = viewModelHeight.get();
                }
            } else {
                viewModelHeightGet = 0;
            }

            long viewModelStatusTextDirtyFlags = dirtyFlags & 0x304L;
            if (viewModelStatusTextDirtyFlags != 0) {
                ObservableField<String> viewModelStatusText = null;
                if (viewModel != null) {
                    viewModelStatusText = viewModel.getStatusText();
                }
                updateRegistration(2, viewModelStatusText);

                viewModelStatusTextGet = null;
                if (viewModelStatusText != null) {
                    viewModelStatusTextGet = viewModelStatusText.get();
                }

                boolean viewModelStatusTextIsEmpty = TextUtils.isEmpty(viewModelStatusTextGet);
                if (viewModelStatusTextDirtyFlags != 0) {
                    if (viewModelStatusTextIsEmpty) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }

                // Same rule as the subtitle: the duration view is hidden when the status text is
                // null or empty.
                viewModelStatusTextIsEmptyViewGONEViewGO = viewModelStatusTextIsEmpty ? View.GONE : View.VISIBLE;
            } else {
                viewModelStatusTextIsEmptyViewGONEViewGO = 0;
                viewModelStatusTextGet = null;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                ObservableField<String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                updateRegistration(3, viewModelTitle);

                viewModelTitleGet = null;
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            } else {
                viewModelTitleGet = null;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                ObservableField<String> viewModelCoverUrl = null;
                if (viewModel != null) {
                    viewModelCoverUrl = viewModel.getCoverUrl();
                }
                updateRegistration(4, viewModelCoverUrl);

                viewModelCoverUrlGet = null;
                if (viewModelCoverUrl != null) {
                    viewModelCoverUrlGet = viewModelCoverUrl.get();
                }
            } else {
                viewModelCoverUrlGet = null;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableInt viewModelWidth = null;
                if (viewModel != null) {
                    viewModelWidth = viewModel.getWidth();
                }
                updateRegistration(5, viewModelWidth);

                viewModelWidthGet = 0;
                if (viewModelWidth != null) {
                    viewModelWidthGet = viewModelWidth.get();
                }
            } else {
                viewModelWidthGet = 0;
            }
            long viewModelAvailableDirtyFlags = dirtyFlags & 0x340L;
            if (viewModelAvailableDirtyFlags != 0) {
                ObservableBoolean viewModelAvailable = null;
                if (viewModel != null) {
                    viewModelAvailable = viewModel.getAvailable();
                }
                updateRegistration(6, viewModelAvailable);

                boolean viewModelAvailableGet = false;
                if (viewModelAvailable != null) {
                    viewModelAvailableGet = viewModelAvailable.get();
                }
                if (viewModelAvailableDirtyFlags != 0) {
                    if (viewModelAvailableGet) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // available picks the icon: true gives vip_flag_s, false (including no model)
                // gives vip_free_s; whether the icon shows at all is decided by paid below.
                viewModelAvailableViewDrawableVipF = getDrawableFromResource(this.vipFlag,
                        viewModelAvailableGet ? R.drawable.vip_flag_s : R.drawable.vip_free_s);
            } else {
                viewModelAvailableViewDrawableVipF = null;
            }

            long viewModelPaidDirtyFlags = dirtyFlags & 0x380L;
            if (viewModelPaidDirtyFlags != 0) {
                ObservableBoolean viewModelPaid = null;
                if (viewModel != null) {
                    viewModelPaid = viewModel.getPaid();
                }
                updateRegistration(7, viewModelPaid);

                boolean viewModelPaidGet = false;
                if (viewModelPaid != null) {
                    viewModelPaidGet = viewModelPaid.get();
                }
                if (viewModelPaidDirtyFlags != 0) {
                    if (viewModelPaidGet) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                // With a null model paid reads false, so the flag is GONE even though the free
                // icon was loaded into it.
                viewModelPaidViewVISIBLEViewGONE = viewModelPaidGet ? View.VISIBLE : View.GONE;
            } else {
                viewModelPaidViewVISIBLEViewGONE = 0;
            }
        } else {
            viewModelPaidViewVISIBLEViewGONE = 0;
            viewModelAvailableViewDrawableVipF = null;
            viewModelSubtitleIsEmptyViewGONEVie = 0;
            viewModelHeightGet = 0;
            viewModelSubtitleGet = null;
            viewModelStatusTextIsEmptyViewGONEViewGO = 0;
            viewModelStatusTextGet = null;
            viewModelTitleGet = null;
            viewModelCoverUrlGet = null;
            viewModelWidthGet = 0;
        }

        // Each apply step tests the same mask as its compute step, so a value is pushed only when
        // it was recomputed; example: a title change sets bit 8, only 0x308 matches, and only the
        // title text is set.
        if ((dirtyFlags & 0x310L) != 0) {
            ImageBindingAdapters.setUrl(this.cover, viewModelCoverUrlGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            SizeBindingAdapters.setWidth(this.cover, viewModelWidthGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            SizeBindingAdapters.setHeight(this.cover, viewModelHeightGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextBindingAdapters.setText(this.title, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            ImageViewBindingAdapters.setImageDrawable(this.vipFlag, viewModelAvailableViewDrawableVipF);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            this.vipFlag.setVisibility(viewModelPaidViewVISIBLEViewGONE);
        }
        // mCallback3 never changes, so only the full-rebind bit 0x200 attaches it; a model swap
        // alone does not.
        if ((dirtyFlags & 0x200L) != 0) {
            this.mboundView0.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextBindingAdapters.setText(this.badge, viewModelSubtitleGet);
            this.badge.setVisibility(viewModelSubtitleIsEmptyViewGONEVie);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextBindingAdapters.setText(this.duration, viewModelStatusTextGet);
            this.duration.setVisibility(viewModelStatusTextIsEmptyViewGONEViewGO);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases match the slots passed to updateRegistration: 0 subtitle, 1 height, 2 statusText,
        // 3 title, 4 coverUrl, 5 width, 6 available, 7 paid.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSubtitle((ObservableField<CharSequence>) object, fieldId);
            case 1:
                return onChangeViewModelHeight((ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModelStatusText((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelCoverUrl((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeViewModelWidth((ObservableInt) object, fieldId);
            case 6:
                return onChangeViewModelAvailable((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeViewModelPaid((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelSubtitle(ObservableField<CharSequence> ViewModelSubtitle, int fieldId) {
        // Only fieldId 0 marks a change; true asks the base class to schedule executeBindings,
        // false ignores the event.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHeight(ObservableInt ViewModelHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelStatusText(ObservableField<String> ViewModelStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCoverUrl(ObservableField<String> ViewModelCoverUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelWidth(ObservableInt ViewModelWidth, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAvailable(ObservableBoolean ViewModelAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPaid(ObservableBoolean ViewModelPaid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onCallbackClick(int arg1, View arg2) {
        // Reads the model at click time, so a click follows the latest setViewModel; with none set
        // the click does nothing.
        VideoCardViewModel viewModel = this.mViewModel;

        boolean hasViewModel = viewModel != null;

        if (hasViewModel) {
            viewModel.openVideoList();
        }
    }
}
