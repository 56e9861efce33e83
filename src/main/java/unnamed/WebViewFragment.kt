/*
 * Lets the host's back press reach the page: onBackPressed is true exactly when the web view went
 * back in its own history.
 */
package unnamed

/**
 * A home tab that is a web page (menu pages of type 3): back goes back inside the page first.
 */
open class WebViewFragment : WebPageFragment(), BackPressableFragment {
    override fun onBackPressed(): Boolean = handleBack()
}
