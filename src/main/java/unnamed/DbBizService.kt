package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's data on the device (SQLite): which episodes of a show have been played, the play
 * history, the search history, the favourites, the reserved programmes and the downloads.
 * Operations answer their callback before they return.
 */
object DbBizService {
    private const val DB_NAME = "stars_tv.db"
    private const val DB_VERSION = 2

    private val helper by lazy { Helper(BaseContextInstaller.application) }

    /** The same service under the names its callers use. */
    val business get() = this

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun getTag() = this

    fun insertEpisodeStatus(episodeId: Long, channel: ChannelVod, callback: ResultCallback<Boolean>?) {
        val values = ContentValues()
        values.put("show_id", channel.showId)
        values.put("episode_id", episodeId)
        values.put("updated_at", System.currentTimeMillis())
        val row = helper.writableDatabase
            .insertWithOnConflict("episode_status", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        callback?.onSuccess(row != -1L, BizResult(row != -1L))
    }

    fun insertRecord(videoId: Int, playType: Int, title: String, playedAt: Long) {
        val values = ContentValues()
        values.put("video_id", videoId)
        values.put("play_type", playType)
        values.put("title", title)
        values.put("played_at", playedAt)
        helper.writableDatabase.insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** A searched keyword goes first in the search history (again first if it was there). */
    fun insertSearchKeyword(keyword: String) {
        val values = ContentValues()
        values.put("keyword", keyword)
        // A replaced row is inserted anew, so its rowid is the newest.
        helper.writableDatabase
            .insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The newest keywords of the search history, at most limit, newest first. */
    fun searchKeywords(limit: Int): List<String> {
        val keywords = ArrayList<String>()
        helper.readableDatabase.query("search_history", arrayOf("keyword"), null, null, null, null,
            "rowid DESC", limit.toString()).use { cursor ->
            while (cursor.moveToNext()) {
                keywords.add(cursor.getString(0))
            }
        }
        return keywords
    }

    fun deleteSearchKeyword(keyword: String) {
        helper.writableDatabase.delete("search_history", "keyword = ?", arrayOf(keyword))
    }

    /** Keeps a download's state (a task already kept is replaced). */
    fun saveDownloadTask(task: DownloadTask) {
        val values = ContentValues()
        values.put("video_id", task.videoId)
        values.put("show_id", task.showId)
        values.put("video_name", task.videoName)
        values.put("show_name", task.showName)
        values.put("image_url", task.imageUrl)
        values.put("cover_url", task.coverUrl())
        values.put("file_name", task.fileName)
        values.put("download_id", task.downloadId)
        values.put("total_size", task.totalSize)
        values.put("downloaded_size", task.downloadedSize)
        values.put("status", task.status)
        values.put("source_url", task.sourceUrl)
        values.put("source_type", task.sourceType)
        values.put("parse_info", task.parseInfo)
        values.put("episode_no", task.episodeNo)
        values.put("url", task.url())
        helper.writableDatabase.insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The downloads kept, in the order they were queued. */
    fun loadDownloadTasks(): ArrayList<DownloadTask> {
        val tasks = ArrayList<DownloadTask>()
        helper.readableDatabase.query("downloads", null, null, null, null, null, "rowid").use { c ->
            while (c.moveToNext()) {
                fun text(name: String) = c.getString(c.getColumnIndexOrThrow(name)) ?: ""
                fun int(name: String) = c.getInt(c.getColumnIndexOrThrow(name))
                fun long(name: String) = c.getLong(c.getColumnIndexOrThrow(name))
                val task = DownloadTask(int("video_id"), int("show_id"), text("video_name"), text("show_name"),
                    text("image_url"), text("cover_url"), text("file_name"), long("download_id"), long("total_size"),
                    int("status"), text("source_url"), int("source_type"), text("parse_info"), int("episode_no"))
                task.setUrl(text("url"))
                task.setCurrentSize(long("downloaded_size"))
                tasks.add(task)
            }
        }
        return tasks
    }

    fun getAllDownloadTasks(callback: ResultCallback<ArrayList<DownloadBean>>) {
        callback.onSuccess(loadDownloadTasks(), BizResult(true))
    }

    fun deleteDownloadTask(videoId: Int) {
        helper.writableDatabase.delete("downloads", "video_id = ?", arrayOf(videoId.toString()))
    }

    fun deleteByVideoId(videoId: Int) = deleteDownloadTask(videoId)

    /**
     * The play history from its row offset on, newest first unless oldestFirst; each record's
     * lastPlayInfo is its title.
     */
    fun getRecords(offset: Int, oldestFirst: Boolean): ArrayList<SearchChannel> {
        val records = ArrayList<SearchChannel>()
        helper.readableDatabase.rawQuery("SELECT video_id, play_type, title FROM records ORDER BY played_at " +
            (if (oldestFirst) "ASC" else "DESC") + " LIMIT -1 OFFSET ?", arrayOf(offset.toString())).use { cursor ->
            while (cursor.moveToNext()) {
                val record = toFeed(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), null, null)
                record.lastPlayInfo = cursor.getString(2)
                records.add(record)
            }
        }
        return records
    }

    /** Removes the video or channel videoId from the play history. */
    fun deleteRecentChannel(videoId: Long) {
        helper.writableDatabase.delete("records", "video_id = ?", arrayOf(videoId.toString()))
    }

    /** The favourites, the latest added first. */
    fun getAllFavorite(callback: ResultCallback<ArrayList<SearchChannel>>) {
        val favorites = ArrayList<SearchChannel>()
        helper.readableDatabase.query("favorites", arrayOf("content_id", "content_type", "title", "thumb", "recommend"),
            null, null, null, null, "added_at DESC").use { cursor ->
            while (cursor.moveToNext()) {
                favorites.add(toFeed(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4)))
            }
        }
        callback.onSuccess(favorites, BizResult(true))
    }

    fun deleteFavorite(contentId: Long, callback: ResultCallback<Boolean>?) {
        val removed = helper.writableDatabase.delete("favorites", "content_id = ?", arrayOf(contentId.toString())) > 0
        callback?.onSuccess(removed, BizResult(removed))
    }

    /** The reserved programmes, by start time. */
    fun getReserves(): ArrayList<Epg> {
        val reserves = ArrayList<Epg>()
        helper.readableDatabase.query("reserves", arrayOf("id", "title", "channel_name", "start_time", "end_time",
            "video_id", "show_id"), null, null, null, null, "start_time").use { cursor ->
            while (cursor.moveToNext()) {
                reserves.add(Epg().apply {
                    id = cursor.getLong(0)
                    title = cursor.getString(1)
                    channelName = cursor.getString(2)
                    startTime = cursor.getLong(3)
                    endTime = cursor.getLong(4)
                    videoId = cursor.getInt(5)
                    showId = cursor.getInt(6)
                })
            }
        }
        return reserves
    }

    /** Whether the reserved programme id was there to remove. */
    fun deleteReserve(id: Long): Boolean {
        return helper.writableDatabase.delete("reserves", "id = ?", arrayOf(id.toString())) > 0
    }

    /** A live channel (type 4) or a video of a stored list. */
    private fun toFeed(contentId: Int, contentType: Int, title: String, thumb: String?, recommend: String?): BaseFeed {
        if (contentType == 4) {
            return LiveItem(contentId, title)
        }
        return SearchVideo(VideoRecord().also {
            it.id = contentId.toLong()
            it.contentType = contentType
            it.sourceId = contentId
            it.title = title
            it.thumbX = thumb
            it.recommend = recommend
        })
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE episode_status (show_id INTEGER NOT NULL, episode_id INTEGER NOT NULL, " +
                "updated_at INTEGER NOT NULL, PRIMARY KEY (show_id, episode_id))")
            db.execSQL("CREATE TABLE records (video_id INTEGER PRIMARY KEY, play_type INTEGER NOT NULL, " +
                "title TEXT NOT NULL DEFAULT '', played_at INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE favorites (content_id INTEGER PRIMARY KEY, content_type INTEGER NOT NULL, " +
                "title TEXT NOT NULL, thumb TEXT, recommend TEXT, added_at INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE reserves (id INTEGER PRIMARY KEY, title TEXT NOT NULL, channel_name TEXT, " +
                "start_time INTEGER NOT NULL, end_time INTEGER NOT NULL, video_id INTEGER NOT NULL, " +
                "show_id INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE search_history (keyword TEXT PRIMARY KEY)")
            createDownloads(db)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            if (oldVersion < 2) {
                createDownloads(db)
            }
        }

        private fun createDownloads(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE downloads (video_id INTEGER PRIMARY KEY, show_id INTEGER NOT NULL, " +
                "video_name TEXT, show_name TEXT, image_url TEXT, cover_url TEXT, file_name TEXT NOT NULL, " +
                "download_id INTEGER, total_size INTEGER, downloaded_size INTEGER, status INTEGER NOT NULL, " +
                "source_url TEXT, source_type INTEGER, parse_info TEXT, episode_no INTEGER, url TEXT)")
        }
    }
}
