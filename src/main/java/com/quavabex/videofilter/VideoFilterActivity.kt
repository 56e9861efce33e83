/*
 * Wraps the category from the intent extras in a one-page pages object. It passes that object,
 * with recommendType when present and tag_id, to a new VideoFilterFragment placed in the
 * activity's content view.
 */
package com.quavabex.videofilter

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.quavabex.service.response.RspConfig
import unnamed.ChannelRepository
import unnamed.VideoFilterFragment

/**
 * The video library of one category, as a screen of its own: hosts VideoFilterFragment with the
 * category of the extras (tabletCategoryId, named tabName) as its one page, and hands it the
 * extras recommendType and tag_id.
 */
class VideoFilterActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation, the fragment manager restores the fragment already in
        // android.R.id.content. Building and replacing it again would throw away that restored
        // state.
        if (savedInstanceState != null) {
            return
        }
        val name = intent.getStringExtra("tabName") ?: ""
        val page = RspConfig.DataBean.PagesBean()
        page.name = name
        // Uri.encode percent-encodes the name: category 5 with the tab Kids & Family gives
        // category_id=5&title=Kids%20%26%20Family.
        page.url = "cibn://library?category_id=${intent.getIntExtra("tabletCategoryId", 1)}&title=${Uri.encode(name)}"
        val pages = RspConfig.DataBean.PagesBean()
        pages.pages = arrayListOf(page)

        val arguments = Bundle()
        arguments.putSerializable(ChannelRepository.pagesKey(), pages)
        // The arguments hold a recommendType only when the intent had one.
        if (intent.hasExtra("recommendType")) {
            arguments.putInt("recommendType", intent.getIntExtra("recommendType", 1))
        }
        arguments.putString("tag_id", intent.getStringExtra("tag_id"))
        val fragment = VideoFilterFragment()
        fragment.arguments = arguments
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
