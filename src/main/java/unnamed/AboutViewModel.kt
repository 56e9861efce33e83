/*
 * Builds the About screen's header title and a styled "app name + version" line, and switches the
 * screen into a debug mode. Debug mode turns on when the app is debuggable, when the
 * server-display flag is already set, or after enough taps on the version. load() fills the title
 * and version text and then checks both conditions; onVersionTapped() counts taps and, past six,
 * sets the flag persistently and switches over. In debug mode the header title turns gray, tapping
 * it opens the host's debug panel, and the version line gains the environment name and URL.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View

import com.quavabex.mine.setting.AboutActivity

import hjkdtv.moblie.R

class AboutViewModel(private val activity: Activity) {
    val versionText: LiveText<SpannableString>
    val debugMode: ObservableBoolean
    val titleViewModel: HeaderView
    private var tapCount = 0

    /**
     * Falls back to "1.0" when AppInfo returns null. In the debug cases it appends "-debug" and a
     * second line, so "1.0" becomes "1.0-debug" followed by a newline and "name:url" from
     * ServerConfig.
     */
    private val versionName: String
        get() {
            var version = "1.0"
            if (AppInfo.getAppVersion(activity) != null)
                version = AppInfo.getAppVersion(activity)
            val context = activity.applicationContext
            return if (AppUtils.isDebuggableFlagSet(context) || ShowServerFlag.isShowServer()) {
                version + "-debug" + "\n" + ServerConfig.getEnv().name + ":" + ServerConfig.getEnv().currentUrl
            } else version
        }

    /**
     * Spans split at appName.length, skipping the single space between name and version. With
     * appName "App" and version "1.0" the text is "App 1.0": [0,3) gets bold italic at 18dp and
     * [4,7) italic at 15dp, while index 3 (the space) has no span.
     */
    private fun buildVersionText(): SpannableString {
        val appName = activity.resources.getString(R.string.appname)
        val str = SpannableString(appName + " " + versionName)
        str.setSpan(TextAppearanceSpan("monospace", Typeface.BOLD_ITALIC, 0, null, null), 0, appName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(TextAppearanceSpan("monospace", Typeface.ITALIC, 0, null, null), appName.length + 1, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(AbsoluteSizeSpan(DisplayUtils.dpToPx(activity, 18f)), 0, appName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(AbsoluteSizeSpan(DisplayUtils.dpToPx(activity, 15f)), appName.length + 1, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    /**
     * The version text is rebuilt because versionName reads the server flag, which onVersionTapped
     * may have just set. The header click casts activity to AboutActivity, so this only holds when
     * hosted there.
     */
    private fun showDebugInfo() {
        debugMode.set(true)
        titleViewModel.subtitle.value = ""
        titleViewModel.titleColor.value = ResourceHelper.getColor(R.color.gray)
        titleViewModel.setClickListener(View.OnClickListener {
            (activity as AboutActivity).showDebugPanel()
        })
        versionText.value = buildVersionText()
    }

    /**
     * tapCount is never reset, so the seventh tap and every tap after it repeat the flag write,
     * the rebuild and the toast.
     */
    fun onVersionTapped() {
        tapCount++
        if (tapCount > 6) {
            ShowServerFlag.setShowServer(true)
            SpUtil.put(activity, "Boolean", "show_wh_toast", true)
            showDebugInfo()
            ToastUtil.show("")
        }
    }

    /**
     * Must be called after construction; init only creates the empty holders that this fills.
     */
    fun load() {
        titleViewModel.title.value = ResourceHelper.getString(R.string.aboutUs)
        versionText.value = buildVersionText()
        val context = activity.applicationContext
        if (AppUtils.isDebuggableFlagSet(context) || ShowServerFlag.isShowServer()) {
            showDebugInfo()
        }
    }

    /**
     * Assigns the three public holders before any method can run; load() and showDebugInfo() write
     * into them.
     */
    init {
        versionText = LiveText()
        debugMode = ObservableBoolean()
        titleViewModel = HeaderView(activity)
    }
}
