/*
 * Drives SettingsActivity and AboutActivity under Robolectric. The settings test checks the title,
 * and checks the about entry only by the intent it starts. The about test covers the styled name
 * and version, the seven taps that turn on ShowServerFlag, and the debug panel that a tap on the
 * title reveals with the base URL.
 */
package unnamed

import android.content.Intent
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import com.quavabex.mine.setting.AboutActivity
import com.quavabex.mine.setting.SettingsActivity
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsAboutTest {

    @Test
    fun settingsShowsItsTitleAndOpensAbout() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Lets anything posted to the main looper during setup run before the title is read.
        ShadowLooper.idleMainLooper()
        assertEquals("设置", settings.findViewById<TextView>(R.id.toolbar_title).text.toString())

        settings.findViewById<View>(R.id.settings_about).performClick()
        // The click only records the started intent; the about screen is built separately in the
        // next test.
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aboutShowsNameAndVersionAndSevenTapsTurnOnTheDebugPanel() {
        val about = Robolectric.buildActivity(AboutActivity::class.java,
                Intent(org.robolectric.RuntimeEnvironment.getApplication(), AboutActivity::class.java)).setup().get()
        val version = about.findViewById<TextView>(R.id.about_version)
        val text = version.text as Spanned
        assertEquals("星辰中国TV 1.0", text.toString())
        // the name's style covers the whole name, whatever its length
        val nameSize = text.getSpans(0, 1, AbsoluteSizeSpan::class.java).single()
        // The size span found at offset 0 must end exactly at the name's length, so it covers all
        // of the name and none of the version.
        assertEquals("星辰中国TV".length, text.getSpanEnd(nameSize))
        assertEquals("关于我们", about.findViewById<TextView>(R.id.about_title).text.toString())

        // Six taps leave the flag off. The seventh turns it on, adds the debug suffix to the
        // version and greys the title.
        repeat(6) { version.performClick() }
        assertFalse(ShowServerFlag.isShowServer())
        version.performClick()
        assertTrue(ShowServerFlag.isShowServer())
        assertTrue(version.text.toString().contains("-debug"))
        assertEquals(ResourceHelper.getColor(R.color.gray), about.findViewById<TextView>(R.id.about_title).currentTextColor)

        val panel = about.findViewById<TextView>(R.id.about_debug_panel)
        // After the seventh tap the panel stays hidden until the title itself is tapped.
        assertEquals(View.GONE, panel.visibility)
        about.findViewById<View>(R.id.about_title).performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(panel.text.toString().contains(ServerConfig.getBaseUrl()))
    }
}
