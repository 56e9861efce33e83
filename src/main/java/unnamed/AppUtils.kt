/*
 * Small app-wide helpers: a cached screen width, checks on the active network, lowercase hex MD5
 * of a UTF-8 string, the debuggable flag, dotted version comparison, and detection of two vendor
 * ROMs by reading build properties. Everything sits in one stateless object, apart from the cached
 * width, so callers use it directly without setup. The network checks query ConnectivityManager on
 * every call and treat a missing active network as "no". The ROM checks open build properties
 * through BuildPropReader and count a ROM as present when any one of its property keys exists.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.text.TextUtils
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 应用级别的一些小工具方法
 */
object AppUtils {
    private val EPG_TAG = "EPG"

    private val paramSeparator = "&"
    private val keyValueSeparator = "="

    val conMoreAction = "con_more"
    val funFavoriteAction = "fun_favorite"
    val funCancelFavoriteAction = "fun_cancelfavorite"

    private val TAG = "AppUtils"

    /**
     * Cache for getScreenWidth; 0 means the width has not been read yet.
     */
    private var screenWidth = 0

    /**
     * 获取屏幕宽度
     * @return 屏幕宽度
     */
    fun getScreenWidth(ctx: Context): Int {
        // Only the first call reads display metrics, so later calls return that first width even
        // if the context or orientation differs.
        if (screenWidth == 0)
            screenWidth = ctx.resources.displayMetrics.widthPixels
        return screenWidth
    }

    /**
     * 判断是否有网络
     * @return true：有  false：无
     */
    fun isNetworkConnected(ctx: Context): Boolean {
        val connectivity = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        // No active network (null info) counts as not connected.
        return info?.isConnected ?: false
    }

    /**
     * 判断是否是手机网络
     */
    fun isMobileNetwork(ctx: Context): Boolean {
        val connectivity = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        // A null info makes the left side null, which never equals TYPE_MOBILE, so the result is
        // false with no network.
        return info?.type == ConnectivityManager.TYPE_MOBILE
    }

    /**
     * 检查是否为wifi
     */
    fun isWifiNetwork(ctx: Context): Boolean {
        val connectivity = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        return info?.type == ConnectivityManager.TYPE_WIFI
    }

    fun md5(string: String): String? {
        try {
            // The checked exceptions are caught below and turn into a null result instead of a
            // thrown error.
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(string.toByteArray(charset("UTF-8")))

            // Convert it to hexadecimal format
            val sb = StringBuilder(2 * bytes.size)
            for (b in bytes) {
                // Masking with 0xFF turns a signed byte into 0..255, e.g. byte -1 becomes 255 and
                // is written "ff".
                val localByte = b.toInt() and 0xFF
                // Values below 16 get a leading zero so every byte takes two hex digits, e.g. 10
                // becomes "0a"; the result is always 32 characters.
                if (localByte < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(localByte))
            }

            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return null 
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return null 
        }
    }

    /**
     * 是否处于调试模式
     */
    fun isDebuggableApp(context: Context): Boolean {
        try {
            // `and` binds tighter than `!=`, so this tests whether the FLAG_DEBUGGABLE bit is set
            // in the flags.
            return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            return false 
        }

    }

    /**
     * 版本号比较
     * 返回值：0为相等，-1为v1小于v2，1为v1大于v2
     */
    fun compareVersion(v1: String, v2: String): Int {
        // If either string is empty the method falls through and returns 0, as if the versions
        // were equal.
        if (!TextUtils.isEmpty(v1)
                && !TextUtils.isEmpty(v2)) {
            if (TextUtils.equals(v1, v2)) {
                return 0
            }
            // Split with limit 0 plus dropLastWhile removes trailing empty segments, so "1.2."
            // gives ["1","2"].
            val verStr1 = v1.split("\\.".toRegex(), 0).dropLastWhile({ it.isEmpty() }).toTypedArray()
            val verStr2 = v2.split("\\.".toRegex(), 0).dropLastWhile({ it.isEmpty() }).toTypedArray()
            val minLen = Math.min(verStr1.size, verStr2.size)
            var diff = 0
            val maxLen = Math.max(verStr1.size, verStr2.size)
            // Compares the shared prefix numerically, not as text, so "1.10" is greater than "1.9"
            // because 10 > 9.
            for (i in 0..minLen - 1) {
                var ver1 = 0
                var ver2 = 0

                try {
                    ver1 = Integer.parseInt(verStr1[i])
                    ver2 = Integer.parseInt(verStr2[i])
                } catch (e: NumberFormatException) {
                    Logger.e(TAG, "compareVersion() e = " + e.message)
                }

                diff = ver1.compareTo(ver2)
                if (diff > 0) {
                    return 1
                } else if (diff < 0) {
                    return -1
                }
            }

            // Reached only when the shared prefix is equal; with equal segment counts the versions
            // are equal.
            if (minLen == maxLen) {
                return 0
            } else {
                //如果长度大的版本号多出的数字都为0，实际版本号是相等的
                val vers = if (verStr1.size > verStr2.size) verStr1 else verStr2
                for (i in minLen..maxLen - 1) {
                    // Any non-zero extra segment decides the result: "1.2" vs "1.2.0" returns 0,
                    // while "1.2" vs "1.2.1" returns -1 because the longer array is verStr2.
                    if (Integer.parseInt(vers[i]) > 0) {
                        // contentEquals tells which side is longer: if vers is v2's segments then
                        // v2 is greater (-1), otherwise v1 is greater (1).
                        if (verStr2.contentEquals(vers)) {
                            return -1
                        } else {
                            return 1
                        }
                    }
                }
                return 0
            }
        }

        return 0
    }

    fun isCollectionEmpty(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    /**
     * 当前机型是否是EMUI 对应的构建属性ro.build.version.emui与ro.confg.hw_systemversion
     * @return 是 true 非 false
     */
    val isEmui: Boolean
        get() {
            // Any exception, including a failure opening the properties, makes the result false.
            try {
                val prop = BuildPropReader.open()
                // The null default makes getProperty return null for a missing key, so either key
                // being present is enough.
                return if (prop.getProperty(AppUtils.emuiVersionProp, null) != null
                        || prop.getProperty(AppUtils.hwSystemVersionProp, null) != null)
                    true
                else
                    false
            } catch (e: Exception) {
                return false
            }

        }

    /**
     * 是否处于调试模式
     */
    fun isDebuggableFlagSet(context: Context): Boolean {
        try {
            return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * 当前机型是否是MIUI 对应的构建属性ro.miui.ui.version.code、ro.miui.ui.version.name与ro.miui.internal.storage
     * @return 是 true 非 false
     */
    val isMiui: Boolean
        get() {
            // Unlike isEmui, only IOException is caught here, so other exceptions propagate to the
            // caller.
            try {
                val prop = BuildPropReader.open()
                return if (prop.getProperty(AppUtils.miuiVersionCodeProp, null) != null
                        || prop.getProperty(AppUtils.miuiVersionNameProp, null) != null
                        || prop.getProperty(AppUtils.miuiStorageProp, null) != null)
                    true
                else
                    false
            } catch (e: IOException) {
                return false
            }

        }

    fun <T> isNull(o: T): Boolean {
        return o == null
    }

    /**
     * Build property keys used by isEmui and isMiui.
     */
    private val emuiVersionProp = "ro.build.version.emui"
    private val hwSystemVersionProp = "ro.confg.hw_systemversion"
    private val miuiVersionCodeProp = "ro.miui.ui.version.code"
    private val miuiVersionNameProp = "ro.miui.ui.version.name"
    private val miuiStorageProp = "ro.miui.internal.storage"
}
