/*
 * Unit checks for the app's helpers under Robolectric: CryptoHelper digests, hex and DES
 * decryption, UnicodeUnescaper, SerializationUtils, AppUtils version comparison and device checks,
 * ContentItem equality, and two small beans. Each test builds its own inputs, so none depends on
 * another.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun cryptoHelperDigestsAndDecrypts() {
        // hmacSha1 and toHexString give uppercase hex, while md5 gives lowercase. toHexString pads
        // each byte to two digits, so 10 becomes 0A and -1 becomes FF.
        assertEquals("DE7C9B85B8B78AA6BC8A7A36F70A90701C9DB4D9",
            CryptoHelper.hmacSha1("The quick brown fox jumps over the lazy dog", "key"))
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CryptoHelper.md5(""))
        assertEquals("0AFF", CryptoHelper.toHexString(byteArrayOf(10, -1)))

        // What the server sends: DES ciphertext of the phone number, Base64-encoded.
        val key = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec("secret-8".toByteArray()))
        // A bare "DES" uses the provider's default mode and padding, so decryptBase64 has to undo
        // that same transformation. DESKeySpec takes the first eight bytes of the key string.
        val cipher = Cipher.getInstance("DES").apply { init(Cipher.ENCRYPT_MODE, key) }
        val sent = Base64.getEncoder().encodeToString(cipher.doFinal("13800000000".toByteArray()))
        assertEquals("13800000000", CryptoHelper.decryptBase64(sent, "secret-8"))

        // 3 shl 3 is 0x18, and the mask keeps only its 0x08 bit, so scrambleBits(3) must return 8.
        assertEquals(0x0F0F0F0F0F0F0F0FL and (3L shl 3), CryptoHelper.scrambleBits(3L))
        // Two calls with the same input must give equal results, so the output depends on the long
        // alone.
        assertEquals(CryptoHelper.secretFromLong(42L), CryptoHelper.secretFromLong(42L))
    }

    @Test
    fun unicodeEscapesDecode() {
        assertEquals("你好", UnicodeUnescaper.unescapeUnicode("\\u4f60\\u597d"))
        assertEquals("plain", UnicodeUnescaper.unescapeUnicode("plain"))
        // Null gives an empty string rather than throwing.
        assertEquals("", UnicodeUnescaper.unescapeUnicode(null))
    }

    @Test
    fun serializationRoundTripsAndRejectsGarbage() {
        val item = ContentItem().apply { id = "7"; name = "HD" }
        val back = SerializationUtils.INSTANCE.deserialize(SerializationUtils.INSTANCE.serialize(item)) as ContentItem
        assertEquals("HD", back.name)
        // Bytes that are not a serialized object give null. A list holding a plain Any cannot be
        // serialized and gives an empty array. Neither case throws.
        assertNull(SerializationUtils.INSTANCE.deserialize(byteArrayOf(1, 2, 3)))
        assertArrayEquals(ByteArray(0), SerializationUtils.INSTANCE.serialize(arrayListOf<Any>(Any())))
    }

    @Test
    fun versionsCompareByNumberedParts() {
        // Parts compare as numbers, so 2 is below 10 even though "2" sorts after "10" as text.
        // Missing trailing parts count as zero, so 1.2 equals 1.2.0 and is below 1.2.1.
        assertEquals(-1, AppUtils.compareVersion("1.2", "1.10"))
        assertEquals(1, AppUtils.compareVersion("2.0", "1.9.9"))
        assertEquals(0, AppUtils.compareVersion("1.2.0", "1.2"))
        assertEquals(-1, AppUtils.compareVersion("1.2", "1.2.1"))
        assertEquals(1, AppUtils.compareVersion("1.2.1", "1.2"))
        assertEquals(0, AppUtils.compareVersion("", "1.0"))
    }

    @Test
    fun appUtilsChecks() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("5d41402abc4b2a76b9719d911017c592", AppUtils.md5("hello"))
        assertTrue(AppUtils.isCollectionEmpty(null))
        assertFalse(AppUtils.isCollectionEmpty(listOf(1)))
        // Robolectric's default connectivity reports a connected network.
        assertTrue(AppUtils.isNetworkConnected(context))
        assertEquals(context.resources.displayMetrics.widthPixels, AppUtils.getScreenWidth(context))
        // No build.prop here: neither vendor system is detected.
        assertFalse(AppUtils.isEmui)
        assertFalse(AppUtils.isMiui)
    }

    @Test
    fun contentItemsAreEqualByIdOnly() {
        val a = ContentItem().apply { id = "1"; name = "SD" }
        assertEquals(a, ContentItem().apply { id = "1"; name = "HD" })
        assertNotEquals(a, ContentItem().apply { id = "2" })
        // Two items without an id are unequal, yet the next test shows that such an item still
        // equals itself.
        assertNotEquals(ContentItem(), ContentItem())
        assertEquals(listOf(a).indexOf(ContentItem().apply { id = "1" }), 0)
    }

    @Test
    fun contentItemsOfOneIdAreOneKeyAndAnItemWithoutIdIsFoundInAList() {
        // Equal ids give equal hash codes, so the set keeps only one of the two items.
        assertEquals(1, hashSetOf(ContentItem().apply { id = "1" }, ContentItem().apply { id = "1" }).size)
        val noId = ContentItem()
        assertEquals(0, listOf(noId).indexOf(noId))
    }

    @Test
    fun smallBeansKeepTheirRules() {
        val holder = StringHolder()
        assertEquals("", holder.string)
        try {
            holder.setString(null)
            // Only IllegalArgumentException is caught, so this AssertionError still fails the test
            // when null is accepted.
            throw AssertionError("null accepted")
        } catch (expected: IllegalArgumentException) {
        }
        val params = AdParams().apply { appKey = "k"; html5 = true }
        // The boolean fields print as 1 or 0 after =>: html5 was set true, and gdt keeps its
        // default false.
        assertTrue(params.toString().contains("html5=>1 gdt=>0"))
    }
}
