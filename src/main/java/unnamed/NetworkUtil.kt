package unnamed

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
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
        val info = connectivity.activeNetworkInfo ?: return false
        return info.type == ConnectivityManager.TYPE_MOBILE &&
            info.extraInfo?.lowercase()?.contains("wap") == true
    }
}
