/*
 * Turns scheme strings into screen launches. route parses the string: http and https URIs open a
 * web view, and URIs with the app's custom scheme are dispatched by their authority to the video
 * player, an article, a gallery, or through dispatchByType to a bottom tab, menu page, web page or
 * video filter. buildUri, openArticle and openGallery produce the same custom-scheme strings that
 * route consumes. Each Intent started here uses the application instance as Context with
 * FLAG_ACTIVITY_NEW_TASK, and most bad or missing query values are logged or ignored rather than
 * thrown.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavabex.StarsChinaTvApplication;
import com.quavabex.home.MultiModuleActivity;
import com.quavabex.news.newsdetail.article.ArticleWebActivity;
import com.quavabex.news.newsdetail.gallery.GalleryActivity;
import com.quavabex.videofilter.VideoFilterActivity;
import com.quavabex.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 处理scheme跳转
 */
public final class SchemeRouter {
    /**
     * Tag for the log lines, and also passed to VideoPlayer.play as its fourth argument.
     */
    private static final String TAG = "SchemeHandler";
    /**
     * Event name posted on EventBus for bottom-tab switches; getSchemeSwitchBottomTab exposes it
     * so subscribers can match it.
     */
    private static final String SCHEME_SWITCH_BOTTOM_TAB = "scheme_switch_bottom_tab";
    /**
     * Also the Intent extra key for the menu id in openMultiModule.
     */
    private static final String MENU = "menu";
    /**
     * Authorities from here down are matched by route; ARTICLE and GALLERY also name the URIs
     * built by openArticle and openGallery.
     */
    private static final String CIBN = "cibn";
    private static final String VIDEO = "video";
    private static final String STREAM = "stream";
    private static final String CATEGORY_ID = "category_id";
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String PAGE = "page";
    private static final String ALIAS = "alias";
    private static final String URL = "url";
    private static final String TYPE = "type";
    private static final String ARTICLE = "article";
    private static final String GALLERY = "gallery";

    public static final SchemeRouter INSTANCE = new SchemeRouter();

    private SchemeRouter() {

    }

    /**
     * These getters expose the constants so other classes use the same strings for event names and
     * extras.
     */
    public final String getSchemeSwitchBottomTab() {
        return SCHEME_SWITCH_BOTTOM_TAB;
    }

    public final String getMenu() {
        return MENU;
    }

    public final String getTitle() {
        return TITLE;
    }

    /**
     * category_id is required and must parse as an int; e.g. category_id=12&title=News starts the
     * filter with tabletCategoryId 12 and tabName News.
     */
    private final void openVideoFilter(@NotNull Uri uri) {
        String categoryId = uri.getQueryParameter(CATEGORY_ID);
        if (!TextUtils.isEmpty(categoryId)) {
            try {
                Intent intent = new Intent(StarsChinaTvApplication.Companion.getInstance(), VideoFilterActivity.class);
                // Integer.valueOf throws NumberFormatException on non-numeric text; the catch
                // below logs it and nothing starts.
                intent.putExtra("tabletCategoryId", Integer.valueOf(categoryId).intValue());
                intent.putExtra("tabName", uri.getQueryParameter(TITLE));
                String recommendType = uri.getQueryParameter("recommendType");
                String tagId = uri.getQueryParameter("tag_id");
                if (!TextUtils.isEmpty(recommendType)) {
                    // A non-numeric recommendType also aborts the whole launch through the same
                    // catch, even when category_id is valid.
                    intent.putExtra("recommendType", Integer.valueOf(recommendType).intValue());
                }
                if (!TextUtils.isEmpty(tagId)) {
                    // tag_id passes through as a string without parsing.
                    intent.putExtra("tag_id", tagId);
                }
                // Needed because the Context is the application, not an Activity; starting an
                // Activity from a non-Activity Context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StarsChinaTvApplication.Companion.getInstance().startActivity(intent);
            } catch (Exception e) {
                Logger.INSTANCE.d(TAG, "category id必须为整数的字符串");
            }
        } else {
            Logger.INSTANCE.d(TAG, "categoryId不能为空");
        }
    }

    private final void openMultiModule(@NotNull Uri uri) {
        // The id is passed on as a string under the MENU extra; title is null when the query lacks
        // it.
        String menuId = uri.getQueryParameter(ID);
        if (!TextUtils.isEmpty(menuId)) {
            Intent intent = new Intent(StarsChinaTvApplication.Companion.getInstance(), MultiModuleActivity.class);
            intent.putExtra(MENU, menuId);
            intent.putExtra(TITLE, uri.getQueryParameter(TITLE));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StarsChinaTvApplication.Companion.getInstance().startActivity(intent);
        } else {
            Logger.INSTANCE.d(TAG, "menuId不能为空");
        }
    }

    /**
     * type selects the target: 1 opens the menu page, 3 opens a web page from url, and 4 opens the
     * video filter from an embedded URI. A missing or non-numeric type stays 0, so nothing opens.
     * A page with an alias is a bottom tab: the main screen switches to it, and to its page named
     * by title.
     */
    private final void dispatchByType(@NotNull Uri uri) {
        String alias = uri.getQueryParameter(ALIAS);
        if (!TextUtils.isEmpty(alias)) {
            // The alias is the event payload and the title its extra; the return below means type
            // and url are ignored once an alias is present.
            EventMessage<String> message = new EventMessage<>(SCHEME_SWITCH_BOTTOM_TAB, alias);
            message.extra = uri.getQueryParameter(TITLE);
            EventBus.getDefault().post(message);
            return;
        }
        String url = uri.getQueryParameter(URL);
        int type = 0;
        try {
            type = Integer.parseInt(uri.getQueryParameter(TYPE));
        } catch (Exception ignore) {

        }
        switch (type) {
            case 1:
                openMultiModule(uri);
                break;
            case 3:
                // Only http or https URLs open; any other url with type 3 does nothing.
                if (!TextUtils.isEmpty(url) && (url.startsWith(HTTP) || url.startsWith(HTTPS))) {
                    openWebView(url);
                }
                break;
            case 4:
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri libraryUri = Uri.parse(Uri.decode(url));
                openVideoFilter(libraryUri);
                break;
            default:
                break;
        }
    }

    /**
     * position goes to the player unchanged: route passes 1 for video and 4 for stream. id must be
     * a decimal integer; any other id is only logged.
     */
    private final void openVideoStream(@NotNull Uri uri, int position) {
        String id = uri.getQueryParameter(ID);
        // A missing id returns silently, without a log line.
        if (!TextUtils.isEmpty(id)) {
            try {
                VideoPlayer.INSTANCE.play(
                    StarsChinaTvApplication.Companion.getInstance(),
                    Integer.parseInt(id), position,
                    TAG,
                    0
                );
            } catch (NumberFormatException e) {
                Logger.INSTANCE.d(TAG, "id必须为整数的字符串");
            }
        }
    }

    /**
     * The url is not checked here; both callers check its scheme before calling.
     */
    private final void openWebView(String url) {
        Intent intent = new Intent(StarsChinaTvApplication.Companion.getInstance(), WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewActivity.Companion.getUrlKey(), url);
        StarsChinaTvApplication.Companion.getInstance().startActivity(intent);
    }


    /**
     * 跳转至图集页面
     *
     * @param id 图集id
     */
    public final void openGallery(@NotNull String id) {
        // Goes through route, so the built string takes the same parsing path as an external link;
        // e.g. id 42 yields a gallery URI ending in ?id=42.
        route(buildUriWithId(GALLERY, id));
    }


    /**
     * 跳转至资讯详情页面
     *
     * @param id 资讯id
     */
    public final void openArticle(@NotNull String id) {
        route(buildUriWithId(ARTICLE, id));
    }


    /**
     * 拼接scheme
     *
     * @param action   名
     * @param id       id
     * @return scheme
     */
    private final String buildUriWithId(String action, String id) {
        // A one-entry map, so the built URI carries a single id parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put(ID, id);
        return buildUri(action, params);
    }

    /**
     * 拼接scheme
     *
     * @param action   名
     * @param params 参数
     * @return scheme
     */
    @NotNull
    public final String buildUri(@NotNull String action, HashMap<String, Object> params) {
        // Keys and values are appended as written through toString, with no URL encoding, so
        // callers must pass values free of &, = and #.
        StringBuilder builder = new StringBuilder()
            .append("cibn://")
            .append(action);
        // A null or empty map yields only the scheme and action, with no question mark.
        if (params != null && params.size() > 0) {
            builder.append("?");
            // HashMap order is unspecified, so {id=7, title=A} may give ?id=7&title=A or
            // ?title=A&id=7.
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                builder.append(entry.getKey()).append("=").append(entry.getValue());
                // The ampersand goes only between pairs, never after the last one.
                if (iterator.hasNext()) {
                    builder.append("&");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 路由
     *
     * @param schemeStr scheme
     */
    public final void route(String schemeStr) {
        //判空
        if (TextUtils.isEmpty(schemeStr)) {
            return;
        }
        Uri uri = Uri.parse(schemeStr);
        if (uri != null) {
            String scheme = uri.getScheme();
            String action = uri.getAuthority();
            // The authority is the part after the double slash; e.g. a custom-scheme URI
            // page?type=1&id=9 gives action page and goes to dispatchByType.
            if (CIBN.equals(scheme) && !TextUtils.isEmpty(action)) {
                if (action.equals(PAGE)) {
                    dispatchByType(uri);
                } else if (action.equals(VIDEO)) {
                    openVideoStream(uri, 1);
                } else if (action.equals(STREAM)) {
                    // Stream passes position 4 instead of 1 and also writes a log line naming the
                    // action.
                    openVideoStream(uri, 4);
                    Logger.INSTANCE.d(TAG, "action:" + action + "暂不支持");
                } else if (action.equals(ARTICLE)) {
                    openActivityWithId(uri, ArticleWebActivity.class);
                } else if (action.equals(GALLERY)) {
                    openActivityWithId(uri, GalleryActivity.class);
                } else {
                    Logger.INSTANCE.d(TAG, "action:" + action + "暂不支持");
                }
            } else {
                if (HTTP.equals(scheme) || HTTPS.equals(scheme)) {
                    // The whole original string is passed on, not the parsed URI.
                    openWebView(schemeStr);
                }
            }
        }
    }

    /**
     * 拉起指定页面
     *
     * @param uri     uri
     * @param target  目标类
     */
    private final void openActivityWithId(Uri uri, Class<?> target) {
        // Without an id nothing starts; title is optional and added only when present.
        String id = uri.getQueryParameter(ID);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(StarsChinaTvApplication.Companion.getInstance(), target);
        // Extra keys come from AppConfig.IntentKey, so the target Activities read id and title
        // under those names.
        intent.putExtra(AppConfig.IntentKey.INSTANCE.getKeyContentId(), id);
        String title = uri.getQueryParameter(TITLE);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(AppConfig.IntentKey.INSTANCE.getKeyTitle(), title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StarsChinaTvApplication.Companion.getInstance().startActivity(intent);
    }

}
