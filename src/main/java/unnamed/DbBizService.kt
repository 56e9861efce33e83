package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's data on the device (SQLite): which episodes of a show have been played, the play
 * history, and the search history. Operations answer their callback before they return.
 */
object DbBizService {
    private const val DB_NAME = "stars_tv.db"
    private const val DB_VERSION = 1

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

    fun insertRecord(videoId: Int, playType: Int, playedAt: Long) {
        val values = ContentValues()
        values.put("video_id", videoId)
        values.put("play_type", playType)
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

    private class Helper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE episode_status (show_id INTEGER NOT NULL, episode_id INTEGER NOT NULL, " +
                "updated_at INTEGER NOT NULL, PRIMARY KEY (show_id, episode_id))")
            db.execSQL("CREATE TABLE records (video_id INTEGER PRIMARY KEY, play_type INTEGER NOT NULL, " +
                "played_at INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE search_history (keyword TEXT PRIMARY KEY)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
