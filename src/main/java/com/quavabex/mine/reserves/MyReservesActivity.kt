/*
 * Shows the user's reservations as an expandable list grouped by calendar day, with a manage mode
 * for selecting and deleting them. onCreate registers with EventBus and asks ReservesRepository to
 * refresh. EPG events then reach updateEpgs, which hands the list to ExpandableAdapter to regroup,
 * expand every group and redraw. The title-bar action toggles manage mode, which shows the
 * clear/delete bar and the row checkboxes. The adapter's selectedItems list is shared by the
 * checkboxes, selectAll and the delete button. Rows whose program is airing now get a play button
 * that starts the channel through the application object, and a channel event does the same.
 */
package com.quavabex.mine.reserves

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.quavabex.StarsChinaTvApplication
import com.quavabex.base.activity.StatusActivity
import com.umeng.analytics.MobclickAgent

import hjkdtv.moblie.R

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Analytics
import unnamed.Channel
import unnamed.ChannelLive
import unnamed.Epg
import unnamed.EventBusHelper
import unnamed.EventMessage
import unnamed.ReserveManager
import unnamed.ReservesRepository
import unnamed.ReserveTimeFormatter

class MyReservesActivity : StatusActivity(), View.OnClickListener {

    private lateinit var rootView: View

    private lateinit var listView: ExpandableListView
    private lateinit var expandableAdapter: ExpandableAdapter
    private lateinit var imgNoData: View
    private lateinit var commitView: TextView
    private lateinit var clearLayout: LinearLayout
    /**
     * True while manage mode is on; getChildView reads it through isManaging to choose between
     * showing checkboxes and play buttons.
     */
    private var managing = false
    /**
     * Raised and lowered by the row checkboxes and reset to 0 after a successful delete; the
     * decrement stops at 0.
     */
    private var selectedCount = 0
    /**
     * Scratch flag written by each getChildView call for its own row and read again later in that
     * same call, so its value only describes the row being bound.
     */
    private var liveReserved = false

    fun isManaging() = managing

    private lateinit var reservesRepository: ReservesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = View.inflate(this, R.layout.activity_reserve, null)
        setContentView(rootView)
        // Registered before refresh so any EPG event posted in response can reach onEventgetEpg;
        // onDestroy unregisters.
        EventBusHelper.register(this)
        reservesRepository = ReservesRepository.getInstance()
        reservesRepository.refresh()
        initViews()
    }

    private fun initViews() {
        commitView = rootView.findViewById(R.id.text_right)
        commitView.setOnClickListener(this)
        commitView.setText(R.string.title_manager)
        // The manager action stays hidden until updateEpgs receives a non-empty list.
        commitView.setVisibility(View.GONE)
        rootView.findViewById<View>(R.id.btn_back).apply {
            setVisibility(View.VISIBLE)
            setOnClickListener(this@MyReservesActivity)
        }
        rootView.findViewById<TextView>(R.id.title).apply {
            setVisibility(View.VISIBLE)
            setText(R.string.my_reservs)
        }

        listView = rootView.findViewById(R.id.list)
        listView.setFocusable(false)
        expandableAdapter = ExpandableAdapter()
        listView.setAdapter(expandableAdapter)
        // Together with setData expanding every group, consuming the click keeps all day groups
        // permanently open.
        listView.setOnGroupClickListener(GroupClickBlocker)//阻止默认点击

        clearLayout = rootView.findViewById(R.id.lyt_clear)
        val clearView = rootView.findViewById<Button>(R.id.btn_clear)
        val deleteView = rootView.findViewById<Button>(R.id.btn_delete)
        clearView.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        imgNoData = rootView.findViewById(R.id.img_nodate)

    }

    override fun onResume() {
        super.onResume()
        // Rebinding on return recomputes each row's live or not-live state against the current
        // time.
        expandableAdapter.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_back -> finish()

            R.id.text_right -> {
                toggleManageMode()
                Analytics.report(this, "ReservedActivity.titledelete", null)
            }

            R.id.btn_clear -> {
                selectAll()
                Analytics.report(this, "ReservedActivity.cleardelete", null)
            }

            R.id.btn_delete -> {
                MobclickAgent.onEvent(this, "con_delete_reserve")
                // deleteSelected returns false on an empty selection, so the toast asks the user
                // to choose items and manage mode stays on; on success the toggle flips manage
                // mode off and the counter restarts at 0.
                if (expandableAdapter.deleteSelected(expandableAdapter.getSelectedItems())) {
                    toggleManageMode()
                    selectedCount = 0
                } else {
                    Toast.makeText(this, R.string.fav_btn_choose, Toast.LENGTH_LONG).show()
                }
                Analytics.report(this, "ReservedActivity.choicedelete", null)
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventgetEpg(event: EventMessage<Epg>?) {
        // Events of other types carried by the same EventMessage class are ignored;
        // ThreadMode.MAIN lets updateEpgs touch views directly.
        if (event != null && event.type == ReservesRepository.epgEventType()) {
            updateEpgs(event.list)
        }
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    fun onEventplayChannel(event: EventMessage<Channel>?) {
        if (event != null && event.type == ReservesRepository.channelEventType()) {
            // event.obj is the channel to play, passed to playChannel with the same source label
            // the row play buttons use.
            StarsChinaTvApplication.getInstance().playChannel(this, event.obj, "预约")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    fun updateEpgs(epgs: List<Epg>) {
        // The cast requires the posted list to be an ArrayList, because the adapter keeps it as
        // allItems and selectAll copies from it.
        val data = epgs as ArrayList<Epg>
        expandableAdapter.setData(data)
        // An empty list shows the no-data image and hides the manager action; a non-empty list
        // does the reverse.
        if (!data.isEmpty()) {
            imgNoData.visibility = View.GONE
            commitView.visibility = View.VISIBLE
        } else {
            imgNoData.visibility = View.VISIBLE
            commitView.visibility = View.GONE
        }
        expandableAdapter.notifyDataSetChanged()
    }

    private fun toggleManageMode() {
        // Each call flips the mode; the same toggle is reused after a successful delete.
        managing = !managing
        if (managing) {
            clearLayout.visibility = View.VISIBLE
            clearLayout.startAnimation(
                AnimationUtils.loadAnimation(
                    this@MyReservesActivity,
                    R.anim.anim_bottom_in
                )
            )
            commitView.setText(R.string.title_cancel)

        } else {
            clearLayout.visibility = View.GONE
            clearLayout.startAnimation(
                AnimationUtils.loadAnimation(
                    this@MyReservesActivity,
                    R.anim.anim_bottom_out
                )
            )
            commitView.setText(R.string.title_manager)
        }

        // Rebinding all rows shows or hides the checkboxes; when leaving manage mode, getChildView
        // also empties selectedItems during this rebind.
        expandableAdapter.notifyDataSetChanged()
    }

    private fun selectAll() {
        // Clearing first keeps each item in the selection only once; getSelectedItems returns the
        // same list both times, so addAll fills the adapter's own selection.
        expandableAdapter.getSelectedItems().clear()
        val selectedItems = expandableAdapter.getSelectedItems()
        selectedItems.addAll(expandableAdapter.getAllItems())
        expandableAdapter.notifyDataSetChanged()
    }

    /*************************************  可分组列表适配器  **************************************/

    inner class ExpandableAdapter : BaseExpandableListAdapter() {

        //所有数据(未分组)
        private var allItems: ArrayList<Epg> = ArrayList()
        //选择的item
        private val selectedItems = ArrayList<Epg>()
        // 分组数据(分组后)
        private var groupedItems: MutableMap<String, MutableList<Epg>> = HashMap()
        // 分组数据:组标题(分组后)
        private var groupKeys: MutableList<String> = ArrayList()

        fun getAllItems() = allItems

        fun getSelectedItems() = selectedItems

        /** 按星期分组:重新生成分组数据(每分组内按时间从小到大排序) */
        @SuppressLint("SimpleDateFormat")
        private fun regroup() {
            //分组等数据:清空重建
            groupedItems = HashMap()
            // groupKeys records each key in order of first appearance in allItems, which fixes the
            // group order; groups are not sorted against each other.
            groupKeys = ArrayList()
            // Keys join the day/month/year date with the weekday text, so reservations starting on
            // the same local calendar day share a group, e.g. programs at 08:00 and 20:00 on the
            // same day form one group.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy")
            for (reserve in allItems) {
                var groupKey = ""
                groupKey += dateFormat.format(Date(reserve.startTime)) + "  " + ReserveTimeFormatter.formatWeekday(
                    reserve.startTime
                )
                // An existing key appends to its group; a new key creates the list and records the
                // key, so after regroup groupKeys and groupedItems hold the same keys.
                if (groupedItems.containsKey(groupKey)) {
                    groupedItems[groupKey]!!.add(reserve)
                    continue
                }
                val list = ArrayList<Epg>()
                list.add(reserve)
                groupKeys.add(groupKey)
                groupedItems[groupKey] = list
            }
            //每个分组内:按时间大小从小到大排序
            for (group in groupedItems.values) {
                // Exchange sort by ascending startTime, quadratic per group; e.g. starts [10:00,
                // 08:00, 09:00] become [08:00, 10:00, 09:00] at i=0, then [08:00, 09:00, 10:00] at
                // i=1.
                for (i in group.indices) {
                    for (j in i + 1 until group.size) {
                        if (group[i].startTime > group[j].startTime) {
                            val tmpEpg = group[i]
                            group[i] = group[j]
                            group[j] = tmpEpg
                        }
                    }
                }
            }
        }

        /** 设置数据 */
        fun setData(data: ArrayList<Epg>) {
            // 更新数据
            allItems = data
            // 重新生成分组数据(按星期分组)
            regroup()
            //获取组列表的长度
            var i = 0
            // groupCount is read after regroup, so every freshly built group is expanded, and
            // GroupClickBlocker then keeps it open.
            val len = groupCount
            while (i < len) {
                //根据传进来的参数,展开组列表
                listView.expandGroup(i)
                ++i
            }
        }

        /*******************************   孩子数据   ******************************/

        override fun getChild(groupPosition: Int, childPosition: Int): Any? {
            // Finds the group by matching map keys against groupKeys[groupPosition]; returns null
            // only if no entry has that key.
            val entries = groupedItems.entries.iterator()
            while (entries.hasNext()) {
                val (key, epgs) = entries.next()
                if (groupKeys[groupPosition] == key) {
                    return epgs[childPosition]
                }
            }
            return null
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            // Ids are plain positions and hasStableIds is false, so the list does not rely on ids
            // surviving a regroup.
            return childPosition.toLong()
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View? {

            // The cast assumes getChild found the group; reusing convertView relies on the holder
            // stored in its tag when the row was inflated.
            val epg = getChild(groupPosition, childPosition) as Epg
            val viewHolder: ChildViewHolder
            val rootView = if (convertView != null) {
                viewHolder = convertView.tag as ChildViewHolder
                convertView
            } else {
                viewHolder = ChildViewHolder()
                LayoutInflater.from(this@MyReservesActivity)
                    .inflate(R.layout.item_reserved_reserved, parent, false)
                    .apply {
                        viewHolder.titleText = findViewById(R.id.tv_title)
                        viewHolder.channelText = findViewById(R.id.tv_channel)
                        viewHolder.startTimeText = findViewById(R.id.start_time)
                        viewHolder.endTimeText = findViewById(R.id.end_time)
                        viewHolder.checkBox = findViewById(R.id.item_del)
                        viewHolder.dotImage = findViewById(R.id.point)
                        viewHolder.playButton = findViewById(R.id.button_play)
                        this.tag = viewHolder
                    }
            }
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)

            // Start and end labels are only set when startTime is positive.
            if (epg.startTime > 0) {
                viewHolder.endTimeText.text = "~" + ReserveTimeFormatter.formatTime(epg.endTime)
                viewHolder.startTimeText.text = ReserveTimeFormatter.formatTime(epg.startTime)
            }
            // Subtracts a fixed 227 pixels from the screen width; e.g. a display 1080 pixels wide
            // gives title and channel columns 853 pixels wide.
            val titleW = dm.widthPixels - 227
            viewHolder.titleText.width = titleW
            viewHolder.titleText.text = epg.title
            viewHolder.channelText.width = titleW
            viewHolder.channelText.text = epg.channelName

            val curTime = System.currentTimeMillis()
            // A row is live when startTime <= now < endTime; e.g. a 10:00–11:00 program viewed at
            // 10:30 is live, while one viewed at 11:00 is not.
            if (epg.startTime > curTime || epg.endTime <= curTime) {
                //未到直播时间(显示播放暂停按钮)
                viewHolder.dotImage.setImageResource(R.drawable.break_mark)
                viewHolder.playButton.visibility = View.GONE
                liveReserved = false
            } else {
                //直播时间内(显示播放按钮)
                viewHolder.dotImage.setImageResource(R.drawable.message_dot)
                viewHolder.playButton.visibility = View.VISIBLE
                liveReserved = true
                // Builds a ChannelLive from the reservation for the play button, with playType
                // fixed at 4; the new listener replaces any left from this row view's previous
                // binding.
                val ch = ChannelLive()
                ch.videoName = epg.channelName
                ch.videoId = epg.videoId
                ch.showId = epg.showId
                ch.playType = 4
                viewHolder.playButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        StarsChinaTvApplication.getInstance()
                            .playChannel(
                                this@MyReservesActivity,
                                ch,
                                "预约"
                            )
                    }
                })
            }
            // Manage mode always hides the play button; outside it, liveReserved from the branch
            // above restores the button for live rows.
            if (isManaging()) {
                //管理模式:显示多选勾
                viewHolder.checkBox.visibility = View.VISIBLE
                viewHolder.playButton.visibility = View.GONE
            } else {
                //非管理模式:
                selectedItems.clear()//已选全部清空
                viewHolder.checkBox.visibility = View.GONE//隐藏多选
                if (liveReserved) {
                    viewHolder.playButton.visibility = View.VISIBLE
                }
            }
            // Checkbox state comes from selectedItems, so selectAll followed by
            // notifyDataSetChanged ticks every row.
            viewHolder.checkBox.isChecked = selectedItems.contains(epg)
            viewHolder.checkBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (v as CheckBox).let {
                        // The click has already toggled the box; its new state decides whether epg
                        // is added to or removed from the shared selection, and selectedCount
                        // never drops below 0.
                        it.isChecked = it.isChecked
                        if (it.isChecked) {
                            getSelectedItems().add(epg)
                            selectedCount += 1
                        } else {
                            getSelectedItems().remove(epg)
                            if (selectedCount > 0) {
                                selectedCount -= 1
                            } else {
                                selectedCount = 0
                            }
                        }
                    }
                }
            })
            return rootView
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            // The non-local return from the inlined sumBy yields the matching group's size
            // directly; if no key matches, the sum is 0.
            return groupedItems.entries.sumBy { (key, value) ->
                if (groupKeys[groupPosition] == key) {
                    return value.size
                } else {
                    0
                }
            }
        }

        /*********************       组数据:星期、日期      ****************************/

        override fun getGroup(groupPosition: Int): Any? = groupKeys[groupPosition]

        override fun getGroupCount() = groupKeys.size

        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View? {
            val viewHolder: GroupViewHolder
            val result: View
            if (convertView == null) {
                viewHolder = GroupViewHolder()
                result =
                    LayoutInflater.from(this@MyReservesActivity).inflate(
                        R.layout.reserver_group,
                        parent,
                        false
                    )
                viewHolder.titleView = result.findViewById(R.id.text_group)
                result.tag = viewHolder
            } else {
                result = convertView
                viewHolder = result.tag as GroupViewHolder
            }
            // The title text is the group key; the two-digit day at indexes 0–1 is sized 25dp, and
            // the text from index 3 to the end is sized 14dp, both in dip because of the true
            // flag.
            val spannable = SpannableString(getGroup(groupPosition) as String)
            //重新给分组标题某段赋值(只有序号有更大的字体大小)
            spannable.setSpan(AbsoluteSizeSpan(25, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                AbsoluteSizeSpan(14, true),
                3,
                (getGroup(groupPosition) as String).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            viewHolder.titleView.setText(spannable)
            return result
        }

        override fun hasStableIds() = false

        /**
         * Rows are not selectable; all interaction goes through the checkbox and play button
         * listeners.
         */
        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

        inner class GroupViewHolder {
            lateinit var titleView: TextView
        }

        private inner class ChildViewHolder {
            lateinit var titleText: TextView
            lateinit var channelText: TextView
            lateinit var startTimeText: TextView
            lateinit var endTimeText: TextView
            lateinit var dotImage: ImageView
            lateinit var checkBox: CheckBox
            lateinit var playButton: ImageView
        }

        /**
         * Removes each selected reservation through ReserveManager, then refreshes the repository
         * so the list can be reloaded through the EPG event; a null or empty list removes nothing
         * and returns false.
         */
        fun deleteSelected(list: ArrayList<Epg>?): Boolean {
            if (list != null && list.size > 0) {
                for (epg in list) {
                    ReserveManager.remove(epg, null, null)
                }
                reservesRepository.refresh()
                return true
            }
            return false
        }
    }

    companion object {
        private const val UPDATE_RESERVED = "updata_reserved"
    }
}
