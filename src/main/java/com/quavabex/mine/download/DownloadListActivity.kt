/*
 * Shows video download tasks, first grouped into albums and then, after an album is tapped, as a
 * flat task list, with an edit mode for bulk selection and deletion and a bar for used storage.
 * loadTasks merges the tasks of ChinaTvDownloadHelper and the download service, and setAlbumList
 * groups them into mAlbums and mAlbumMap: every task whose status is not 6 goes into one album
 * keyed NO_POSITION, the rest are grouped by showId. mMode picks the view: MODE_ALBUMS (1) shows
 * the album list and 2 shows the tasks of mCurrentAlbum, and back, clicks and deletions branch on
 * it. mIsNormalMode is false while editing; toggleEditMode and exitEditMode flip it together with
 * the item edit flags, the manage button text and the bottom containers. EventBus events delivered
 * on the main thread refresh the list, the storage text or a task's progress; the subscription is
 * made in onCreate and dropped in onDestroy.
 */
package com.quavabex.mine.download

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import com.quavabex.StarsChinaTvApplication
import com.quavabex.base.activity.StatusActivity

import hjkdtv.moblie.R

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Album
import unnamed.AlbumListAdapter
import unnamed.DownloadListAdapter
import unnamed.TitleBarController
import unnamed.RequestJsonUtils
import unnamed.AppConfig
import unnamed.AppUtils
import unnamed.DialogFactory
import unnamed.EventBusHelper
import unnamed.VideoPlayer
import unnamed.Logger
import unnamed.ToastUtil
import unnamed.NetworkUtil
import unnamed.StatsReporter
import unnamed.DbBizService
import unnamed.DownloadBean
import unnamed.DownloadSettings
import unnamed.ChinaTvDownloadHelper
import unnamed.BusEvent
import unnamed.ActivityDownloadcenterBinding
import unnamed.DownloadChannel
import unnamed.DownloadProgress

// 下载管理界面
class DownloadListActivity : StatusActivity(), View.OnClickListener, Runnable {

    private lateinit var mBinding: ActivityDownloadcenterBinding

    /**
     * Adapter for the task list of the open album; it carries mHeader with the download-more link
     * as a header view, and its data is reset from mTasks whenever the album, the edit flags or a
     * progress value changes.
     */
    private lateinit var mDownLoadAdapter: DownloadListAdapter
    /**
     * Adapter for the album list shown in MODE_ALBUMS; its data is always mAlbums passed through
     * setData.
     */
    private lateinit var mAlbumAdapter: AlbumListAdapter
    /**
     * Last value read from DownloadSettings.usedSpacePercent(), pushed into spaceProgress, whose
     * max is 100.
     */
    private var mUsedSpacePercent = 0
    /**
     * True outside edit mode; while false, album taps are ignored and the manage button shows the
     * cancel text.
     */
    private var mIsNormalMode = true
    /**
     * Read from the isPlayer intent extra; when true, each deletion pass posts a KEY_UPDATE_STATE
     * event.
     */
    private var isPlayer = false
    private var mLoadingDialog: Dialog? = null

    /**
     * Network confirmation dialog from showConfirmDialog, kept in a field so its own buttons can
     * dismiss it.
     */
    private var mConfirmDialog: Dialog? = null
    private var mLoadedTasks: Any? = null
    private var mPosition = NO_POSITION

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; any
     * message it gets refreshes the storage text. KEY_REFRESH_SPACE_TEXT sends one with a 500 ms
     * delay, and onDestroy clears the queue.
     */
    private val mSpaceHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            updateSpaceInfo()
        }
    }
    private lateinit var mManageButton: TextView
    private lateinit var mTitleView: TextView
    private lateinit var mHandler: Handler
    private lateinit var mHeader: View
    private lateinit var mDownloadMore: View
    /**
     * Set when a non-SINGLE album is opened; openDownloadMore does nothing while it is null.
     */
    private var mCurrentChannel: DownloadChannel? = null
    /**
     * 1 (MODE_ALBUMS) shows the album list, 2 shows the tasks of mCurrentAlbum; the value 2 is
     * written as a literal.
     */
    private var mMode = MODE_ALBUMS
    /**
     * Album opened in mode 2. It starts as an empty Album, so clear(), albumId() and taskCount()
     * can be called before any album is opened.
     */
    private var mCurrentAlbum = Album()
    /**
     * Tasks of mCurrentAlbum as returned by album.tasks(). The task adapter, the select-all and
     * delete loops and setAllChecked all work on this list.
     */
    private var mTasks: MutableList<DownloadBean> = ArrayList()
    private val mAlbums = ArrayList<Album>()
    /**
     * Grouping index built by setAlbumList: showId for tasks with status 6, NO_POSITION for every
     * other task. onDownloadProgress looks up the NO_POSITION entry here.
     */
    private val mAlbumMap = HashMap<Int, Album>()
    /**
     * Filled during one deletion pass only to tell whether anything was selected, then cleared at
     * the end of that pass.
     */
    private val mRemovedTasks = ArrayList<Any>()

    /**
     * Shared by onResume and KEY_REFRESH_DWN_CENTER; it only reloads all tasks.
     */
    private fun reload() {
        loadTasks()
    }

    /**
     * Collects the helper's tasks first, then those of the download service, into one new list
     * before grouping.
     */
    private fun loadTasks() {
        val tmpTasks = ArrayList<DownloadBean>()
        tmpTasks.addAll(ChinaTvDownloadHelper.getInstance().tasks())
        tmpTasks.addAll(StarsChinaTvApplication.downloadService().allTasks())
        // setAlbumList returns early on an empty list, so the empty case is handled here: the
        // albums are cleared and, in mode 2, the open album is cleared and the task list is
        // redrawn.
        if (tmpTasks.size > 0) {
            setAlbumList(tmpTasks)
        } else {
            mAlbums.clear()
            mAlbumAdapter.setData(mAlbums)
            if (mMode == 2) {
                mCurrentAlbum.clear()
                mDownLoadAdapter.setData(mTasks)
            }
            // Recomputes the no-data image and the manage button from the now-empty album adapter.
            updateAlbumEmptyState()
        }
    }

    /**
     * Reloads on every resume, so changes made while the activity was hidden show up on return.
     */
    override fun onResume() {
        super.onResume()
        reload()
    }

    /**
     * Event keys compared against BusEvent.key in onEventDwn. NO_POSITION (-1) is also the album
     * id of the group that holds every task whose status is not 6.
     */
    companion object {

        val KEY_REFRESH_SPACE_TEXT = "key_refresh_space_text"
        private val NO_POSITION = -1
        private const val MODE_ALBUMS = 1
        val EMPTY = ""
        private const val ITEM_CLICK_LISTENER_TAG = "item_click_listener_dlcact"
        val TAG = "DownloadListActivity"
        val KEY_REFRESH_DWN_CENTER = "key_refresh_dwn_center"
        val KEY_UPDATE_STATE = "UPDATE_STATE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with EventBusHelper.unregister in onDestroy.
        EventBusHelper.register(this)
        mBinding = DataBindingUtil.setContentView(
            this@DownloadListActivity,
            R.layout.activity_downloadcenter
        )
        mBinding.run {
            titleBar = TitleBarController(this@DownloadListActivity)
        }
        // Defaults to false when the extra is missing.
        isPlayer = intent.getBooleanExtra("isPlayer", false)
        Logger.debug(TAG, "onCreate: $isPlayer")
        mHandler = Handler()

        initViews()
    }

    // 初始化视图
    @SuppressLint("NewApi")
    private fun initViews() {
        // Back, manage, select-all and delete buttons all go to onClick, which switches on the
        // view id.
        findViewById<View>(R.id.btn_back).setOnClickListener(this)
        mManageButton = findViewById(R.id.text_right)
        mManageButton.setOnClickListener(this)
        // The bar shows a percentage, matching usedSpacePercent().
        mBinding.spaceProgress.max = 100
        updateSpaceInfo()
        mTitleView = findViewById(R.id.title)
        mTitleView.setText(R.string.download)

        mBinding.run {
            clearButton.setOnClickListener(this@DownloadListActivity)
            deleteButton.setOnClickListener(this@DownloadListActivity)
        }
        mDownLoadAdapter = DownloadListAdapter(ArrayList())
        mBinding.listView.layoutManager = LinearLayoutManager(this)
        // Only taps on the con or con2 child views reach onTaskClick; other child clicks are
        // ignored.
        mDownLoadAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.con || view.id == R.id.con2) {
                val downloadTask = adapter.getItem(position) as DownloadBean
                Logger.debug(TAG, "onItemChildClick: $downloadTask")
                onTaskClick(downloadTask)
                return@setOnItemChildClickListener
            }
        }
        // The header with the download-more link sits above the task list; its visibility is set
        // per album type when an album is opened.
        mHeader = View.inflate(this, R.layout.download_header, null)
        mDownloadMore = mHeader.findViewById(R.id.download_more)
        mDownloadMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDownloadMore()
            }
        })
        mDownLoadAdapter.addHeaderView(mHeader)
        mBinding.listView.adapter = mDownLoadAdapter

        mAlbumAdapter = AlbumListAdapter(ArrayList())
        mBinding.run {
            albumContainer.layoutManager = LinearLayoutManager(this@DownloadListActivity)
        }
        // Album taps are ignored in edit mode. A SINGLE album plays its first task directly; any
        // other type switches to mode 2 with that album's tasks.
        mAlbumAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.con || view.id == R.id.con2) {

                if (!mIsNormalMode) {
                    return@setOnItemChildClickListener
                }
                val album = adapter.getItem(position) as Album
                if (album.type() == Album.Type.SINGLE) {
                    playVideo(album.tasks()[0])
                } else {
                    mCurrentAlbum = album
                    // The channel is built from the album so openDownloadMore can pass it to
                    // DownloadMoreActivity.
                    mCurrentChannel = DownloadChannel(album)
                    mTasks = album.tasks()

                    // setAlbumList gives the ALBUM type to the NO_POSITION group; its tasks keep
                    // their stored order and the download-more header is hidden. Other albums are
                    // sorted by DownloadBean's natural order and show the header.
                    if (mCurrentAlbum.type() == Album.Type.ALBUM) {
                        mDownLoadAdapter.setData(mTasks)
                        mDownloadMore.visibility = View.GONE
                    } else {
                        Collections.sort(mTasks)
                        mDownLoadAdapter.setData(mTasks)
                        mDownloadMore.visibility = View.VISIBLE
                    }
                    mBinding.run {
                        listView.visibility = View.VISIBLE
                        albumContainer.visibility = View.GONE
                    }
                    mMode = 2

                    mTitleView.text = mCurrentAlbum.title()
                }
            }
        }
        mBinding.run {
            albumContainer.adapter = mAlbumAdapter
        }
    }

    // 更新空间信息
    fun updateSpaceInfo() {
        // Used and total bytes go through Formatter.formatFileSize, giving text such as "已用 1.2 GB
        // / 共 16 GB".
        mUsedSpacePercent = DownloadSettings.usedSpacePercent()
        mBinding.spaceProgress.progress = mUsedSpacePercent
        mBinding.spaceText.text = "已用 " + Formatter.formatFileSize(this, DownloadSettings.usedSpace()) + " / 共 " + Formatter.formatFileSize(
            this,
            DownloadSettings.totalSpace()
        )
    }

    /**
     * Priority 1 delivers DownloadProgress here before subscribers on the same thread mode that
     * have the default priority.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventgetDownloadList(downloadProgress: DownloadProgress) {
        onDownloadProgress(downloadProgress)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDwn(busEvent: BusEvent<*>) {
        // KEY_REFRESH_DWN_CENTER and KEY_UPDATE_STATE both reload the tasks,
        // KEY_REFRESH_SPACE_TEXT schedules a space update 500 ms later, and other keys are
        // ignored.
        if (KEY_REFRESH_DWN_CENTER.equals(busEvent.key)) {
            Logger.debug(TAG, "")
            reload()
        } else if (KEY_REFRESH_SPACE_TEXT.equals(busEvent.key)) {
            mSpaceHandler.sendEmptyMessageDelayed(0, 500)
        } else if (KEY_UPDATE_STATE.equals(busEvent.key)) {
            loadTasks()
        }
    }


    override fun run() {
        Logger.debug(TAG, "run: start")
        if (mPosition == 0) {
            Logger.debug(TAG, "run: zero")
            setAlbumList(mLoadedTasks as MutableList<DownloadBean>?)
        }
        if (1 == mPosition) {
            Logger.debug(TAG, "run: first")
            try {
                DownloadSettings.clearAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            updateAlbumEmptyState()
        }
        mLoadingDialog?.dismiss()
    }

    /**
     * Driven by the album adapter's item count rather than by mAlbums, and always ends with a full
     * redraw of the album list.
     */
    private fun updateAlbumEmptyState() {
        if (mAlbumAdapter.getItemCount() == 0) {
            mBinding.run {
                imgNodate.visibility = View.VISIBLE
                mManageButton.visibility = View.GONE
            }
        } else {
            mBinding.run {
                imgNodate.visibility = View.GONE
                mManageButton.visibility = View.VISIBLE
            }
        }
        mAlbumAdapter.notifyDataSetChanged()
    }

    /**
     * In album mode both the manage button and the no-data image follow mAlbums; in mode 2 only
     * the manage button follows mTasks and the no-data image is left as it is.
     */
    private fun updateManageButton() {
        if (mMode == MODE_ALBUMS) {
            if (mAlbums.size == 0) {
                mManageButton.visibility = View.GONE
                mBinding.run {
                    imgNodate.visibility = View.VISIBLE
                }
            } else {
                mManageButton.visibility = View.VISIBLE
                mBinding.run {
                    imgNodate.visibility = View.GONE
                }
            }
        } else if (mTasks.isEmpty()) {
            mManageButton.visibility = View.GONE
        } else {
            mManageButton.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Back first leaves edit mode, then goes from the task list to the album list, and
            // finishes the activity only from the album list.
            R.id.btn_back -> {
                exitEditMode()
                if (mMode == 2) {
                    showAlbumList()
                } else {
                    finish()
                }
            }
            // The clear button selects every item of the current view; it only sets checked flags
            // and redraws.
            R.id.clear_button -> {
                if (mMode == MODE_ALBUMS) {
                    selectAllAlbums()
                } else {
                    selectAllTasks()
                }
            }
            // Deletes the checked albums or the checked tasks, depending on mMode.
            R.id.delete_button -> if (mMode == MODE_ALBUMS) {
                deleteSelectedAlbums()
            } else {
                deleteSelectedTasks()
            }
            R.id.text_right -> {
                Logger.debug(TAG, "onClick: txt_delete")
                toggleEditMode()
            }
            else -> {
            }
        }
    }

    private fun selectAllTasks() {
        for (task in mTasks) {

            task.setChecked(true)
        }
        mDownLoadAdapter.notifyDataSetChanged()
    }

    private fun selectAllAlbums() {
        for (album in mAlbums) {
            album.setChecked(true)
        }
        mAlbumAdapter.notifyDataSetChanged()
    }

    /**
     * Full removal of one task: helper entry, database row by videoId, files under savePath and
     * the download service entry. onTaskClick and the confirm dialog call it after swapping in
     * newUrl for an expired URL, before the task is started.
     */
    private fun deleteTask(task: DownloadBean) {
        Logger.debug(TAG, "deleteSingleTask: " + task.url())
        ChinaTvDownloadHelper.getInstance().remove(task)
        DbBizService.getInstance().deleteByVideoId(task.videoId())
        DownloadSettings.deleteFiles(task.savePath())

        StarsChinaTvApplication.downloadService().delete(task)

    }

    /**
     * 删除所选任务
     */
    private fun deleteSelectedTasks() {
        // For each checked task the entry is removed from the helper when its status is not 6 and
        // from the download service otherwise; then a fun_deldownloads event is reported and the
        // database row and files are deleted.
        var i = 0
        while (i < mTasks.size) {
            val task = mTasks[i]
            if (task.isChecked()) {
                if (task.status() != 6) {

                    ChinaTvDownloadHelper.getInstance().remove(task)
                } else {
                    StarsChinaTvApplication.downloadService().delete(task)
                }
                val trackParams = HashMap<String?, String?>()
                trackParams["videoId"] = task.videoId().toString()
                trackParams["videoName"] = task.videoName()
                trackParams["showId"] = task.showId().toString()
                trackParams["showName"] = task.showName()
                StatsReporter.onEvent(this, "fun_deldownloads", trackParams)
                DbBizService.getInstance().deleteByVideoId(task.videoId())
                DownloadSettings.deleteFiles(task.savePath())
                mCurrentAlbum.removeTask(task)
                mRemovedTasks.add(task)
                i--
            }
            i++
        }
        // An album left with no tasks is dropped from mAlbums, so it no longer shows when the user
        // goes back to the album list.
        if (mCurrentAlbum.taskCount() == 0) {
            mAlbums.remove(mCurrentAlbum)
            mAlbumAdapter.setData(mAlbums)
        }

        // An empty mRemovedTasks means nothing was checked: only a hint is shown and edit mode
        // stays on. Otherwise edit mode is left and the task list is redrawn from mCurrentAlbum.
        if (mRemovedTasks.size == 0) {
            showToast("请选择一个选项进行删除")
        } else {
            updateManageButton()
            toggleEditMode()

            mDownLoadAdapter.setData(mCurrentAlbum.tasks())
        }

        mRemovedTasks.clear()
        // When opened with isPlayer, KEY_UPDATE_STATE is posted whether or not anything was
        // deleted.
        if (isPlayer) {
            Logger.debug(TAG, "")
            EventBus.getDefault().post(BusEvent<Any>(KEY_UPDATE_STATE))
        } else {
            Logger.debug(TAG, "")
        }
    }


    /**
     * 删除所选专辑
     */
    private fun deleteSelectedAlbums() {
        // mAlbums.remove shrinks the list, so i is stepped back to examine the album that moved
        // into slot i. For example, with A and B checked at 0 and 1, A is removed, i goes to -1
        // and then to 0, and B is found at 0.
        var i = 0
        while (i < mAlbums.size) {
            val album = mAlbums[i]
            if (album.isChecked()) {
                mRemovedTasks.add(album)
                // Task removal is left to Album.deleteTasks; here the album is only dropped from
                // mAlbums.
                album.deleteTasks()
                mAlbums.remove(album)
                i--
            }
            i++
        }

        if (mRemovedTasks.size == 0) {
            showToast("请选择一个选项进行删除")
        } else {
            updateManageButton()
            toggleEditMode()

            mAlbumAdapter.setData(mAlbums)
        }
        mRemovedTasks.clear()
        if (isPlayer) {
            Logger.debug(TAG, "")
            EventBus.getDefault().post(BusEvent<Any>(KEY_UPDATE_STATE))
        } else {
            Logger.debug(TAG, "")
        }
    }

    /**
     * Does nothing outside edit mode; otherwise it runs the same steps as the leaving branch of
     * toggleEditMode. Back calls it so the next view is not left in edit mode.
     */
    fun exitEditMode() {
        if (!mIsNormalMode) {
            mIsNormalMode = true
            mManageButton.setText(R.string.title_manager)
            animateView(mBinding.clearContainer, 0)
            animateView(mBinding.spaceContainer, 2)
            setAllChecked(false)
            updateSpaceInfo()
        }
    }

    /**
     * Entering edit mode shows clearContainer without animation and fades out spaceContainer;
     * leaving fades clearContainer out and spaceContainer back in. Item edit flags and checked
     * marks follow through setAllChecked.
     */
    private fun toggleEditMode() {
        if (mIsNormalMode) {
            mIsNormalMode = false
            mBinding.clearContainer.visibility = View.VISIBLE
            animateView(mBinding.spaceContainer, 1)
            setAllChecked(true)
            mManageButton.setText(R.string.title_cancel)
        } else {
            mIsNormalMode = true
            animateView(mBinding.clearContainer, 0)
            animateView(mBinding.spaceContainer, 2)
            setAllChecked(false)
            mManageButton.setText(R.string.title_manager)
        }
        updateSpaceInfo()
    }

    // mode 0、1：淡出隐藏；其他：淡入显示
    private fun animateView(view: View?, mode: Int) {
        // Visibility is set before the animation starts, so a view that fades out is already GONE
        // when its animation begins.
        if (mode == 0) {
            view?.visibility = View.GONE
            view?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_finish_out))
        } else if (mode == 1) {
            view?.visibility = View.GONE
            view?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_finish_out))

        } else {
            view?.visibility = View.VISIBLE
            view?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_finish_in))

        }
    }

    /**
     * check sets the edit flag on every task and album. Checked marks are only cleared when check
     * is false and are never set here, so entering edit mode does not select anything by itself.
     * Both adapters get their data reset afterwards.
     */
    private fun setAllChecked(check: Boolean) {
        for (i in 0 until mTasks.size) {
            val task = mTasks[i]
            if (!check && task.isChecked()) {
                task.setChecked(false)
            }
            task.setEditMode(check)
        }
        mDownLoadAdapter.setData(mTasks)
        for (i in 0 until mAlbums.size) {
            val album = mAlbums[i]
            if (!check && album.isChecked()) {
                album.setChecked(false)
            }
            album.setEditMode(check)
        }
        mAlbumAdapter.setData(mAlbums)
    }

    /**
     * Status 6 plays the task, status 3 pauses it and reports download traffic, 4 and 5 try to
     * start it after storage and network checks, and any other status does nothing.
     */
    fun onTaskClick(task: DownloadBean) {
        if (task.status() == 6) {

            playVideo(task)
        } else {

            when (task.status()) {

                3 -> {
                    Logger.debug(TAG, "setStatusForItemClick: pasuse")
                    ChinaTvDownloadHelper.getInstance().pause(task)

                    trackDownloadTraffic(task)
                }
                4,
                5 -> {
                    Logger.debug(TAG, "setStatusForItemClick: resume")
                    // On mobile data the download goes ahead only if AppConfig allows it;
                    // otherwise the confirm dialog asks first and is told whether the URL has
                    // expired. WAP and unrecognised networks only show a toast, and Wi-Fi starts
                    // directly.
                    if (StarsChinaTvApplication.downloadService().isStorageReady()) {
                        // 检查网络
                        if (NetworkUtil.isMobileNetwork(this)) {
                            if (AppConfig.isMobileDownloadAllowed()) {
                                // An expired URL is replaced by newUrl, and the old task record
                                // and files are removed before the task is started again.
                                if (AppConfig.isUrlExpired(task.url())) {
                                    task.setUrl(task.newUrl())
                                    deleteTask(task)
                                }
                                startTask(task)
                            } else {
                                if (AppConfig.isUrlExpired(task.url())) {
                                    showConfirmDialog(task, true)
                                } else {
                                    showConfirmDialog(task, false)

                                }
                            }
                        } else if (NetworkUtil.isWapNetwork(this)) {

                            ToastUtil.show(R.string.forbidden_3gwap)
                        } else if (AppUtils.isWifiNetwork(this)) {
                            if (AppConfig.isUrlExpired(task.url())) {
                                task.setUrl(task.newUrl())
                                deleteTask(task)
                            }
                            startTask(task)
                        } else {
                            ToastUtil.show(R.string.forbidden_down_change_net)

                        }
                    } else {
                        showToast("")
                    }
                }
            }
        }
    }

    /**
     * The confirm button follows the mobile-data path of onTaskClick: dismiss, swap the expired
     * URL and remove the old task when delete is true, then start. Cancel only dismisses.
     */
    protected fun showConfirmDialog(task: DownloadBean, delete: Boolean) {
        mConfirmDialog = DialogFactory.showNetworkDialog(this, true, false, object : View.OnClickListener {
            override fun onClick(v: View) {
                mConfirmDialog?.dismiss()
                if (delete) {
                    task.setUrl(task.newUrl())
                    deleteTask(task)
                }
                startTask(task)
            }
        }, object : View.OnClickListener {
            override fun onClick(v: View) {
                mConfirmDialog?.dismiss()
            }
        })
    }

    private fun startTask(task: DownloadBean) {

        // Starts only when DownloadSettings reports room for the task's full totalSize.
        if (DownloadSettings.hasEnoughSpace(task.totalSize())) {
            ChinaTvDownloadHelper.getInstance().start(task)
        } else {
            showToast("")
        }
    }

    /**
     * Reported on pause, with isPauseOrSuccess set to "0" and the host of the task URL as domain.
     */
    private fun trackDownloadTraffic(task: DownloadBean) {
        val trackParams = HashMap<String?, String?>()
        trackParams["videoId"] = task.videoId().toString()
        trackParams["videoName"] = task.videoName()
        trackParams["domain"] = RequestJsonUtils.getUrlHost(task.url())
        trackParams["showId"] = task.showId().toString()
        trackParams["showName"] = task.showName()
        trackParams["isPauseOrSuccess"] = "0"
        StatsReporter.onEvent(this, "download_traffic", trackParams)
    }

    /**
     * mCurrentChannel is set when a non-SINGLE album is opened; before that, the link does
     * nothing.
     */
    fun openDownloadMore() {
        val toMore = Intent(this, DownloadMoreActivity::class.java)
        if (mCurrentChannel != null) {
            toMore.putExtra("channel", mCurrentChannel)
            startActivity(toMore)
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay)
        }
    }

    private fun playVideo(task: DownloadBean) {
        VideoPlayer.play(this, task.showId(), task.videoId(), 1, "", 0)
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Drops pending delayed space updates so mSpaceHandler does not touch the views after
     * destruction, then unregisters from events.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSpaceHandler.removeCallbacksAndMessages(null)
        EventBusHelper.unregister(this)
    }

    /**
     * Back in mode 2 returns to the album list and returns false without calling super, so the
     * default back handling does not close the activity. In album mode, super handles it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        exitEditMode()
        if (mMode == 2) {
            showAlbumList()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Rebuilds mAlbumMap and mAlbums from scratch; null or empty input leaves the current albums
     * untouched.
     */
    private fun setAlbumList(tasks: MutableList<DownloadBean>?) {
        if (tasks == null || tasks.isEmpty()) {
            return
        }
        mAlbumMap.clear()
        mAlbums.clear()
        // Example: tasks [a status 3, b status 6 show 7, c status 6 show 7] give one NO_POSITION
        // album {a}, titled with a's show name, and one album with id 7 {b, c}. Title, cover and
        // SINGLE or MULTI type come from the first task added to each group.
        for (task in tasks) {
            // 状态不为 6 的任务统一归入 NO_POSITION 分组
            if (task.status() != 6) {
                if (mAlbumMap.containsKey(NO_POSITION)) {
                    val album: Album? = mAlbumMap[NO_POSITION]
                    album?.addTask(task)
                } else {
                    val album = Album()
                    album.setType(Album.Type.ALBUM)
                    album.setTitle(task.showName())
                    album.setCover(task.coverUrl())
                    album.addTask(task)
                    album.setAlbumId(NO_POSITION)
                    mAlbumMap[NO_POSITION] = album
                }
            } else {
                if (mAlbumMap.containsKey(task.showId())) {
                    val album: Album? = mAlbumMap[task.showId()]
                    album?.addTask(task)
                } else {
                    val album = Album()
                    album.setType(if (task.type() == 1) Album.Type.SINGLE else Album.Type.MULTI)
                    album.setTitle(task.showName())
                    album.setCover(task.coverUrl())
                    album.addTask(task)
                    album.setAlbumId(task.showId())
                    mAlbumMap[task.showId()] = album
                }
            }
        }

        // The NO_POSITION group is added first, so it heads the list; the other albums follow in
        // HashMap iteration order.
        if (mAlbumMap[NO_POSITION] != null) {
            val noAlbum: Album? = mAlbumMap[NO_POSITION]
            if (noAlbum == null || noAlbum.taskCount() != 0) {
                mAlbums.add(mAlbumMap[NO_POSITION] ?: return)
            }
        }
        for ((key, value) in mAlbumMap) {
            if (key == NO_POSITION) {
                continue
            }
            mAlbums.add(value)
        }
        mAlbumAdapter.setData(mAlbums)

        // In mode 2 the open album is swapped for its rebuilt entry by albumId, so the task list
        // shows the newly loaded objects. If that album is gone, the old one is cleared instead.
        if (mMode == 2) {
            if (mAlbumMap[mCurrentAlbum.albumId()] != null) {
                mCurrentAlbum = mAlbumMap[mCurrentAlbum.albumId()] ?: return
            } else {
                mCurrentAlbum.clear()
            }
            mTasks = mCurrentAlbum.tasks()
            mDownLoadAdapter.setData(mTasks)
        }
        updateManageButton()
    }

    /**
     * Switches back from mode 2; mCurrentAlbum and mTasks keep their values until another album is
     * opened.
     */
    private fun showAlbumList() {

        mBinding.albumContainer.visibility = View.VISIBLE
        mBinding.listView.visibility = View.GONE
        mAlbumAdapter.setData(mAlbums)
        mTitleView.setText(R.string.download)
        mMode = MODE_ALBUMS
        updateManageButton()
    }

    /**
     * Only tasks of the NO_POSITION album are updated. The first task whose videoId matches gets
     * progress, status, speed and current size copied from the event; an event for an unknown
     * video changes nothing but still redraws.
     */
    fun onDownloadProgress(downloadProgress: DownloadProgress) {
        // The unfinished downloads are the album kept under NO_POSITION, when there are any.
        val downloading = mAlbumMap[NO_POSITION] ?: return
        val tasks: List<DownloadBean> = downloading.tasks()
        for (j in 0 until tasks.size) {
            val task = tasks[j]
            if (task.videoId() == downloadProgress.downloadInfo().videoId()) {
                task.setProgress(downloadProgress.downloadInfo().progress())
                task.setStatus(downloadProgress.downloadInfo().status())
                task.setSpeed(downloadProgress.downloadInfo().speed())
                task.setCurrentSize(downloadProgress.downloadInfo().currentSize())
                break
            }
        }
        // The task adapter is reset from mTasks, whatever album is open.
        mDownLoadAdapter.setData(mTasks)

        // Redraws the album list so the NO_POSITION row reflects the new progress.
        if (downloading.type() == Album.Type.ALBUM) {
            mAlbumAdapter.notifyDataSetChanged()
        }

    }


}
