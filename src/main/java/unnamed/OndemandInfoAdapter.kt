/*
 * Builds the rows of a video-on-demand info page from a ChannelVod. populateItems first sets a
 * description row and, when there are at least two episodes, an episode-list row; loadDetails then
 * appends a recommendation title and one row per recommendation. Each Section's type is also its
 * view type: 1 recommend title, 2 episode list, 3 recommend item, 4 description. The episode row
 * creates a PlayEpisodeViewModel on first bind, which releaseResources frees, and
 * collapseDescription acts on the description view kept from onCreateViewHolder.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.databinding.ObservableInt
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quavabex.customview.ExpandableTextView
import hjkdtv.moblie.R

class OndemandInfoAdapter(context: Context, private val channel: ChannelVod) : BaseListAdapter<Section>(context) {

    private val recommendsRepository = RecommendsRepository()

    /**
     * Recreated by each setupEpisodeList call and updated from the selected-index callback.
     */
    private lateinit var episodeAdapter: EpisodeListAdapter
    private lateinit var episodeListBinding: PlayEpisodeListBinding
    /**
     * Created on the first bind of an episode row; it stays null, and releaseResources does
     * nothing, if no such row is ever bound.
     */
    private var viewModel: PlayEpisodeViewModel? = null

    /**
     * Assigned only when a description holder is created, so collapseDescription must not run
     * before that.
     */
    private lateinit var descriptionView: LinearLayout

    fun  populateItems(){
        val ondemandInfoList = ArrayList<Section>()

        // 添加剧情介绍
        ondemandInfoList.add(Section(4))

        //添加EpisodeListView
        if (channel.episodes != null && channel.episodes!!.size >= 2) {
            val episodeListItem = Section(2)
            episodeListItem.items = channel.episodes ?: ArrayList()
            ondemandInfoList.add(episodeListItem)
        }
        setItems(ondemandInfoList)

        // Recommendations are appended only after the local rows are set, so they come after the
        // description and episodes.
        loadDetails()
    }

    private fun loadDetails() {
        recommendsRepository.fetchRecommends(channel.playType, channel.showId, object : ApiCallback<List<BaseFeed>> {
            override fun onSuccess(recommends: List<BaseFeed>?) {
                // A null or empty result adds nothing, as does a failure, so the recommend title
                // never appears without items under it.
                if (recommends != null && recommends.isNotEmpty()) {
                    val ondemandInfoList = ArrayList<Section>()

                    //添加推荐label
                    val recommendTitleItem = Section(1)
                    ondemandInfoList.add(recommendTitleItem)

                    //添加剧情推荐
                    for (recommend in recommends) {
                        val recommendItem = Section(3)
                        recommendItem.target = recommend
                        ondemandInfoList.add(recommendItem)
                    }

                    addItems(ondemandInfoList)
                }
            }

            override fun onFail(t: Throwable) {

            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A missing item gives 0, which onCreateViewHolder has no branch for and answers with
        // null.
        return if (item != null) item.type else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        when (viewType) {
            2 -> {
                val episodeListBinding = DataBindingUtil.inflate<PlayEpisodeListBinding>(LayoutInflater.from(context), R.layout.play_episode_list, parent, false)
                return OndemandInfoViewHolder(episodeListBinding)
            }
            3 -> {
                val recommendItemBinding = DataBindingUtil.inflate<PlayRecommendItemBinding>(LayoutInflater.from(context), R.layout.play_recommend_item, parent, false)
                return OndemandInfoViewHolder(recommendItemBinding)
            }
            4 -> {
                // The description text is filled here rather than in bind, so it is set once per
                // created holder, and each new holder replaces descriptionView.
                descriptionView = LayoutInflater.from(context).inflate(R.layout.expandable_tvx, parent, false) as LinearLayout
                bindDescription()
                return OndemandInfoViewHolder(descriptionView)
            }
            1 -> {
                val recommendTitleView = LayoutInflater.from(context).inflate(R.layout.item_recommend_title, parent, false)
                return OndemandInfoViewHolder(recommendTitleView)
            }
            else -> return null
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder != null) {
            val item = getItem(position)
            if (item != null) {
                (holder as OndemandInfoViewHolder).bind(item)
            }
        }

    }

    fun releaseResources(){
        if (viewModel != null) viewModel!!.release()
    }

    inner class OndemandInfoViewHolder : RecyclerView.ViewHolder {
        lateinit var binding: ViewDataBinding

        constructor(viewDataBinding: ViewDataBinding) : super(viewDataBinding.root) {
            this.binding = viewDataBinding
        }

        /**
         * Used for the title and description rows, which leave binding unset; bind never reads it
         * for those types.
         */
        constructor(root: View) : super(root)

        fun bind(ondemandInfo: Section) {
            when (ondemandInfo.type) {
                2 -> {
                    val binding = this.binding as PlayEpisodeListBinding
                    // A null view model marks a freshly created holder. The row is hidden, the
                    // adapter keeps this binding and creates the view model before building the
                    // list.
                    if (binding.viewModel == null) {
                        binding.root.visibility = View.GONE
                        episodeListBinding = binding
                        viewModel = PlayEpisodeViewModel(context, channel)
                        binding.viewModel = viewModel
                        viewModel?.setEpisodes(ondemandInfo.items)

                        setupEpisodeList(ondemandInfo.items)

                        binding.executePendingBindings()
                    }else if(ondemandInfo.items !== channel.episodes){
                        viewModel?.setEpisodes(ondemandInfo.items)
                        setupEpisodeList(ondemandInfo.items)
                        binding.executePendingBindings()
                    }
                }
                3 -> if (ondemandInfo.target != null) {
                    val binding = this.binding as PlayRecommendItemBinding
                    // The view model is kept across rebinds and only its item changes. The
                    // adapter's context must be an Activity here, or the cast fails.
                    if (binding.viewModel == null) binding.viewModel = RecommendItemViewModel(this@OndemandInfoAdapter.context as Activity)
                    binding.viewModel?.setItem(ondemandInfo.target as CarouselItem)
                    binding.executePendingBindings()
                }
            }
        }
    }

    private fun bindDescription() {
        val expandableTextView = descriptionView.findViewById(R.id.expand_con) as ExpandableTextView
        expandableTextView.setText(buildDescription(channel.properties),
                channel.playType, channel.videoId.toString(), channel.videoName)
    }

    fun collapseDescription(){
        val expandableTextView = descriptionView.findViewById(R.id.expand_con) as ExpandableTextView
        expandableTextView.collapse()
    }

    /**
     * Joins the reordered properties as name：value lines with no trailing newline. For example,
     * (a,1),(b,2) gives a：1, a newline, then b：2. A null or empty list gives an empty string.
     */
    private fun buildDescription(properties: List<KeyValue>?): String {
        var des = ""
        if (properties != null && !properties.isEmpty()) {
            val reorderProperties = reorderItems(properties)
            val sb = StringBuilder()
            val size = reorderProperties.size
            for (i in 0..size - 1) {
                val keyValue = reorderProperties[i]
                if (i == size - 1) {
                    sb.append(keyValue.name)
                    sb.append("：")
                    sb.append(keyValue.value)
                } else {
                    sb.append(keyValue.name)
                    sb.append("：")
                    sb.append(keyValue.value)
                    sb.append("\n")
                }
            }
            des = sb.toString()
        }
        return des
    }

    /**
     * Swaps the last 地域 entry with the last 评分 entry in a copy, leaving the caller's list as it
     * is. An absent name leaves its index at 0: with 评分 only at index 3, that entry trades places
     * with index 0, and with neither present the order is unchanged.
     */
    private fun reorderItems(properties: List<KeyValue>): List<KeyValue> {
        val reorderProperties = properties.toMutableList()
        var addressIndex = 0
        var videoScoreIndex = 0
        val size = reorderProperties.size
        for (i in 0..size - 1) {
            if (reorderProperties[i].name == "地域") addressIndex = i
            if (reorderProperties[i].name == "评分") videoScoreIndex = i
        }

        val temp = reorderProperties[addressIndex]
        reorderProperties[addressIndex] = reorderProperties[videoScoreIndex]
        reorderProperties[videoScoreIndex] = temp

        return reorderProperties.toList()
    }

    private fun setupEpisodeList(episodes: List<Episode>) {
        // Nothing is set up when AppUtils.isCollectionEmpty reports the episodes empty.
        if (!AppUtils.isCollectionEmpty(episodes)) {
            episodeAdapter = EpisodeListAdapter(context, episodes, channel, true)
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            // Uses episodeListBinding, which bind assigns before its first call to this method.
            episodeListBinding.episodeRecycler.layoutManager = layoutManager
            episodeListBinding.episodeRecycler.adapter = episodeAdapter

            // A callback is added to selectedIndex on each call. When the index changes, the
            // current adapter highlights that position and the list scrolls to it.
            val observableSelectIndex = episodeListBinding.viewModel?.selectedIndex
            if (observableSelectIndex != null) {
                observableSelectIndex.addOnPropertyChangedCallback(object : android.databinding.Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(observable: android.databinding.Observable, propertyId: Int) {
                        val selectIndex = observable as ObservableInt
                        episodeAdapter.setCurrentPosition(selectIndex.get())
                        episodeAdapter.notifyDataSetChanged()
                        episodeListBinding.episodeRecycler.scrollToPosition(selectIndex.get())
                    }
                })
            }
        }
    }
}
