/*
 * Returns the TTAdManager for a context and applies the app id, name and title-bar theme only on
 * the first call. A flag checked twice, the second time under the class lock, guards that first
 * call.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

public class TtAdManagerHolder {
    private static boolean sInit;

    private static void configure(TTAdManager ttAdManager) {
        // Setters are chained on the manager returned by the factory.
        ttAdManager.setAppId("YOUR_TT_APP_ID").setName("手机电视").setTitleBarTheme(0);
    }

    public static TTAdManager getAdManager(Context context) {
        TTAdManager ttAdManager = TTAdManagerFactory.getInstance(context);
        if (!sInit) {
            synchronized (TtAdManagerHolder.class) {
                if (!sInit) {
                    configure(ttAdManager);
                    sInit = true;
                }
            }
        }
        return ttAdManager;
    }
}
