/*
 * Loads one news article by content id and renders it into an ArticleWebView for the detail
 * screen, while exposing loading, error, toolbar and empty-state bindings. Call order matters:
 * bindView creates the web view, then loadArticle sends an Rx request on the io scheduler and
 * delivers the result on the main thread. On success it clears loading and hands the response
 * through applyDetail to renderArticle, which formats the fields and passes them to
 * loadWebContent. On failure it clears loading and raises error instead. showEmptyState picks the
 * empty-view icon and text from current connectivity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.view.View;

import com.quavabex.service.response.RspArticleDetail;

import hjkdtv.moblie.R;

import java.util.Date;

/**
 * <p> 资讯详情页的ViewModel，负责加载文章并交给WebView展示。</p>
 */
public final class ArticleViewModel {
    private static final String TAG = "ArticleWebViewModel";
    public static final Companion Companion = new Companion(null);
    private ArticleWebView webView;
    private final Activity activity;
    private final ObservableBoolean loading;
    private final ObservableBoolean error;
    private final TopBarViewModel toolbar;
    private final EmptyDataViewModel emptyView;

    public ArticleViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
        // loading starts true so the screen shows progress until one of the two request callbacks
        // clears it.
        this.loading = new ObservableBoolean(true);
        this.error = new ObservableBoolean(false);
        this.toolbar = new TopBarViewModel(this.activity);
        this.emptyView = new EmptyDataViewModel(this.activity);
    }

    /**
     * Static bridge that lets the anonymous success consumer reach the private renderArticle.
     */
    public static final void applyDetail(ArticleViewModel viewModel, RspArticleDetail rspArticleDetail) {
        viewModel.renderArticle(rspArticleDetail);
    }

    public static final String getTag() {
        return TAG;
    }

    public final ObservableBoolean getLoading() {
        return this.loading;
    }

    public final ObservableBoolean getError() {
        return this.error;
    }

    public final TopBarViewModel getToolbar() {
        return this.toolbar;
    }

    public final EmptyDataViewModel getEmptyView() {
        return this.emptyView;
    }

    public final void bindView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Each call replaces any earlier web view. Until the first call webView is null, and
        // loadWebContent drops any rendered content without error.
        this.webView = new ArticleWebView(this.activity);
        ArticleWebView webView = this.webView;
        if (webView != null) {
            webView.bindView(view);
        }
    }

    public final void setToolbarTitle() {
        this.toolbar.getTitle().setValue("资讯");
    }

    public final void loadArticle(String contentId) {
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        RequestParams params = new RequestParams();
        // The content id is sent under the key taken from TabEventType.news.id.
        params.put(TabEventType.news.id.getValue(), contentId);
        ApiClient.getRetrofit().create(ApiService.class).getDetail(params.getParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                // The untyped Consumer casts each emitted item, so an item that is not an
                // RspArticleDetail would fail here with a ClassCastException.
                this.onSuccess((RspArticleDetail) value);
            }

            public final void onSuccess(RspArticleDetail rspArticleDetail) {
                Logger.INSTANCE.debug(ArticleViewModel.Companion.tagOf(ArticleViewModel.Companion), "requestData, success!");
                // loading is cleared before rendering, so an exception thrown while rendering
                // still leaves the progress indicator hidden.
                ArticleViewModel.this.getLoading().set(false);
                ArticleViewModel viewModel = ArticleViewModel.this;
                Intrinsics.checkNotNull(rspArticleDetail, "rspArticleDetail");
                ArticleViewModel.applyDetail(viewModel, rspArticleDetail);
            }
        }, new Consumer() {
            @Override
            public void accept(Object value) {
                this.onError((Throwable) value);
            }

            public final void onError(Throwable throwable) {
                Logger.INSTANCE.debug(ArticleViewModel.Companion.tagOf(ArticleViewModel.Companion), "requestData, error! throwable = " + throwable.getMessage());
                ArticleViewModel.this.getLoading().set(false);
                // error is raised only here, and this class never sets it back to false.
                ArticleViewModel.this.getError().set(true);
            }
        });
    }

    private final void renderArticle(RspArticleDetail rspArticleDetail) {
        RspArticleDetail.DataBean rspArticleDetailData = rspArticleDetail.getData();
        Intrinsics.checkNotNull(rspArticleDetailData, "rspArticleDetailData");
        String title = rspArticleDetailData.getTitle();
        String content = rspArticleDetailData.getContent();
        String source = rspArticleDetailData.getOrigin();
        String date = rspArticleDetailData.getReleased_at();
        // released_at is parsed into a Date and re-formatted from its epoch milliseconds, so the
        // page shows EpgTimeUtil's output format rather than the raw server string.
        Date time = EpgTimeUtil.INSTANCE.parse(date);
        String published = EpgTimeUtil.INSTANCE.format(time.getTime());
        String body = this.trimParagraphs(content);
        // title and source must be non-null or rendering stops with an exception here; content and
        // the formatted date are passed on without a check.
        Intrinsics.checkNotNull(title, "title");
        Intrinsics.checkNotNull(source, "source");
        this.loadWebContent(title, body, source, published, "article");
    }

    // 去掉<p>标签后面的空白
    private final String trimParagraphs(String input) {
        // Removes the whitespace right after each opening <p> tag, e.g. "<p>\n  Hello</p>" becomes
        // "<p>Hello</p>". Null or empty input is returned unchanged.
        return !TextUtils.isEmpty(input) ? (input != null ? (new Regex("<p>\\s+")).replace(input, "<p>") : null) : input;
    }

    private final void loadWebContent(String title, String body, String source, String published, String engine) {
        ArticleWebView webView = this.webView;
        if (webView != null) {
            // The argument order differs from this method's parameters: the web view receives
            // title, source, published, body, then engine.
            webView.loadContent(title, source, published, body, engine);
        }
    }

    public final void showEmptyState() {
        // With a network connection the no-content icon and text are shown; without one, the
        // no-network pair.
        if (AppUtils.INSTANCE.isNetworkConnected(this.activity)) {
            this.emptyView.setIcon(ResourceHelper.INSTANCE.getDrawable(R.drawable.icn_no_content));
            this.emptyView.setText(ResourceHelper.INSTANCE.getString(R.string.detect_content));
        } else {
            this.emptyView.setIcon(ResourceHelper.INSTANCE.getDrawable(R.drawable.icn_no_network));
            this.emptyView.setText(ResourceHelper.INSTANCE.getString(R.string.detect_network));
        }

    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the outer class's TAG, "ArticleWebViewModel", which labels every debug log line
         * of this class.
         */
        public static final String tagOf(Companion companion) {
            return companion.getTag();
        }

        private final String getTag() {
            return ArticleViewModel.getTag();
        }
    }
}
