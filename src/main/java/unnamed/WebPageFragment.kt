/*
 * A fragment that hosts an InteractWebView loaded from the tabUrl argument. initViews wires up the
 * web view, the progress bar, the no-data overlay and a WebViewClient that sends certain URLs out
 * of the page. For the car site, setCookies first writes a device cookie. The fragment listens on
 * the event bus from onCreate to onDestroy and reloads when a login event matches. handleBack lets
 * the page's own history take back presses before the host does, and onLoginRequested is the hook
 * a subclass overrides when the page asks for a login.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.google.gson.Gson
import com.quavabex.data.bean.CarH5CookiesBean
import com.quavabex.interactwebview.InteractWebView
import com.quavabex.webview.WebViewActivity

import hjkdtv.moblie.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A tab that shows a web page (its tabUrl): the car pages open in WebViewActivity, and links that
 * another app opens go to that app.
 */
open class WebPageFragment : Fragment() {
    /**
     * Kept across onCreateView calls, so a recreated view reuses the same inflated tree and web
     * view, along with its current page and history.
     */
    private var contentView: View? = null
    private lateinit var mNoDataView: View

    protected lateinit var  mWebView: InteractWebView
    protected lateinit  var mProgressBar: ProgressBar

    private var viewCache: HashMap<*, *>? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            AppConfig.onPageVisible()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts the fragment's whole life, not just its view's life, so events arrive
        // even while the tab is off screen. onEventLogin reads the lateinit mWebView, so initViews
        // must have run by then.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogin(message: EventMessage<*>) {
        // An event counts only when its tag equals the signed-in phone number and its code equals
        // this web view's hashCode. That way only the web view that asked for the login reloads.
        if (TextUtils.equals(message.tag as CharSequence?, MembershipHolder.phoneNumber())) {
            if (mWebView.hashCode() != message.code) {
                return
            }
            reloadPage()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (contentView == null) {
            // Inflated without a parent; the fragment manager attaches the returned view.
            contentView = inflater.inflate(R.layout.child_fragment_web, null)
            initViews(contentView!!)
        }

        return contentView
    }

    /**
     * 初始化 Views。
     */
    protected open fun initViews(rootView: View) {

        mWebView = rootView.findViewById<View>(R.id.iwv) as InteractWebView

        // Everything below needs the host activity. Without one, the web view is found but no
        // client is set, mProgressBar and mNoDataView stay unassigned, and no URL loads.
        if (activity != null) {
            mWebView.setActivity(activity)
            mWebView.setOnLoginListener(object : InteractWebView.OnLoginListener {
                override fun login() {
                    this@WebPageFragment.onLoginRequested()
                }
            })


            // The client's callbacks use mProgressBar, which is assigned on the next line, before
            // loadUrl starts any page.
            mWebView.webViewClient = webViewClient
            mProgressBar = rootView.findViewById<View>(R.id.progressBar) as ProgressBar
            mProgressBar.indeterminateDrawable = resources.getDrawable(R.drawable.progress, null)

            mNoDataView = rootView.findViewById<View>(R.id.layout_no_data)
            mNoDataView.setOnClickListener(View.OnClickListener {
                mNoDataView.setVisibility(View.GONE)
            })

            // A missing argument, or missing arguments, becomes an empty string.
            val tabUrl = arguments?.getString(TAB_URL) ?: ""
            // The cookie is written before loadUrl, so the very first request to the car site
            // carries it.
            if (isCarUrl(tabUrl)) {
                setCookies(tabUrl)
            }
            loadUrl(tabUrl)
        }
    }

    /**
     * 加载 URL。
     *
     * @param url url
     */
    protected open fun loadUrl(url: String) {
        // Open so that a subclass can change how the tab's URL is loaded.
        mWebView.loadUrl(url)
    }

    private val webViewClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mProgressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            mProgressBar.visibility = View.GONE
        }


        // Returning true keeps the URL out of this web view. Car pages are checked first, then app
        // links, then the URLs that isWeChatUrl accepts. Anything else returns false and loads in
        // place.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.log("webfragment", url)
            if (isCarUrl(url)) {
                val intent = Intent()
                // A car page opens in its own WebViewActivity with a fixed title and flagKey set,
                // and this tab stays on its current page.
                intent.setClass(context, WebViewActivity::class.java)
                intent.putExtra(WebViewActivity.titleKey, "汽车大全")
                intent.putExtra(WebViewActivity.flagKey, true)
                intent.putExtra(WebViewActivity.urlKey, url)
                startActivity(intent)
                return true
            }
            var applink = false
            if (WebViewActivity.isAppLink(url)) {
                val intent: Intent
                // Any failure to start the activity, such as no app for the link, is reported
                // through StatsReporter instead of crashing. The URL counts as handled either way.
                try {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    // No Activity found to handle Intent
                    val map = HashMap<String, String?>()
                    map["exception_info"] = e.message
                    StatsReporter.report(activity, "webview_catch", map);
                }
                applink = true
            } else if (WebViewActivity.isWeChatUrl(url)) {

                try {
                    val it = Intent()
                    it.action = Intent.ACTION_VIEW
                    it.data = Uri.parse(url)
                    // Only ActivityNotFoundException is caught, and it is shown as a toast. With
                    // no attached activity the call is skipped, but the URL still counts as
                    // handled.
                    activity?.startActivity(it)

                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "请安装微信最新版！", Toast.LENGTH_SHORT).show()
                }

                applink = true
            }


            return applink
        }
    }

    private fun setCookies(tabUrl: String) {

        try {
            // Creating the instance is required before CookieSyncManager.getInstance().sync()
            // further down is used on older releases.
            CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // All existing cookies are cleared for every site, not only this one, so the device
            // cookie is the only one left.
            cookieManager.removeSessionCookie()
            cookieManager.removeAllCookie()

            val cookiesBean = CarH5CookiesBean()
            if (context == null) {
                return
            }
            cookiesBean.imei = getImei(context!!)
            cookiesBean.ssn = NetworkUtil.getSsn(context)
            cookiesBean.sn = NetworkUtil.getSn()
            cookiesBean.adid = NetworkUtil.getAdid(context)

            // All the device ids go into a single cookie named xy_dvid, whose value is the bean
            // serialized to JSON by Gson.
            cookieManager.setCookie(tabUrl, "xy_dvid=" + Gson().toJson(cookiesBean))
            // Before Lollipop, cookies are persisted through CookieSyncManager; from Lollipop on,
            // CookieManager.flush writes them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync()
            } else {
                cookieManager.flush()
            }

        } catch (e: Exception) {
            // Any failure, such as a SecurityException from reading the device id, is only logged,
            // and the page then loads without the cookie.
            e.printStackTrace()
        }

    }


    /**
     * 是否需要拦截
     */
    private fun isCarUrl(url: String?): Boolean {
        // Only a plain-http URL with this exact prefix matches.
        return url != null && url.startsWith("http://h5.qichedaquan")
    }

    /**
     * 刷新页面。
     */
    private fun reloadPage() {
        val canGoBack = mWebView.canGoBack()
        // With history, the current page reloads; on the first page, tabUrl is loaded again
        // instead.
        if (canGoBack) {
            mWebView.reload()
        } else {
            val tabUrl = arguments?.getString(TAB_URL) ?: ""
            mWebView.loadUrl(tabUrl)
        }
    }

    /**
     * 处理回退键事件。
     *
     * @return 返回 `true` 表示该 `Fragment` 已处理回退事件。如果未处理（比如已在页面栈底部），返回 `false` 交给父类处理
     */
    open fun handleBack(): Boolean {

        val canGoBack = mWebView.canGoBack()
        // At the bottom of the page history nothing happens and false is returned, so the host
        // handles the back press.
        if (canGoBack) {
            mWebView.goBack()
        }
        return canGoBack
    }

    protected open fun onLoginRequested() {}

    open fun clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache!!.clear()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {

        private val TAB_URL = "tabUrl"

        /**
         * The URL reaches the fragment only through this argument; a fragment created another way
         * has no tabUrl and loads an empty string.
         */
        fun newInstance(url: String): WebPageFragment {
            val fragment = WebPageFragment()
            val args = Bundle()
            args.putString(TAB_URL, url)
            fragment.arguments = args
            return fragment
        }


        fun getImei(context: Context): String {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // TelephonyManager.deviceId needs the phone-state permission; setCookies calls this
            // inside its try block.
            return telephonyManager.deviceId


        }
    }


}
