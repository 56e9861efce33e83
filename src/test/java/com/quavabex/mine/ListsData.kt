/*
 * Test fixture that puts the app's database into a known state before each test. clear() empties
 * recent channels, favourites and reserves through DbBizService's own operations. The add methods
 * insert favourite and reserve rows straight into the database that DbBizService opens, so the
 * screens under test read rows they did not write themselves.
 */
package com.quavabex.mine

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import unnamed.BizResult
import unnamed.DbBizService
import unnamed.ResultCallback
import unnamed.SearchChannel

/**
 * The device's lists as the tests set them: the app's own operations empty them, and the
 * favourites and reservations, which this app only reads, are written into its database as another
 * version of the app would have left them.
 */
object ListsData {
    /**
     * Reads the backing field that Kotlin creates for DbBizService's lazily initialised helper.
     * Getting its value opens the same SQLiteOpenHelper the app uses, so inserts land where
     * DbBizService reads.
     */
    private val database: SQLiteDatabase
        get() {
            val field = DbBizService::class.java.getDeclaredField("helper\$delegate")
            field.isAccessible = true
            return ((field.get(null) as Lazy<*>).value as SQLiteOpenHelper).writableDatabase
        }

    fun clear() {
        // Each list is read first and then deleted entry by entry; favourites are listed through
        // favorites(), so the synchronous-callback rule below applies here too.
        DbBizService.getRecords(0, false).forEach { DbBizService.deleteRecentChannel(it.contentId.toLong()) }
        favorites().forEach { DbBizService.deleteFavorite(it.contentId.toLong(), null) }
        DbBizService.getReserves().forEach { DbBizService.deleteReserve(it.id) }
    }

    /**
     * The result is filled only if the callback has run before getAllFavorite returns. If
     * onFailure runs, or the callback comes later, the list stays empty.
     */
    fun favorites(): List<SearchChannel> {
        var favorites: List<SearchChannel> = emptyList()
        DbBizService.getAllFavorite(object : ResultCallback<ArrayList<SearchChannel>> {
            override fun onSuccess(response: ArrayList<SearchChannel>, bizResult: BizResult) {
                favorites = response
            }

            override fun onFailure(errorMsg: String, bizResult: BizResult) {}
        })
        return favorites
    }

    /**
     * addedAt is the only ordering value written, so tests give rising values to fix which
     * favourite counts as newest.
     */
    fun addFavorite(id: Int, type: Int, title: String, thumb: String, addedAt: Long) {
        database.insert("favorites", null, ContentValues().apply {
            put("content_id", id)
            put("content_type", type)
            put("title", title)
            put("thumb", thumb)
            put("recommend", "")
            put("added_at", addedAt)
        })
    }

    fun addReserve(id: Long, channelId: Int, channelName: String, title: String, start: Long, end: Long) {
        database.insert("reserves", null, ContentValues().apply {
            put("id", id)
            put("title", title)
            put("channel_name", channelName)
            put("start_time", start)
            put("end_time", end)
            // Both video_id and show_id take channelId, so a reserve row plays the channel whose
            // id was passed.
            put("video_id", channelId)
            put("show_id", channelId)
        })
    }
}
