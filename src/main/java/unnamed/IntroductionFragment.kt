package unnamed

/**
 * A bottom tab that is a web page (config pages of type 3): the page at its url, which the main
 * screen hands on as the tab's "tabUrl".
 */
class IntroductionFragment : WebViewFragment()
