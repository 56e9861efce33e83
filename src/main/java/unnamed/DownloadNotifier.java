/*
 * Reports one download's progress and result to the user through a status-bar notification, toasts
 * and analytics events, acting as the listener a Downloader calls. The constructor builds the
 * notification and registers a receiver for a per-tag cancel broadcast. Tapping the notification
 * sends that broadcast, and the receiver removes the notification and cancels the Downloader given
 * to setCallback. onDownloadStart posts the notification, onProgress reposts it with a throttled
 * percentage, and success or failure removes it. After success, installApk opens the file and
 * posts a separate tap-to-open notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import hjkdtv.moblie.R;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

/**
 * 下载通知，实现DownloadListener接口接收下载结果或进度，执行操作（更新通知栏，OpenFile....）
 */
public class DownloadNotifier implements Downloader.DownloadListener {

    /**
     * The tag is appended to this prefix, so each tag gets its own broadcast action and receiver;
     * notifiers sharing a tag would both react to one tap.
     */
    private static final String CANCEL_ACTION = "acmemedia.intent.action.cancel_download_";
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Never assigned here, so it stays 0; the tag alone tells this notifier's notification apart
     * in notify and cancel.
     */
    private int notificationId;
    private String notificationTag;
    private Context context;
    private String appName = "";  //下载的文件名字（去掉.apk后缀）
    private String fileName;
    /**
     * Becomes true only through hideProgress with cancelOnDone set; after that onProgress stops
     * reposting the notification.
     */
    private boolean progressSuppressed = false;
    private boolean cancelOnDone = false;
    private Downloader callback;

    public DownloadNotifier(Context context, String notificationTag, boolean cancelOnDone) {
        super();
        this.context = context;
        this.notificationTag = notificationTag;
        this.cancelOnDone = cancelOnDone;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.logo;
        notification.when = System.currentTimeMillis();
        // A tap on the notification cancels the download, through cancelReceiver.
        Intent cancelIntent = new Intent(CANCEL_ACTION + notificationTag);
        notification.contentIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
        context.registerReceiver(cancelReceiver, new IntentFilter(cancelIntent.getAction()));
    }

    /**
     * 设置取消下载时要通知的下载器
     * @param callback 下载器
     */
    public void setCallback(Downloader callback) {
        this.callback = callback;
    }

    /**
     * fileName is whatever onDownloadStart resolved, or null if no start was reported; without a
     * callback the download is only hidden, not stopped.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (notificationManager != null && notification != null) {
                notificationManager.cancel(notificationTag, notificationId);
            }

            hideProgress();
            HashMap<String,String> values = new HashMap<String,String>();
            values.put("name",fileName);
            Analytics.onEvent(context,"download_cancel", values);
            if (callback != null) {
                callback.cancel();
            }
        }
    };

    /**
     * Only records state: on API 14 and above with cancelOnDone set, the first call sets
     * progressSuppressed, and later calls change nothing.
     */
    private void hideProgress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !progressSuppressed) {

            if (cancelOnDone) {
                progressSuppressed = true;
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String fileName) {
        // Name choice: a non-null argument wins, then a name kept from an earlier start, then one
        // guessed from the URL by URLUtil.
        if (fileName != null) {
            this.fileName = fileName;
        }
        if (this.fileName == null) {
            this.fileName = URLUtil.guessFileName(url, null, null);
        }
        if (!TextUtils.isEmpty(this.fileName)) {
            if (this.fileName.endsWith(".apk") || this.fileName.endsWith(".APK")) {
                // The extension is cut from the end; "game.apk" gives "game". Other cases such as
                // ".Apk" keep the full name.
                appName = this.fileName.substring(0, this.fileName.length() - 4);
            }else {
                appName = this.fileName;
            }
        }

        // Posted with the same tag and id that onProgress and the cancel calls use, so they all
        // act on this one notification.
        notificationManager.notify(notificationTag, notificationId, notification);
        handler.sendEmptyMessage(102);
    }

    /**
     * Throttle state for onProgress: time of the last accepted update, time of the last simulated
     * step, and the simulated percentage.
     */
    long lastUpdateTime = 0;
    long lastIncrementTime = 0;
    int fakeProgress = 0;

    @Override
    public void onProgress(int progress, int contentLength, String path) {

        // Calls within 200 ms of the last accepted one are dropped entirely, so the final reported
        // progress may not be shown.
        if (System.currentTimeMillis() - lastUpdateTime > 200) {
            lastUpdateTime = System.currentTimeMillis();
            // Example: 512 of 2048 bytes gives 25. The result is negative only when progress is
            // positive and contentLength negative; for example, 300 of -1 gives -30000.
            int p = Double.valueOf((progress * 1.0 / contentLength) * 100).intValue();
            if (p < 0) {
                // With a negative length, a simulated value grows by 6 at most once per second
                // while under 95: 6, 12, ... 90, 96, then it stops. Between steps p stays negative
                // and nothing is posted.
                if (System.currentTimeMillis() - lastIncrementTime >= 1000 && fakeProgress < 95) {
                    fakeProgress += 6;
                    p = fakeProgress;
                    lastIncrementTime = System.currentTimeMillis();
                }
            }

            if (p >= 0 && !progressSuppressed) {
                notification.extras.putInt(Notification.EXTRA_PROGRESS_MAX, 100);
                notification.extras.putInt(Notification.EXTRA_PROGRESS, p);
                notificationManager.notify(notificationTag, notificationId, notification);
            }
        }

    }

    /**
     * The analytics event uses the name resolved at start, while the file opened is saveDir joined
     * with the fileName argument.
     */
    @Override
    public void onDownloadSuccess(int id, String uri, String saveDir, String fileName) {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(notificationTag, notificationId);
        }

        hideProgress();
        handler.sendEmptyMessage(100);
        installApk(saveDir, fileName);

        HashMap<String,String> values = new HashMap<String,String>();
        values.put("name",this.fileName);
        Analytics.onEvent(context.getApplicationContext(),"download_success", values);
    }

    @Override
    public void onDownloadFailed(int reason, String uri, String fileName) {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(notificationTag, notificationId);
        }

        hideProgress();
        handler.sendEmptyMessage(101);

        HashMap<String,String> values = new HashMap<String,String>();
        values.put("name",this.fileName);
        Analytics.onEvent(context.getApplicationContext(),"download_faild", values);
    }

    /**
     * Opens dir/fileName with ACTION_VIEW and the MIME type from MimeTypes; a missing handler is
     * caught and only printed. The same intent then backs a new auto-cancelling notification, so a
     * later tap opens the file again. The install_app event is sent whether or not an activity
     * started.
     */
    public void installApk(String dir, String fileName) {
        Notification notification = new Notification();
        notification.icon = R.drawable.logo;
        notification.tickerText = "下载完成";
        notification.when = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //下载的apk文件的绝对路径
        File file = new File(dir + "/" + fileName);
        String mimeType = MimeTypes.getMimeType(file);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

        HashMap<String,String> values = new HashMap<String,String>();
        values.put("name",fileName);
        Analytics.onEvent(context.getApplicationContext(),"install_app", values);
        //这样才能点击弹出可点击的通知
        notification.contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击消除
        // A fresh random id, seeded with the current time, keeps completion notifications of
        // separate downloads from normally replacing one another.
        int id = (new Random(System.currentTimeMillis())).nextInt();
        notificationManager.notify(id, notification);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this notifier. Codes 100, 101 and 102 show done, failed and started toasts, each prefixed
     * with appName.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Toast.makeText(context.getApplicationContext(), appName + "下载完成", Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    Toast.makeText(context.getApplicationContext(), appName + "下载失败!", Toast.LENGTH_SHORT).show();
                    break;
                case 102:
                    Toast.makeText(context.getApplicationContext(), appName + "开始下载了呢", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

}
