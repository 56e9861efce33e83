/*
 * Casts the current channel's video from an Android activity to a DLNA renderer and shows the
 * casting state in a panel. The constructor inflates the panel and binds the UPnP and system
 * services, and their binders are stored in the SystemManager singleton, which the device search,
 * device choice and casting all read. A bottom popup lists the devices found by a background task
 * that refreshes the list every three seconds. Choosing a device, or clicking when one is already
 * chosen, shows the panel, wraps the channel URL in DIDL metadata and sends it through
 * DlnaController. While casting, a Handler polls the renderer's position every second and shows
 * the failure state after a run of zero readings. The class also acts as a MediaPlayerControl, and
 * release must be called to unbind the services and stop polling, the search and the DLNA service.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.MediaController
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.quavabex.play.dlna.DLNAService
import com.quavabex.webview.WebViewActivity
import com.lehoolive.dlna.service.BeyondUpnpService
import com.lehoolive.dlna.service.SystemService
import com.umeng.analytics.MobclickAgent

import hjkdtv.moblie.R

import org.greenrobot.eventbus.EventBus

class DlnaPanel : View.OnClickListener, MediaController.MediaPlayerControl {
    private lateinit var activity: Activity
    lateinit var root: View
    private var popupWindow: PopupWindow? = null
    private lateinit var retryView: TextView
    private lateinit var projectDeviceView: TextView
    private lateinit var stateIcon: ImageView
    private lateinit var changeUrlRetryView: TextView
    private var adapter: DeviceListAdapter? = null
    /**
     * True only when bindService reported success, so release unbinds only the connections that
     * were actually bound.
     */
    private var upnpBound = false
    private var systemBound = false
    private var playing = false
    private var panelVisible = false
    private lateinit var projectAssistantView: TextView
    /**
     * Counts consecutive position replies that report zero elapsed seconds; it is reset when
     * polling starts and whenever playback moves.
     */
    private var stallCount = 0
    /**
     * Search rounds done by the current task; it is set back to 0 in startSearch and again when
     * doInBackground begins.
     */
    private var searchCount = 0
    private var contentView: View? = null
    private var searchTask: DeviceSearchTask? = null
    private var hideTask: Runnable? = null
    private lateinit var upnpConnection: UpnpServiceConnection
    private lateinit var systemConnection: SystemServiceConnection
    var callback: PanelCallback? = null
        private set
    private var pollRunnable: Runnable? = null
    /**
     * Last values the renderer reported, in whole seconds; getDuration and getCurrentPosition
     * multiply them by 1000 to get milliseconds.
     */
    private var elapsedSeconds = 0
    private var durationSeconds = 0
    private lateinit var handler: PositionHandler
    private var urlProvider: UrlProvider? = null

    /**
     * The panel over activity, hidden until it casts; urlProvider gives the address the casting
     * service holds. It binds the DLNA services, which let it search for renderers.
     */
    constructor(activity: Activity, urlProvider: UrlProvider?) {
        this.activity = activity
        this.urlProvider = urlProvider
        root = LayoutInflater.from(activity).inflate(R.layout.view_dlna_panel, null, false)
        retryView = root.findViewById(R.id.project_retry)
        projectDeviceView = root.findViewById(R.id.project_device)
        stateIcon = root.findViewById(R.id.project_state)
        changeUrlRetryView = root.findViewById(R.id.change_retry)
        projectAssistantView = root.findViewById(R.id.project_assistant)
        for (id in intArrayOf(R.id.change_retry, R.id.project_assistant, R.id.project_back, R.id.project_retry)) {
            root.findViewById<View>(id).setOnClickListener(this)
        }
        handler = PositionHandler()
        // The renderer's position is asked for every second while casting.
        pollRunnable = object : Runnable {
            override fun run() {
                DlnaController.getPositionInfo(handler)
                handler.postDelayed(this, 1000L)
            }
        }
        upnpConnection = UpnpServiceConnection()
        systemConnection = SystemServiceConnection()
        // Binding is asynchronous: the services reach SystemManager only through the connection
        // callbacks, so a startSearch call made before that does nothing.
        upnpBound = activity.bindService(Intent(activity, BeyondUpnpService::class.java), upnpConnection, Context.BIND_AUTO_CREATE)
        systemBound = activity.bindService(Intent(activity, SystemService::class.java), systemConnection, Context.BIND_AUTO_CREATE)
    }

    fun isPanelVisible(): Boolean {
        return panelVisible
    }

    /**
     * Gives the title for the DIDL item, or an empty string if looking up the current channel
     * throws.
     */
    public fun getVideoName(): String {
        try {
            return ChannelManager.getCurrentChannel().videoName
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * The callback runs before panelVisible is set, so a call to isPanelVisible from inside the
     * callback still returns the old value. Each call also starts the DLNA service again.
     */
    fun showPortraitPanel() {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.layoutParams = params
        root.setBackgroundResource(R.drawable.project_portrait_bg)
        root.visibility = View.VISIBLE
        callback?.onPanelVisibilityChanged(true)
        panelVisible = true
        startDlnaService()
    }

    fun startDlnaService() {
        // The "content" extra is null when no UrlProvider was given.
        val intent = Intent(activity, DLNAService::class.java)
        intent.putExtra("content", urlProvider?.getPlayUrl())
        activity.startService(intent)
    }

    fun stopDlnaService() {
        val intent = Intent(activity, DLNAService::class.java)
        activity.stopService(intent)
    }

    fun showDevicePopup() {
        if (popupWindow == null) {
            createDevicePopup()
        }
        popupWindow?.dismiss()
        // Dismissing first keeps a popup that is already showing from being shown twice.
        popupWindow?.showAtLocation(root, Gravity.BOTTOM, 0, 0)
        // The activity window is dimmed to 70% only when the panel is not already visible; the
        // popup's dismiss listener sets the alpha back to 1.
        if (root.visibility != View.VISIBLE) {
            val window = activity.getWindow()
            val attributes = window.getAttributes()
            attributes.alpha = 0.7f
            window.setAttributes(attributes)
        }
        startSearch()
    }

    /**
     * Does nothing unless the UPnP service is already connected. AsyncTask.execute throws
     * IllegalStateException on a task that has already been started, and the empty catch swallows
     * it, so a call made while a search is running leaves that search going.
     */
    fun startSearch() {
        val systemManager = SystemManager.getInstance()
        if (systemManager.getUpnpService() != null) {
            if (searchTask == null) {
                searchTask = DeviceSearchTask()
            }
            try {
                searchCount = 0
                searchTask?.execute()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * cancel(true) interrupts the worker thread, which ends the sleep in doInBackground and stops
     * the loop.
     */
    fun stopSearch() {
        Log.i(TAG, "stopSearchDevice")
        if (searchTask != null) {
            searchTask?.cancel(true)
            searchTask = null
        }
    }

    private fun dismissPopupIfShown() {
        val popupView = contentView
        if (popupView != null && popupView.isShown()) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Builds the popup once and keeps its view and adapter in fields; showDevicePopup then reuses
     * that same popup on later calls.
     */
    protected fun createDevicePopup() {
        val view = LayoutInflater.from(activity).inflate(R.layout.device_list_popup_window, null, false)
        // Full width and 350 dp high, focusable so it takes touches and back presses.
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 350.0f), true)
        window.setAnimationStyle(R.style.PopupWindowBottomFade)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // A touch that reaches the popup's root view dismisses the popup; returning false leaves
        // the event unconsumed.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                dismissPopupIfShown()
                return false
            }
        })
        view.findViewById<View>(R.id.device_list_help).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "click_project_assistant")
                val intent = Intent()
                intent.setClass(activity, WebViewActivity::class.java)
                intent.putExtra(WebViewActivity.titleKey, "手机助手")
                intent.putExtra(WebViewActivity.urlKey, ServerConfig.getAssistantUrl())
                activity.startActivity(intent)
            }
        })
        window.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val window = activity.getWindow()
                val attributes = window.getAttributes()
                attributes.alpha = 1.0f
                window.setAttributes(attributes)
            }
        })
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val listView = view.findViewById<ListView>(R.id.device_list)
        val deviceAdapter = DeviceListAdapter(activity, 0)
        listView.setAdapter(deviceAdapter)
        // Clicking the device that is already selected only shows a toast. Otherwise the label and
        // adapter selection are updated, and if any identity or details field is null the
        // exception is only logged and the flow goes on. The item is still stored as the selected
        // device, and casting starts only if SystemManager then reports a selected device.
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                MobclickAgent.onEvent(activity, "click_select_device")
                val item = deviceAdapter.getItem(position)
                try {
                    val clickedUdn: String? = item?.identity?.udn?.identifierString
                    if (TextUtils.equals(clickedUdn, deviceAdapter.getSelectedUdn())) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.dlna_already_connect), Toast.LENGTH_SHORT).show()
                        return
                    }
                    projectDeviceView.setText(item!!.details.friendlyName)
                    deviceAdapter.setSelectedUdn(item.identity.udn.identifierString)
                } catch (e: Exception) {
                    Log.e(TAG, "onItemClick: some device info is null")
                }
                val systemManager = SystemManager.getInstance()
                systemManager.setSelectedDevice(item)
                stopSearch()
                if (hasSelectedDevice()) {
                    showPortraitPanel()
                    // connectSelected is called before playCurrentUrl, so sendCast is issued only
                    // after the controller has been told to connect to the chosen device.
                    DlnaController.connectSelected()
                    playCurrentUrl()
                }
                dismissPopupIfShown()
            }
        })
        this.popupWindow = window
        this.contentView = view
        this.adapter = deviceAdapter
    }

    /**
     * Calls the listener synchronously, and only when playType is not 4 and the URL is non-null.
     * In every other case nothing happens and the user gets no feedback; for example, with
     * playType 4 the listener is never called.
     */
    private fun fetchPlayUrl(listener: UrlListener) {
        val channel = ChannelManager.getCurrentChannel()
        val url = channel.videoUrl
        if (channel.playType != 4) {
            if (url == null) {
                return
            }
            listener.onUrlReceived(url)
        }
    }

    private fun playCurrentUrl() {
        fetchPlayUrl(object : UrlListener {
            override fun onUrlReceived(url: String) {
                startCasting(url)
            }
        })
    }

    /**
     * An empty URL only shows a toast. If generating the DIDL metadata throws, sendCast still runs
     * with null metadata. The panel is switched to the playing state and polling restarts right
     * after the cast is sent, without waiting for the renderer to confirm.
     */
    private fun startCasting(url: String) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "播放地址错误", Toast.LENGTH_SHORT).show()
            return
        }
        EventBus.getDefault().post(EventMessage<Any>(5242965))
        val item = buildMediaObject(url)
        val res = item.firstResource
        val resourceUrl = res.value
        val content = DIDLContent()
        content.addItem(item)
        val parser = DIDLParser()
        var metadata: String? = null
        try {
            metadata = parser.generate(content)
        } catch (e: Exception) {
            Log.e(TAG, "exception e " + e.message)
        }
        DlnaController.sendCast(resourceUrl, metadata)
        playing = true
        startPositionPolling()
        updateStateView(true)
    }

    /**
     * The mime type, size, duration and ids are fixed values and are not read from the stream;
     * only the title and URL change from one call to the next.
     */
    private fun buildMediaObject(url: String): Item {
        val title = getVideoName()
        val res = Res("video/mp4", 5481761L, "0:0:0", null, url)
        return Item("1234", "4567", title, "creator", res)
    }

    /**
     * Clears the service references in SystemManager as each connection is unbound, so later
     * searches see no service. It then stops polling and the search, and stops the DLNA service.
     */
    fun release() {
        if (upnpBound) {
            activity.unbindService(upnpConnection)
            upnpBound = false
            SystemManager.getInstance().setUpnpService(null)
        }
        if (systemBound) {
            activity.unbindService(systemConnection)
            systemBound = false
            SystemManager.getInstance().setSystemService(null)
        }
        stopPositionPolling()
        stopSearch()
        handler.removeCallbacks(hideTask)
        stopDlnaService()
    }

    /**
     * With a device already chosen, the cast starts again right away; otherwise the popup opens
     * and a search starts.
     */
    fun handleClick() {
        if (hasSelectedDevice()) {
            showPortraitPanel()
            updateDeviceName()
            playCurrentUrl()
        } else {
            showDevicePopup()
        }
    }

    /**
     * Resumes the renderer and restarts the once-per-second position polling.
     */
    public override fun start() {
        Log.i(TAG, "start()")
        playing = true
        DlnaController.resume()
        startPositionPolling()
    }

    /**
     * Stopping the polling also drops any queued position or error messages.
     */
    public override fun pause() {
        Log.i(TAG, "stop()")
        playing = false
        DlnaController.pause()
        stopPositionPolling()
    }

    public override fun canPause(): Boolean {
        return true
    }

    public override fun canSeekBackward(): Boolean {
        return false
    }

    public override fun canSeekForward(): Boolean {
        return false
    }

    public override fun getAudioSessionId(): Int {
        return 0
    }

    public override fun getBufferPercentage(): Int {
        return 0
    }

    /**
     * For example, a duration of 95 seconds is reported as 95000 milliseconds.
     */
    public override fun getDuration(): Int {
        return durationSeconds * 1000
    }

    public override fun getCurrentPosition(): Int {
        return elapsedSeconds * 1000
    }

    /**
     * Milliseconds are cut down to whole seconds before formatting, so 61500 becomes 61. The reply
     * goes to the position handler.
     */
    public override fun seekTo(position: Int) {
        DlnaController.seek(TimeFormatter.format(position / 1000), handler)
    }

    public override fun isPlaying(): Boolean {
        return playing
    }

    private fun updateDeviceName() {
        val device = SystemManager.getInstance().getSelectedDevice()
        if (device != null) {
            val details = device.details
            projectDeviceView.setText(details.friendlyName)
        } else {
            projectDeviceView.setText("请选择设备")
        }
    }

    private fun hasSelectedDevice(): Boolean {
        return SystemManager.getInstance().getSelectedDevice() != null
    }

    /**
     * Acts only while the popup is showing, so a state change that happens while the popup is
     * hidden is never shown.
     */
    private fun updateSearchState(searching: Boolean) {
        val window = popupWindow
        if (window != null && window.isShowing() && contentView != null) {
            val stateView: TextView? = contentView?.findViewById(R.id.device_list_state)
            val progressBar: View? = contentView?.findViewById(R.id.progressBar)
            if (searching) {
                progressBar?.setVisibility(View.VISIBLE)
                stateView?.setVisibility(View.VISIBLE)
                stateView?.setText(R.string.dlna_searching)
            } else {
                progressBar?.setVisibility(View.GONE)
                val listAdapter = adapter
                // The "no device" text appears only when the adapter exists and is empty; in every
                // other case the state line is hidden.
                if (listAdapter != null && listAdapter.isEmpty()) {
                    stateView?.setVisibility(View.VISIBLE)
                    stateView?.setText(R.string.dlna_no_device)
                } else {
                    stateView?.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears pending poll runnables and queued messages before
     * the new post, so only one poll loop runs at a time.
     */
    private fun startPositionPolling() {
        stallCount = 0
        handler.removeCallbacksAndMessages(null)
        handler.post(pollRunnable)
    }

    private fun stopPositionPolling() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun onPlayError() {
        Log.i(TAG, "onError")
        updateStateView(false)
    }

    public override fun onClick(v: View) {
        when (v.id) {
            R.id.change_retry -> playCurrentUrl()
            R.id.project_assistant -> {
                MobclickAgent.onEvent(activity, "click_project_assistant")
                val intent = Intent()
                intent.setClass(activity, WebViewActivity::class.java)
                intent.putExtra(WebViewActivity.titleKey, "手机助手")
                intent.putExtra(WebViewActivity.urlKey, ServerConfig.getAssistantUrl())
                activity.startActivity(intent)
            }
            R.id.project_back -> EventBus.getDefault().post(EventMessage<Any>(5242884))
            R.id.project_retry -> {
                Toast.makeText(activity, "正在重试", Toast.LENGTH_SHORT).show()
                playCurrentUrl()
                MobclickAgent.onEvent(activity, "click_project_retry")
            }
        }
    }

    /**
     * The failure branch does not touch changeUrlRetryView, so it stays in whatever state it had,
     * which is hidden once a cast has started.
     */
    fun updateStateView(playable: Boolean) {
        if (playable) {
            stateIcon.setBackgroundResource(R.drawable.icn_play)
            retryView.setVisibility(View.GONE)
            projectAssistantView.setVisibility(View.GONE)
            changeUrlRetryView.setVisibility(View.GONE)
            return
        }
        stateIcon.setBackgroundResource(R.drawable.icn_fail)
        retryView.setVisibility(View.VISIBLE)
        projectAssistantView.setVisibility(View.VISIBLE)
    }

    interface PanelCallback {
        fun onPanelVisibilityChanged(visible: Boolean)
    }

    interface UrlProvider {
        fun getPlayUrl(): String
    }

    interface UrlListener {
        fun onUrlReceived(url: String)
    }

    /**
     * Casting the binder to LocalBinder works only when the service runs in the same process as
     * the activity.
     */
    private class SystemServiceConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.i(TAG, "onServiceConnected SystemService")
            val binder = service as SystemService.LocalBinder
            SystemManager.getInstance().setSystemService(binder.getService())
        }

        override fun onServiceDisconnected(className: ComponentName) {
            Log.i(TAG, "onServiceDisconnected SystemService")
            SystemManager.getInstance().setSystemService(null)
        }
    }

    /**
     * Progress values are snapshots of the device collection, published after each refresh.
     */
    private inner class DeviceSearchTask : AsyncTask<Void, Collection<Device<*, *, *>>, Void>() {
        protected override fun onPreExecute() {
            Log.i(TAG, "onPreExecute")
            updateSearchState(true)
        }

        protected override fun doInBackground(vararg params: Void): Void? {
            val systemManager = SystemManager.getInstance()
            searchCount = 0
            // Trace: searchCount starts at 0, and each pass reads the old value and then
            // increments it. Passes with old values 0 through 9 refresh, so there are at most 10
            // rounds with a 3 second sleep after each, about 30 seconds. On the 11th pass the old
            // value is 10 and the loop breaks. Cancelling the task or interrupting the thread ends
            // it sooner.
            while (true) {
                val current = searchCount
                searchCount = current + 1
                if (current >= SEARCH_LIMIT) {
                    break
                }
                Log.i(TAG, "Search devices " + searchCount)
                systemManager.refreshDevices()
                publishProgress(systemManager.getDevices())
                if (isCancelled()) {
                    break
                }
                try {
                    Thread.sleep(3000L)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag that the caught exception cleared.
                    Thread.currentThread().interrupt()
                    Log.e(TAG, "Interrupt update thread!")
                    break
                }
            }
            // Called on the worker thread, this cancels the running task and clears searchTask.
            // AsyncTask then calls onCancelled instead of onPostExecute, and onCancelled sets the
            // popup to the not-searching state.
            stopSearch()
            return null
        }

        /**
         * Replaces the whole list each round with the latest snapshot, using only the first value
         * passed in.
         */
        protected override fun onProgressUpdate(vararg values: Collection<Device<*, *, *>>) {
            val collection = values[0]
            adapter?.clear()
            adapter?.addAll(collection)
            Log.i(TAG, "Device list update.")
        }

        protected override fun onCancelled() {
            super.onCancelled()
            Log.i(TAG, "onCancelled")
            updateSearchState(false)
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that built the panel, so the position
     * fields and stallCount are updated on that thread.
     */
    private inner class PositionHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DlnaController.MSG_POSITION -> {
                    val info = msg.obj as PositionInfo
                    val relTime = info.getRelTime()
                    val trackDuration = info.getTrackDuration()
                    try {
                        // If parsing fails, the previous value stays in place.
                        elapsedSeconds = info.getTrackElapsedSeconds().toInt()
                    } catch (e: IllegalArgumentException) {
                        Log.e(TAG, "getTrackElapsedSeconds() e = " + e.message)
                    }
                    try {
                        durationSeconds = info.getTrackDurationSeconds().toInt()
                    } catch (e: IllegalArgumentException) {
                        Log.e(TAG, "getTrackDurationSeconds() e = " + e.message)
                    }
                    Log.d(TAG, "elapsedSeconds:" + elapsedSeconds + " relTime " + relTime)
                    Log.d(TAG, "durationSeconds:" + durationSeconds + " trackDuration " + trackDuration)
                    // Polls come once a second, so the 16th zero reading in a row, after about 16
                    // seconds, calls onPlayError. The count is not reset there, so every later
                    // zero reading calls it again.
                    if (elapsedSeconds == 0) {
                        stallCount = stallCount + 1
                        if (stallCount > 15) {
                            onPlayError()
                        }
                    } else {
                        stallCount = 0
                    }
                }
                // Message what 169 from the controller also switches the panel to the failure
                // state.
                169 -> onPlayError()
            }
        }
    }

    /**
     * This is an inner class because it reads callback and panelVisible; once connected, it
     * reports the current visibility to the callback.
     */
    private inner class UpnpServiceConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.i(TAG, "onServiceConnected UpnpService")
            val upnpService = (service as BeyondUpnpService.LocalBinder).getService()
            SystemManager.getInstance().setUpnpService(upnpService)
            callback?.onPanelVisibilityChanged(panelVisible)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            Log.i(TAG, "onServiceDisconnected UpnpService")
            SystemManager.getInstance().setUpnpService(null)
        }
    }

    companion object {
        private val TAG = "DLNAPanel"
        /**
         * The maximum number of refresh rounds in one device search.
         */
        private val SEARCH_LIMIT = 10
    }
}
