/*
 * Shows a download in a custom-layout notification with a progress bar and cancel button, and
 * reacts to the callbacks of BaseDownloadTask. The constructor builds the notification and
 * registers a broadcast receiver at once; onPreExecute posts it, onProgressChange updates it, and
 * onSuccess or onFailed remove it. A tap on cancel, or the shared quit broadcast, cancels the
 * notification and, if setFileInfo has already supplied a file id, the download in
 * DownloadManager. On success the saved file is opened and a separate completion notification is
 * posted. Toasts for start and failure go through a Handler, and Analytics receives an event for
 * cancel, install, success and failure.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.RemoteViews
import android.widget.Toast
import hjkdtv.moblie.R
import java.io.File
import java.util.HashMap
import java.util.Random

/**
 * autoUnregister controls whether the receiver is unregistered after cancel, success or failure;
 * when false it stays registered.
 */
internal class NotificationDownloader
/**
 * @param fileName 如果为空，自动从fileUrl中猜
 */
(context: Context, private val fileUrl: String, fileName: String?, private val autoUnregister: Boolean) : BaseDownloadTask() {

    // Holds the application context, so the downloader does not keep the caller's Activity alive.
    private val context: Context
    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null
    // Tag and id come from this instance's toString and hashCode, so each downloader posts,
    // updates and cancels its own notification.
    private var notificationTag: String? = null
    private var notificationId: Int = 0
    private var fileName: String?
    private var fileId: Int = 0
    // Time of the last notification update, used to throttle progress updates to one per 200 ms.
    private var lastUpdateTime: Long = 0
    // lastPulseTime and pulseProgress drive the fake progress used when the real fraction cannot
    // be computed.
    private var lastPulseTime: Long = 0
    private var pulseProgress: Int = 0
    // Guards against unregistering twice; progress notifications are also only posted while this
    // is true.
    private var receiverRegistered: Boolean = false
    // Empty until setFileInfo is called; openFile does nothing while it is empty.
    private var savePath = ""

    // Created with no Looper argument, so the toasts run on the looper of the thread that
    // constructs this object.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_FINISH) {
                Toast.makeText(this@NotificationDownloader.context, (this@NotificationDownloader.fileName ?: "") + this@NotificationDownloader.context.getString(R.string.download_finish), Toast.LENGTH_SHORT).show()
            } else if (msg.what == MSG_START) {
                Toast.makeText(this@NotificationDownloader.context, (this@NotificationDownloader.fileName ?: "") + this@NotificationDownloader.context.getString(R.string.download_start), Toast.LENGTH_SHORT).show()
            } else if (msg.what == MSG_FAILED) {
                Toast.makeText(this@NotificationDownloader.context, (this@NotificationDownloader.fileName ?: "") + this@NotificationDownloader.context.getString(R.string.download_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            val action = intent.action
            Logger.d(logTag, "[onReceive] action=>$action")
            // Accepts this instance's own click action (the action name with notificationId
            // appended) or the shared quit action, which every registered downloader receives.
            if (cancelClickAction + notificationId == action || cancelQuitAction == action) {
                if (notificationManager != null && notification != null) {
                    notificationManager?.cancel(notificationTag, notificationId)
                }
                val args = HashMap<String, String>()
                args["name"] = fileName ?: ""
                Analytics.report(context.applicationContext, "download_cancel", args)
                // A fileId of 0 means setFileInfo has not supplied an id, so there is no download
                // to cancel.
                if (fileId != 0) {
                    DownloadManager.getInstance().cancelDownload(fileId, savePath)
                }
                this@NotificationDownloader.unregisterReceiver()
            }
        }
    }

    init {
        Logger.d(logTag, "[AppDownloadNotification] fileUrl=>$fileUrl, fileName=>$fileName")
        this.context = context.applicationContext
        // TextUtils.isEmpty is true for both null and "", so either case falls back to a name
        // guessed from the URL as an APK.
        this.fileName = if (TextUtils.isEmpty(fileName)) URLUtil.guessFileName(fileUrl, null, apkMimeType) else fileName
        initNotification()
    }

    private fun initNotification() {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notification = Notification()
        notification?.icon = R.drawable.logo
        notification?.tickerText = this.context.getString(R.string.download_start)
        notification?.`when` = System.currentTimeMillis()
        // Must run before the receiver is registered, because the cancel action name uses
        // notificationId.
        notificationTag = this.toString()
        notificationId = this.hashCode()
        Logger.d(logTag, "[init] mNtag=>$notificationTag, mNid=>$notificationId")
        if (AppUtils.isEmui) {
            notification?.contentView = RemoteViews(context.packageName, R.layout.notification_download_emui)
        } else {
            notification?.contentView = RemoteViews(context.packageName, R.layout.notification_download)
        }
        // Appending notificationId makes each instance's cancel intent distinct even though every
        // PendingIntent uses request code 0.
        val cancelIntent = Intent(cancelClickAction + notificationId)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE)
        notification?.contentView?.setOnClickPendingIntent(R.id.btn_cancel, pendingIntent)
        val filter = IntentFilter(cancelClickAction + notificationId)
        filter.addAction(cancelQuitAction)
        context.registerReceiver(downloadReceiver, filter)
        receiverRegistered = true
        // Progress is shown in percent, so the bar maximum is 100.
        notification?.contentView?.setProgressBar(R.id.pb, 100, 0, false)
        //点击notification不做任何事
        val notificationIntent = Intent()
        notification?.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun setFileInfo(fileId: Int, savePath: String) {
        this.fileId = fileId
        this.savePath = savePath
    }

    private fun unregisterReceiver() {
        if (receiverRegistered && autoUnregister) {
            receiverRegistered = false
            context.unregisterReceiver(downloadReceiver)
        }
    }

    fun openFile() {
        val path = savePath
        Logger.d(logTag, "[openFile] path=>$path")
        if (path.isEmpty()) {
            return
        }
        val saveFile = File(path)
        val mime = MimeTypes.getMimeType(saveFile)
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(Uri.fromFile(saveFile), mime)
        // Built now but only used as the tap action of the completion notification, so tapping it
        // opens the file again.
        val contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        //2、open file
        try {
            // With no app able to view this MIME type, the error is only printed and the method
            // goes on to report and notify.
            context.startActivity(intent)
        } catch(e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        //3、Analytics report
        val args = HashMap<String, String>()
        args["name"] = fileName ?: ""
        Analytics.report(context, "install_app", args)
        //4、creat notification to prompt intall
        val random = Random(System.currentTimeMillis())
        // A random id keeps several completion notifications from replacing each other.
        val id = random.nextInt()
        // Notification channels exist from API 26; the channel must be created before notifying on
        // it.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager?.createNotificationChannel(NotificationChannel("app_download",
                    ResourceHelper.getString(R.string.download), NotificationManager.IMPORTANCE_DEFAULT))
        }
        @Suppress("DEPRECATION")
        val notification = NotificationCompat.Builder(context, "app_download")
                .setContentTitle(fileName)
                .setContentText(ResourceHelper.getString(R.string.download_finish))
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build()
        notificationManager?.notify(id, notification)
    }

    override fun onPreExecute() {
        Logger.d(logTag, "[onPreExecute]")
        if (fileName == null) {
            fileName = URLUtil.guessFileName(fileUrl, null, null)
        }
        notification?.contentView?.setTextViewText(R.id.tv_filename, fileName)
        // Posts the progress notification for the first time, under this instance's tag and id.
        notificationManager?.notify(notificationTag, notificationId, notification)
        handler.sendEmptyMessage(MSG_START)
    }

    override fun onProgressChange(fileSize: Long, downloadedSize: Long) {
        Logger.d(logTag, "[onProgressChange] fileSize=>$fileSize, downloadedSize=>$downloadedSize")
        //防止过于频繁的更新通知
        if (System.currentTimeMillis() - lastUpdateTime > 200) {
            lastUpdateTime = System.currentTimeMillis()
            // Example: 5,000,000 of 10,000,000 bytes gives 50; a negative fileSize gives a
            // negative fraction, which means progress is unknown.
            var fraction = (downloadedSize.toDouble() * 1.0 / fileSize * 100).toInt()
            //无法计算进度时，每秒递增一次伪进度
            if (fraction < 0 && System.currentTimeMillis() - lastPulseTime >= 1000 && pulseProgress < 95) {
                // Adds 6 at most once per second while below 95, so the fake value goes 6, 12, ...
                // 90, 96 and then stops.
                pulseProgress += 6
                fraction = pulseProgress
                lastPulseTime = System.currentTimeMillis()
            }
            // Negative fractions between pulses are skipped, leaving the last shown progress in
            // place.
            if (fraction >= 0) {
                notification?.contentView?.setProgressBar(R.id.pb, 100, fraction, false)
                notification?.contentView?.setTextViewText(R.id.progressText, fraction.toString() + "%")
                // Once the receiver has been unregistered, later progress calls do not post the
                // notification again.
                if (receiverRegistered) {
                    notificationManager?.notify(notificationTag, notificationId, notification)
                }
            }
        }
    }

    override fun onSuccess() {
        // Removes the progress notification before openFile posts the completion one.
        if (notificationManager != null && notification != null) {
            notificationManager?.cancel(notificationTag, notificationId)
        }
        unregisterReceiver()
        openFile()
        val args = HashMap<String, String>()
        args["name"] = fileName ?: ""
        Analytics.report(context, "download_success", args)
    }

    // Cleans up like onSuccess, then shows a failure toast instead of opening a file.
    override fun onFailed() {
        if (notificationManager != null && notification != null) {
            notificationManager?.cancel(notificationTag, notificationId)
        }
        unregisterReceiver()
        handler.sendEmptyMessage(MSG_FAILED)
        val args = HashMap<String, String>()
        args["name"] = fileName ?: ""
        Analytics.report(context, "download_faild", args)
    }


    companion object {

        val packagesDir = "acmemedia/packages"
        val apkMimeType = "application/vnd.android.package-archive"
        /**
         * Base action for the cancel button; each instance appends its notificationId to it.
         */
        val cancelClickAction = "acmemedia.intent.action.cancel_on_click"
        /**
         * A single shared action, so one broadcast cancels every downloader whose receiver is
         * still registered.
         */
        val cancelQuitAction = "acmemedia.intent.action.cancel_on_quit"
        private val logTag = "AppDownloadNotification"
        /**
         * what codes of the messages sent to the Handler, each showing a different toast.
         */
        private val MSG_FINISH = 100
        private val MSG_FAILED = 101
        private val MSG_START = 102
    }

}
