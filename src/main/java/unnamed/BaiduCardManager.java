/*
 * Singleton that caches the card binding and package records, each parsed with Gson from JSON in
 * the preferences store. It derives two flags from them and also exposes a fixed binding page URL.
 * Class initialization loads both records once. Calling loadBindingInfo or loadPackageInfo again
 * re-reads the stored JSON and recomputes the matching flag. All state is static, so every caller
 * sees the same cached objects and flags.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavabex.StarsChinaTvApplication;
import com.quavabex.service.response.baiduholycard.BdBindingInfo;
import com.quavabex.service.response.baiduholycard.BdPackageInfo;

public final class BaiduCardManager {
    public static final BaiduCardManager INSTANCE;

    private static final String emptyValue = "";
    private static final String bindingUrl = "http://jing.baidu.com/h5/bdcard.html?channel=58";
    private static final int STATUS_UNBOUND = 1;
    private static final int STATUS_BINDING = 2;
    private static final int STATUS_BOUND = 3;
    private static boolean packageValid;
    private static boolean bindingEnabled;
    private static BdBindingInfo bindingInfo;
    private static BdPackageInfo packageInfo;

    static {
        INSTANCE = new BaiduCardManager();

        // The static record fields have no initializer, so both checks pass during class loading
        // and both records are read then.
        if (bindingInfo == null) {
            INSTANCE.loadBindingInfo();
        }

        if (packageInfo == null) {
            INSTANCE.loadPackageInfo();
        }
    }

    private BaiduCardManager() {
    }

    public final String getBindingUrl() {
        return bindingUrl;
    }

    /**
     * Whether the stored package is a Baidu card package (a product other than "0").
     */
    public final boolean isPackageValid() {
        return packageValid;
    }

    public final boolean isBindingEnabled() {
        return bindingEnabled;
    }

    public final void loadPackageInfo() {
        packageInfo = new Gson().fromJson(PrefsStore.INSTANCE.getBdPackageInfo(StarsChinaTvApplication.Companion.getInstance()), BdPackageInfo.class);
        boolean valid;
        if (packageInfo != null) {
            // Example: product "0" gives false, while any other product, including null, gives
            // true; a missing record gives false.
            valid = !TextUtils.equals("0", packageInfo.getProduct());
        } else {
            valid = false;
        }

        packageValid = valid;
    }

    public final void loadBindingInfo() {
        bindingInfo = new Gson().fromJson(PrefsStore.INSTANCE.getBdBindingInfo(StarsChinaTvApplication.Companion.getInstance()), BdBindingInfo.class);
        boolean enabled = true;
        // A missing record, or one whose isEnable is false, leaves the flag false.
        if (bindingInfo == null || !bindingInfo.isEnable()) {
            enabled = false;
        }

        bindingEnabled = enabled;
    }

}
