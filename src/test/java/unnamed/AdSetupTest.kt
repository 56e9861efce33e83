/*
 * Checks that application start-up configured the ad singletons, and how the card manager derives
 * its two flags from two stored preference files. The first test compares AdEnvironment with
 * string resources, the package version name and the application object. The card test writes JSON
 * into the preferences and reloads both before each read, so each load sees the write made just
 * before it.
 */
package unnamed

import android.content.Context
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdSetupTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appStartSetsUpTheAdEnvironmentFromItsSettings() {
        val ads = AdEnvironment.getInstance()
        assertEquals(app.getString(R.string.ad_app_key), ads.appKey)
        assertEquals(app.getString(R.string.ad_source), ads.source)
        assertEquals(app.getString(R.string.ad_channel), ads.channel)
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, ads.appVersion)
        assertSame(app, ads.context)
    }

    @Test
    fun bytedanceManagerIsBuiltOnceAndReused() {
        // assertSame compares identity, so the second call must return the cached manager, not an
        // equal new one.
        assertSame(TtAdManagerHolder.getAdManager(app), TtAdManagerHolder.getAdManager(app))
    }

    @Test
    fun baiduCardStateComesFromWhatIsStored() {
        val cards = BaiduCardManager.INSTANCE
        cards.loadPackageInfo()
        cards.loadBindingInfo()
        // With nothing stored, both flags are false.
        assertFalse(cards.isPackageValid || cards.isBindingEnabled)

        app.getSharedPreferences("key_bd_package_info", Context.MODE_PRIVATE).edit()
            .putString("key_bd_package_info", """{"product":"1"}""").commit()
        cards.loadPackageInfo()
        cards.loadBindingInfo()
        assertTrue(cards.isPackageValid)
        assertFalse(cards.isBindingEnabled)

        app.getSharedPreferences("key_bd_binding_info", Context.MODE_PRIVATE).edit()
            .putString("key_bd_binding_info", """{"enable":true}""").commit()
        app.getSharedPreferences("key_bd_package_info", Context.MODE_PRIVATE).edit()
            .putString("key_bd_package_info", """{"product":"0"}""").commit()
        cards.loadPackageInfo()
        cards.loadBindingInfo()
        assertFalse(cards.isPackageValid)
        assertTrue(cards.isBindingEnabled)
    }
}
