package com.quavabex.play

import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.quavabex.admodule.type.Ad
import com.quavabex.base.activity.BaseFragmentActivity
import com.quavabex.customview.nestedscrollview.NestedScrollView
import com.quavabex.mine.vip.VipActivity
import hjkdtv.moblie.R
import hjkdtv.moblie.databinding.ActivityDetailBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.BusEvent
import unnamed.Channel
import unnamed.ChannelDetailViewModel
import unnamed.ChannelLive
import unnamed.ChannelManager
import unnamed.ChannelVod
import unnamed.DetailPagerAdapter
import unnamed.EventBusHelper
import unnamed.EventMessage
import unnamed.PlayViewModel
import unnamed.PlayerController
import unnamed.PlayerMenus
import unnamed.MineFragment
import unnamed.PrefsStore

class PlayDetailActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityDetailBinding
    private lateinit var model: PlayerController
    private lateinit var detailModel: ChannelDetailViewModel
    private var channel: Channel? = null
    private lateinit var menus: PlayerMenus
    private lateinit var playState: PlayViewModel
    private var menuShown = 0

    companion object {
        private const val TAG = "PlayDetailActivity"
    }

    /**
     * EventBus registration comes first so onEventFromInfo can receive events for this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail)
        detailModel = ChannelDetailViewModel(this)
        binding.viewModel = detailModel
        // ChannelManager is released on leaving only by the screen that opened last.
        ChannelManager.setReleaseToken(hashCode())
        playState = ChannelManager.player.open(findViewById(R.id.player_view))
        model = PlayerController()
        // Must run after model is created, because a ChannelVod from the intent is passed to
        // model.bindVod.
        readChannelFromIntent()

        detailModel.register()
        // The pager is built only when ready becomes true; see sourceListener.
        detailModel.ready.addOnPropertyChangedCallback(sourceListener)
        setupMenus()
    }

    /**
     * The player's menus open over the player from their buttons; a button's second tap closes the
     * menu it opened.
     */
    private fun setupMenus() {
        val area = findViewById<ViewGroup>(R.id.player_menus)
        menus = PlayerMenus(this, area)
        menus.loadStreams()
        val shows = mapOf<Int, () -> Unit>(
            R.id.menu_quality to { menus.showQuality() },
            R.id.menu_switch_channel to { menus.showSwitchChannel() },
            R.id.menu_review to { menus.showReview() },
            R.id.menu_record to { menus.showRecord() },
            R.id.menu_episodes to { menus.showEpisodes() },
            R.id.menu_downloads to { menus.showDownloads() },
            R.id.menu_danmaku to { menus.showDanmaku() },
            R.id.menu_cast to { menus.showCasting() })
        for ((id, show) in shows) {
            findViewById<View>(id).setOnClickListener {
                // A menu that closed itself (or the danmaku popup, which isn't in the area) opens again.
                if (menuShown == id && area.childCount > 0) {
                    menus.hide()
                    menuShown = 0
                } else {
                    show()
                    menuShown = id
                }
            }
        }
    }

    private fun setupViewPager() {
        // Reset the outer scroll and let the pager fill its parent before the adapter is attached.
        findViewById<NestedScrollView>(R.id.ll_nested_scroll).nestedScroll.scrollToOffset(0)
        binding.viewpager.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // With no channel, no adapter is set and the pager stays empty.
        channel?.let {
            val adapter = DetailPagerAdapter(supportFragmentManager, this, detailModel.tabNames, it)
            binding.viewpager.adapter = adapter
            // A single page needs no tabs and no nested scrolling
            if (detailModel.tabNames.size == 1) {
                findViewById<NestedScrollView>(R.id.ll_nested_scroll).nestedScroll.setScrollEnabled(false)
            } else {
                findViewById<NestedScrollView>(R.id.ll_nested_scroll).nestedScroll.setScrollEnabled(true)
                findViewById<NestedScrollView>(R.id.ll_nested_scroll).scrollTo(0, 0)
                setupTabLayout()
            }
        }
    }

    private fun setupTabLayout() {
        binding.tabLayout.setupWithViewPager(binding.viewpager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Only the chat tab lets its content scroll before the outer view
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only ChannelVod channels change the child-first setting; for other types each
                // tab keeps the current setting.
                if (channel is ChannelVod) {
                    // Tabs are matched by title text, so these strings must equal the titles the
                    // adapter shows. The red packet title comes from PrefsStore, and
                    // TextUtils.equals tolerates a null there.
                    if (getString(R.string.chat_and_chat) == tab.text) {
                        findViewById<NestedScrollView>(R.id.ll_nested_scroll).nestedScroll.setChildScrollFirst(true)
                    } else if (getString(R.string.detail) == tab.text) {
                        findViewById<NestedScrollView>(R.id.ll_nested_scroll).nestedScroll.setChildScrollFirst(false)
                    } else if (TextUtils.equals(PrefsStore.INSTANCE.getRedPacketTitle(), tab.text)) {
                        findViewById<NestedScrollView>(R.id.ll_nested_scroll).nestedScroll.setChildScrollFirst(false)
                    }
                }
            }
        })
    }

    private fun readChannelFromIntent() {
        if (intent != null) {
            // A missing extra gives null; an extra that is not a Channel throws
            // ClassCastException.
            channel = intent.getSerializableExtra("channel") as Channel?;
            if (channel is ChannelVod) {
                model.bindVod(channel as ChannelVod)
            }
        }
    }

    // Builds the pager once the view model reports it is ready
    private val sourceListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, i: Int) {
            // Setting ready back to false also fires this callback, so the get() check skips that
            // change. The reset lets a later set(true) rebuild the pager.
            if (observable == detailModel.ready && detailModel.ready.get()) {
                setupViewPager()
                detailModel.ready.set(false)
            }
        }
    }

    @Subscribe
    fun onEventFromInfo(event: EventMessage<*>) {
        when(event.id) {
            5246992 -> {
                // The payload must be a ChannelVod or the cast throws. The view model is bound
                // before channel is replaced. Other event ids are ignored.
                detailModel.bind(event.data as ChannelVod)
                channel = event.data as ChannelVod
            }
            // A live channel's detail: its name is the title, and its tabs are built for it.
            5246993 -> {
                detailModel.titleText.value = (event.data as ChannelLive).showName
                channel = event.data as ChannelLive
            }
            // Leaving the player: its loading view's or the membership prompt's back, or the last episode ended.
            5242881 -> finish()
            // The membership prompt's offer to buy one opens the VIP packages.
            5242928 -> if ((event.data as Ad).type == "7") startActivity(Intent(this, VipActivity::class.java))
        }
        // Someone signed in: a VIP-only show is tried again (ChannelManager.replayCurrent), for a member.
        if (event.type == MineFragment.INSTANCE.refreshKey && ChannelManager.getCurrentChannel().isVipOnly) {
            EventBus.getDefault().post(BusEvent<Any>(393304))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances detailModel.register() from onCreate.
        detailModel.unregister()
        EventBusHelper.unregister(this)
        menus.release()
        ChannelManager.player.close(playState)
        ChannelManager.release(hashCode())
    }
}
