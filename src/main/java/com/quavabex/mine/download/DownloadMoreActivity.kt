/*
 * onCreate makes the presenter the content and registers it on the event bus, reads the channel
 * extra, and asks VideoDetailApi for the show by showId. The reply is mapped off the main thread
 * into episodes, which go to the presenter starting at position 0; errors are shown as toasts.
 * onDestroy disposes the request and unregisters the presenter.
 */
package com.quavabex.mine.download

import android.os.Bundle
import com.quavabex.base.activity.StatusActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.ApiClient
import unnamed.ChannelVod
import unnamed.ContentMapper
import unnamed.DownloadChannel
import unnamed.DownloadListPresenter
import unnamed.EventBusHelper
import unnamed.PlayerController
import unnamed.RequestParams
import unnamed.ToastUtil
import unnamed.VideoDetailApi

/**
 * The episodes of a show with their download state, from the download centre (extra "channel", a
 * DownloadChannel): a tap on an episode downloads it, or cancels its download.
 */
class DownloadMoreActivity : StatusActivity() {
    private lateinit var presenter: DownloadListPresenter
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DownloadListPresenter(this)
        setContentView(presenter)
        presenter.registerEventBus()
        // A missing or wrong extra closes the screen at once. The presenter is already registered,
        // and onDestroy still unregisters it.
        val channel = intent.getSerializableExtra("channel") as? DownloadChannel ?: return finish()
        title = channel.title
        val params = RequestParams()
        params.put("id", channel.showId)
        request = ApiClient.getRetrofit().create(VideoDetailApi::class.java).fetchVideoDetail(params.toMap())
            .map { response ->
                if (response.data == null) throw IllegalStateException(response.err_msg)
                PlayerController.episodesOf(ContentMapper.mapVideoShow(response))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ videos: ArrayList<ChannelVod> -> presenter.loadEpisodesAndScroll(videos, 0L) },
                { ToastUtil.show(it.message ?: "") })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a reply still in flight from reaching a destroyed presenter.
        request?.dispose()
        EventBusHelper.unregister(presenter)
    }
}
