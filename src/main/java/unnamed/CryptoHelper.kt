/*
 * Hashes strings into hex digests and DES-encrypts or decrypts text with a password-derived key.
 * hmacSha1 and md5 return hex text, and encryptBase64 and decryptBase64 wrap desEncrypt and
 * desDecrypt with Base64. desEncrypt returns its ciphertext as an ISO-8859-1 string, and
 * encryptBase64 turns that string back into the same bytes before encoding. The object keeps no
 * state, and every call builds its own key and cipher.
 */
package unnamed

import android.util.Base64
import com.app.encrypt.EncryptUtil
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {
    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    fun hmacSha1(data: String, key: String): String {
        val secretKeySpec = SecretKeySpec(key.toByteArray(), "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(secretKeySpec)
        val digest = mac.doFinal(data.toByteArray())
        return toHexString(digest)
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits, so a byte of -1 becomes "FF" and 10
     * becomes "0A". The result is uppercase, and null or empty input gives "".
     */
    fun toHexString(bytes: ByteArray?): String {
        val sb = StringBuilder()
        var i = 0
        while (bytes != null && i < bytes.size) {
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
            i++
        }
        return sb.toString().uppercase()
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5(plainText: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(plainText.toByteArray())
        val b = md5.digest()
        var i: Int
        val buf = StringBuffer("")
        var offset = 0
        // Unlike toHexString, the output is lowercase. A negative byte is raised by 256, so -16
        // becomes 240, which is "f0". The 16-byte digest always gives 32 characters.
        while (offset < b.size) {
            i = b[offset].toInt()
            if (i < 0) i += 256
            if (i < 16) buf.append("0")
            buf.append(Integer.toHexString(i))
            offset++
        }
        return buf.toString()
    }

    @Throws(Exception::class)
    fun decryptBase64(str: String, key: String): String {
        // 将BASE64编码的字符串 解码为字节数组
        val buf = Base64.decode(str, Base64.DEFAULT)
        return desDecrypt(buf, key)
    }

    @Throws(Exception::class)
    fun encryptBase64(str: String, key: String): String {
        // ISO-8859-1 maps each character back to exactly one byte, so the ciphertext comes through
        // the String round trip unchanged.
        val buf = desEncrypt(str.toByteArray(), key).toByteArray(Charsets.ISO_8859_1)
        return Base64.encodeToString(buf, Base64.DEFAULT)
    }

    @Throws(Exception::class)
    fun desEncrypt(src: ByteArray, password: String): String {
        val sr = SecureRandom()
        // DESKeySpec takes the first 8 bytes of the password and throws InvalidKeyException if
        // there are fewer.
        val dks = DESKeySpec(password.toByteArray())
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val key = keyFactory.generateSecret(dks)
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.ENCRYPT_MODE, key, sr)
        val data = cipher.doFinal(src)
        return String(data, Charsets.ISO_8859_1)
    }

    @Throws(Exception::class)
    fun desDecrypt(src: ByteArray, password: String): String {
        val sr = SecureRandom()
        val dks = DESKeySpec(password.toByteArray())
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val key = keyFactory.generateSecret(dks)
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.DECRYPT_MODE, key, sr)
        val data = cipher.doFinal(src)
        // The plaintext is decoded as UTF-8, which matches the str.toByteArray() that
        // encryptBase64 applies before encrypting.
        return String(data)
    }
    /**
     * Returns the result of EncryptUtil.generateSecret unchanged.
     */
    fun secretFromLong(i: Long): Long = EncryptUtil.generateSecret(i)
    fun scrambleBits(value: Long): Long {
        val shiftAmount = (value % 64).toInt()
        // shl uses only the low six bits of the count, so a negative remainder such as -3 acts as
        // a shift of 61. The mask keeps the low four bits of each byte: a value of 3 becomes 24
        // (0x18), which masks to 0x08.
        return (value shl shiftAmount) and 0x0F0F0F0F0F0F0F0FL
    }
}
