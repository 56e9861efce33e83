/*
 * Reads device identifiers and network state. The SIM serial reader turns a null context, a
 * missing telephony service or a null serial into "". It also catches the SecurityException thrown
 * when the phone-state permission is denied and returns "". The network checks hand off to
 * AppUtils, except the WAP check, which reads the active network itself.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

object NetworkUtil {
    /** The SIM card's serial number, "" where it can't be read. */
    @JvmStatic
    fun getSsn(context: Context?): String = try {
        (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simSerialNumber ?: ""
    } catch (e: SecurityException) {
        ""
    }

    /**
     * A null serial becomes "".
     */
    @JvmStatic
    fun getSn(): String = Build.SERIAL ?: ""

    /**
     * A null context or a null ANDROID_ID gives "".
     */
    @JvmStatic
    fun getAdid(context: Context?): String =
            context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = AppUtils.isNetworkConnected(context)

    @JvmStatic
    fun isMobileNetwork(context: Context): Boolean = AppUtils.isMobileNetwork(context)

    /**
     * A mobile connection through a WAP gateway (its APN names "wap"), which can't download.
     */
    @JvmStatic
    fun isWapNetwork(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the answer is false.
        val info = connectivity.activeNetworkInfo ?: return false
        // Only mobile networks are checked, and the match is a case-insensitive substring of the
        // extra info: e.g. "CMWAP" matches, while null extra info gives false.
        return info.type == ConnectivityManager.TYPE_MOBILE &&
            info.extraInfo?.lowercase()?.contains("wap") == true
    }
}
