/*
 * Holds process-wide ad settings in one lazily created instance: init records the context, app
 * key, source, channel and installed version name, then starts the InMobi and Baidu ad SDKs. The
 * getters return null for context, channel and source until init has run. BASE_URL is a public
 * mutable static, so setBaseUrl changes the endpoint seen by every reader of the field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.inmobi.sdk.InMobiSdk;

public class AdEnvironment {
    public static String BASE_URL = "http://apiv1.adserver.example";
    public static final int OS_TYPE = 1;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    @SuppressLint("StaticFieldLeak")
    private static AdEnvironment instance;
    private String appKey = "";
    private String appVersion;
    private String channel;
    /**
     * Starts true; only setEnabled changes it.
     */
    private boolean enabled = true;
    private String source;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static AdEnvironment getInstance() {
        if (instance == null) {
            instance = new AdEnvironment();
        }
        return instance;
    }

    /**
     * Fields are stored before the SDK calls because initInMobi and initBaiduAd read the static
     * appContext; calling init again overwrites every stored value.
     */
    public void init(Context context, String appKey, String source, String channel) {
        appContext = context;
        this.channel = channel;
        this.source = source;
        appVersion = readVersionName(context);
        this.appKey = appKey;
        Log.i("AdEnvironment", "init sdk version = 1.0");
        initInMobi();
        initBaiduAd();
    }

    private void initInMobi() {
        InMobiSdk.init(appContext, "YOUR_INMOBI_ACCOUNT_ID");
    }

    private void initBaiduAd() {
        AdView.setAppSid(appContext, "YOUR_BAIDU_APP_SID");
    }

    public String getAppKey() {
        return appKey;
    }

    public Context getContext() {
        return appContext;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getSource() {
        return source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the installing package's versionName, or an empty string when the package info is
     * null, the name is empty, or the lookup throws.
     */
    private static String readVersionName(Context context) {
        String versionName = "";
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    versionName = pi.versionName;
                    if (TextUtils.isEmpty(versionName)) {
                        versionName = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Writes the static field, so the change is visible to all code reading
     * AdEnvironment.BASE_URL, not only through this instance.
     */
    public void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }
}
