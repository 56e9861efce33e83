/*
 * A full-screen image gallery for one content id, taken from the intent. onCreate binds a
 * GalleryViewModel. loadImages then connects a MultiTouchViewPager to the inner
 * GalleryPagerAdapter and starts listening for inserts into the view model's image list. Only
 * after that does loadContent ask the view model to fetch the gallery. Each page selection updates
 * the caption, an "n/total" counter and the current URL, and switches between showing the toolbar
 * and status bar and a full-screen mode. Tapping a photo flips the same switch with a short fade.
 */
package com.quavabex.news.newsdetail.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quavabex.news.custom.MultiTouchViewPager;
import com.quavabex.news.custom.photodraweeview.PhotoDraweeView;
import com.quavabex.service.response.RspGallery;

import hjkdtv.moblie.R;

import java.util.ArrayList;
import java.util.List;

import android.databinding.DataBindingUtil;
import unnamed.DisplayUtils;
import unnamed.GalleryActivityBinding;
import unnamed.GalleryViewModel;
import android.databinding.ObservableList;
import unnamed.OnPhotoTapListener;
import unnamed.ToolbarBinding;
import unnamed.AppConfig;

public final class GalleryActivity extends Activity
                                   implements ViewPager.OnPageChangeListener {

    private static final int REQUEST_CODE_GALLERY = 301;

    private final String TAG = "GalleryActivity";

    private String mContentId;

    private GalleryViewModel mViewModel;
    private MultiTouchViewPager mViewPager;
    private GalleryPagerAdapter mAdapter;

    // need to check that is on last page
    private boolean mIsLastPage;
    /**
     * URL of the image on the selected page. It becomes null once the selection falls past the
     * adapter's end.
     */
    private String mCurrentUrl;

    private long mStartTime;

    private GalleryActivityBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.gallery_activity, null, false);

        mViewModel = new GalleryViewModel(this);
        mBinding.setViewModel(mViewModel);

        setContentView(mBinding.getRoot());

        mStartTime = System.currentTimeMillis();
        mContentId = getIntent().getStringExtra(AppConfig.IntentKey.INSTANCE.getKeyContentId());

        // The adapter and the list listener must exist before the fetch starts, so that inserted
        // images reach the pager.
        loadImages();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void loadImages() {
        mViewModel.setupToolbar();

        mViewPager = mBinding.viewPager;
        // This activity is the page listener, so onPageSelected drives the captions and the
        // chrome.
        mViewPager.setOnPageChangeListener(this);

        mAdapter = new GalleryPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        // Only onItemRangeInserted reacts. It replaces all adapter items with sender and then re-runs
        // selection for position 0, which updates the title, counter and system UI. The other
        // callbacks ignore changes.
        mViewModel.getImages().addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<RspGallery.DataBean.ImagesBean>>() {
            @Override
            public void onItemRangeInserted(ObservableList<RspGallery.DataBean.ImagesBean> sender, int positionStart, int itemCount) {
                mAdapter.setImages(sender);
                onPageSelected(0);
            }

            @Override
            public void onChanged(ObservableList<RspGallery.DataBean.ImagesBean> sender) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<RspGallery.DataBean.ImagesBean> sender, int positionStart, int itemCount) {

            }

            @Override
            public void onItemRangeMoved(ObservableList<RspGallery.DataBean.ImagesBean> sender, int positionStart, int itemCount, int elementAt) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<RspGallery.DataBean.ImagesBean> sender, int positionStart, int itemCount) {

            }
        });
    }

    private void loadContent() {

        // A null id is passed on as an empty string.
        mViewModel.loadGallery(mContentId != null ? mContentId : "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // A position at or past the count has no item. It only marks that the end was reached.
        if (position < mAdapter.getCount()) {

            // The first in-range page after leaving the end forces the chrome visible by setting
            // the loading value to true.
            if (mIsLastPage) {
                mViewModel.getTitleViewModel().getLoading().setValue(true);
            }

            // The loading value picks the chrome: true shows the toolbar and status bar, while
            // false or null goes full screen.
            if (Boolean.TRUE.equals(mViewModel.getTitleViewModel().getLoading().getValue())) {
                showSystemUi();
            } else {
                hideSystemUi();
            }

            RspGallery.DataBean.ImagesBean item = mAdapter.getItem(position);
            if (item != null) {
                mViewModel.getTitleViewModel().setContent(item.getDescription());
                // The counter is one-based: position 2 of 5 items reads "3/5".
                mViewModel.getTitleViewModel().setSource((position + 1) + "/" + mAdapter.getCount());
                mCurrentUrl = item.getUrl();
            }
            // Cleared on every in-range page, so the forced show above happens only once after
            // leaving the end.
            mIsLastPage = false;
        } else {
            mCurrentUrl = null;
            mIsLastPage = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the title area and toolbar, and clears FLAG_FULLSCREEN so the status bar comes back.
     * This is the opposite of hideSystemUi.
     */
    private void showSystemUi() {

        mViewModel.getTitleViewModel().showLoading();

        mViewModel.getToolbar().showContent();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideSystemUi() {

        mViewModel.getTitleViewModel().hideLoading();

        mViewModel.getToolbar().hideContent();

        // Setting FLAG_FULLSCREEN under the same mask hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Keeps its own copy of the image list. Pages are built from that copy, so the pager only
     * changes when setImages runs.
     */
    public final class GalleryPagerAdapter extends PagerAdapter {

        private final ArrayList<RspGallery.DataBean.ImagesBean> items;

        public GalleryPagerAdapter() {
            super();
            items = new ArrayList<>();
        }

        /**
         * Replaces all items. Null or empty input leaves the adapter empty, and
         * notifyDataSetChanged makes the pager rebuild its pages.
         */
        public void setImages(final List<? extends RspGallery.DataBean.ImagesBean> images){

            items.clear();

            if (images != null &&
                images.size() > 0) {

                items.addAll(images);
            }
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the exact view it adds to the container, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Works for both the bare photo view and the padded wrapper, because whichever one was
            // returned is the child that was added.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup viewGroup, int i) {

            final PhotoDraweeView view = new PhotoDraweeView(viewGroup.getContext());

            final GenericDraweeHierarchy hierarchy = view.getHierarchy();
            view.setHierarchy(hierarchy);

            view.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {

                    // A tap toggles the chrome. If the loading value is true, the toolbar fades
                    // out over 200 ms and full screen returns. Otherwise it fades in over 200 ms
                    // and the chrome is shown.
                    if (Boolean.TRUE.equals(mViewModel.getTitleViewModel().getLoading().getValue())) {

                        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.0f);
                        alphaAnim.setDuration(200);
                        ToolbarBinding toolbar = mBinding.toolbar;
                        if (toolbar != null) {
                            View toolbarView = toolbar.getRoot();
                            if (toolbarView != null) {
                                toolbarView.setAnimation(alphaAnim);
                            }
                        }

                        hideSystemUi();
                    } else {
                        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1f);
                        alphaAnim.setDuration(200);
                        ToolbarBinding toolbar = mBinding.toolbar;
                        if (toolbar != null) {
                            View toolbarView = toolbar.getRoot();
                            if (toolbarView != null) {
                                toolbarView.setAnimation(alphaAnim);
                            }
                        }

                        showSystemUi();
                    }
                }
            });

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

            RspGallery.DataBean.ImagesBean item = items.get(i);
            // Without a URL, the photo view is added bare: no image request, no size listener and
            // no bottom padding.
            if (TextUtils.isEmpty(item.getUrl())) {
                viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
            }
            controller.setUri(Uri.parse(item.getUrl()));

            // Passing in the view's previous controller lets Fresco reuse it. ImageSizeListener
            // sends the decoded size to the view once the final image arrives, and animated images
            // start on their own.
            controller.setOldController(view.getController());
            controller.setControllerListener(new ImageSizeListener(view));
            controller.setAutoPlayAnimations(true);
            view.setController(controller.build());

            // The wrapper adds 50 dp of bottom padding and turns clipping off, so a zoomed photo
            // can still draw into the padding and past its bounds.
            RelativeLayout layout = new RelativeLayout(viewGroup.getContext());
            layout.setClipChildren(false);
            layout.setClipToPadding(false);
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                  RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.setPadding(0, 0, 0, DisplayUtils.dpToPx(GalleryActivity.this, 50.0F));
            layout.addView(view, layoutParams);

            viewGroup.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return layout;
        }

        /**
         * Returns null for an index at or past the end instead of throwing.
         */
        public RspGallery.DataBean.ImagesBean getItem(final int i){

            return items != null &&
                    items.size() > i ? items.get(i) : null;
        }
    }

}
