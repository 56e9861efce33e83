/*
 * Loads a picture gallery by content id and exposes its title, image list and toolbar for binding.
 * loadGallery sends the request on the io scheduler and observes the result on the main thread. On
 * success the response goes through applyGallery to renderGallery, which writes the title into the
 * GalleryTitleViewModel and replaces the contents of the observable image list. Failures go to
 * GalleryErrorHandler, which only logs, so the title and the image list keep their previous state.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.quavabex.service.response.RspGallery;

import java.util.List;

/**
 * <p> 图集页的ViewModel，通过Rx加载图集数据。
 */
public final class GalleryViewModel {
    private final Activity activity;
    private final GalleryTitleViewModel titleViewModel;
    private final TopBarViewModel toolbar;
    private final ObservableList<RspGallery.DataBean.ImagesBean> images;
    private static final String TAG = "GalleryViewModel";
    public static final Companion Companion = new Companion(null);

    public GalleryViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
        this.titleViewModel = new GalleryTitleViewModel(this.activity);
        this.toolbar = new TopBarViewModel(this.activity);
        // The list instance is created once and kept. renderGallery refills it in place, so views
        // bound to it stay attached across loads.
        this.images = new ObservableArrayList<>();
    }

    /**
     * Static bridge that lets the anonymous success consumer call the private renderGallery.
     */
    public static final void applyGallery(GalleryViewModel viewModel, RspGallery rspGallery) {
        viewModel.renderGallery(rspGallery);
    }

    public static final String getTag() {
        return TAG;
    }

    public final GalleryTitleViewModel getTitleViewModel() {
        return this.titleViewModel;
    }

    public final TopBarViewModel getToolbar() {
        return this.toolbar;
    }

    public final ObservableList<RspGallery.DataBean.ImagesBean> getImages() {
        return this.images;
    }

    public final void setupToolbar() {
        // The gallery screen uses the black toolbar style with a fixed title.
        this.toolbar.useBlackBackground();
        this.toolbar.getTitle().setValue("图集");
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final String tagOf(Companion companion) {
            return companion.getTag();
        }

        private final String getTag() {
            return GalleryViewModel.getTag();
        }
    }

    public final void loadGallery(String contentId) {
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        RequestParams params = new RequestParams();
        // Same request shape as the article detail: the content id goes under the
        // TabEventType.news.id key.
        params.put(TabEventType.news.id.getValue(), contentId);
        ApiClient.getRetrofit().create(ApiService.class).getGallery(params.getParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                this.onSuccess((RspGallery) value);
            }

            public final void onSuccess(RspGallery rspGallery) {
                Logger.INSTANCE.debug(GalleryViewModel.Companion.tagOf(GalleryViewModel.Companion), "getGalleryDetail, success!");
                GalleryViewModel viewModel = GalleryViewModel.this;
                Intrinsics.checkNotNull(rspGallery, "rspGallery");
                GalleryViewModel.applyGallery(viewModel, rspGallery);
            }
        }, GalleryErrorHandler.INSTANCE);
    }

    /**
     * The title is checked and stored before the list is touched, so a null title throws and
     * leaves the previous images in place. A null image list throws after the clear, which leaves
     * the list empty.
     */
    private final void renderGallery(RspGallery rspGallery) {
        GalleryTitleViewModel titleModel = this.titleViewModel;
        RspGallery.DataBean data = rspGallery.getData();
        Intrinsics.checkNotNull(data, "rspGallery.data");
        String title = data.getTitle();
        Intrinsics.checkNotNull(title, "rspGallery.data.title");
        titleModel.setTitle(title);
        // Clearing before addAll replaces the old gallery instead of appending to it. A response
        // with 5 images leaves exactly 5 items, whatever the previous size was.
        this.images.clear();
        data = rspGallery.getData();
        Intrinsics.checkNotNull(data, "rspGallery.data");
        List<RspGallery.DataBean.ImagesBean> imageList = data.getImages();
        Intrinsics.checkNotNull(imageList, "rspGallery.data.images");
        this.images.addAll(imageList);
    }
}
