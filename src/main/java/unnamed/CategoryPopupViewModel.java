/*
 * Holds the observable flags behind the category popup and tells the hosting page to open it by
 * posting an EventBus message. A load cycle runs startLoading first, which raises loading and
 * clears any earlier failure. It then runs finishLoading, which lowers loading, records whether
 * the load failed and copies popupFlag into dismissFlag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类弹窗的ViewModel，通过EventBus通知外部页面显示弹窗。
 */

public class CategoryPopupViewModel {
   private Activity activity;
   private ObservableBoolean showPopup;
   private ObservableBoolean loading;
   private ObservableBoolean loadFailed;
   private ObservableBoolean dismissFlag;
   private ObservableBoolean enabled;
   private boolean popupFlag;
   private final TopBarViewModel toolbar;
   /**
    * Event key carried by every popup message; subscribers match on this string.
    */
   private static final String SHOW_POPUP_EVENT = "show_category_popup_window";
   public static final CategoryPopupViewModel.Companion Companion = new CategoryPopupViewModel.Companion((DefaultConstructorMarker)null);

   public static final String getShowPopupEvent() {
      return SHOW_POPUP_EVENT;
   }

   public final ObservableBoolean getShowPopup() {
      return this.showPopup;
   }

   public final ObservableBoolean getLoading() {
      return this.loading;
   }

   public final ObservableBoolean getLoadFailed() {
      return this.loadFailed;
   }

   public final ObservableBoolean getDismissFlag() {
      return this.dismissFlag;
   }

   public final ObservableBoolean getEnabled() {
      return this.enabled;
   }

   public final TopBarViewModel getToolbar() {
      return this.toolbar;
   }

   public final void postPopupEvent() {
      // The message pairs the event key with this instance's hashCode as its value.
      EventBus.getDefault().post(new EventMessage<>(CategoryPopupViewModel.Companion.getShowPopupEvent(), this.hashCode()));
   }

   public final void finishLoading(boolean failed) {
      this.loading.set(false);
      this.loadFailed.set(failed);
      // dismissFlag takes whatever popupFlag holds at the moment loading finishes.
      this.dismissFlag.set(this.popupFlag);
   }

   public final void startLoading() {
      this.loading.set(true);
      // loadFailed is reset so that a retry does not keep showing the previous failure while it
      // loads.
      this.loadFailed.set(false);
   }

   public CategoryPopupViewModel(Activity mActivity) {
      Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
      this.activity = mActivity;
      // showPopup and enabled start true, while loading, loadFailed and dismissFlag start false.
      this.showPopup = new ObservableBoolean(true);
      this.loading = new ObservableBoolean(false);
      this.loadFailed = new ObservableBoolean(false);
      this.dismissFlag = new ObservableBoolean(false);
      this.enabled = new ObservableBoolean(true);
      this.toolbar = new TopBarViewModel(this.activity);
   }

   public static final class Companion {
      public final String getShowPopupEvent() {
         return CategoryPopupViewModel.getShowPopupEvent();
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
