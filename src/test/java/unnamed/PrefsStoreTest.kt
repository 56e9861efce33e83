/*
 * Checks PrefsStore.INSTANCE against the SharedPreferences of Robolectric's application. Defaults
 * come back before any write, and each setter's value reads back through its getter.
 * clearUnicomInfo empties keyphoneChangshi. Each of the two info getters reads its own preferences
 * file and key.
 */
package unnamed

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsStoreTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = PrefsStore.INSTANCE

    @Test
    fun valuesReadBackWithTheirDefaults() {
        // These are read before this test writes anything, so they show the values the getters
        // fall back to.
        assertEquals("ffffff", prefs.getDanmakuColor(context))
        assertEquals("红包", prefs.redPacketTitle)
        assertEquals(-1, prefs.getVodSeekPosition(context, "12_3"))
        assertEquals(true, prefs.isDanmakuSwitchOn)

        prefs.setDanmakuColor(context, "ff0000")
        prefs.setRedPacketTitle("福利")
        prefs.setDefinition(2)
        prefs.setDisplayHeight(context, 1920)
        prefs.setDisplayWidth(context, 1080)
        prefs.setDanmakuSwitch(false)
        prefs.saveCommentDraftId(context, "d1")
        prefs.setKeyphoneChangshi("186")
        prefs.setOutsideNetIp(null)
        // All setters run before any readback, so a getter that read another setter's key would
        // show a wrong value here.
        assertEquals("ff0000", prefs.getDanmakuColor(context))
        assertEquals("福利", prefs.redPacketTitle)
        assertEquals(2, prefs.definition)
        assertEquals(1920, prefs.getDisplayHeight(context))
        assertEquals(1080, prefs.getDisplayWidth(context))
        assertEquals(false, prefs.isDanmakuSwitchOn)
        assertEquals("d1", prefs.getCommentDraftId(context))
        assertEquals("186", prefs.keyphoneChangshi)

        // After the clear, keyphoneChangshi must read back as an empty string rather than the
        // value set above.
        prefs.clearUnicomInfo(context)
        assertEquals("", prefs.keyphoneChangshi)
    }

    @Test
    fun baiduBindingInfoHasItsOwnKey() {
        // Writes straight into files named after their keys, so both getters pass only if each
        // reads its own file rather than a shared one.
        context.getSharedPreferences("key_bd_package_info", Context.MODE_PRIVATE).edit()
            .putString("key_bd_package_info", "package").commit()
        context.getSharedPreferences("key_bd_binding_info", Context.MODE_PRIVATE).edit()
            .putString("key_bd_binding_info", "binding").commit()
        assertEquals("package", prefs.getBdPackageInfo(context))
        assertEquals("binding", prefs.getBdBindingInfo(context))
    }
}
