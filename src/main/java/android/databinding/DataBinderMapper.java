/*
 * Maps a layout id to the binding object built for it, so that an inflated view tree can be turned
 * into a typed binding. getDataBinder goes forward: given the root view of one layout, it
 * constructs the matching binding class and passes it the shared DataBindingComponent. getLayoutId
 * goes the other way: it recovers the layout id from the tag that a bound layout's root carries,
 * by looking up the layout's name in the application's resources. That lookup reaches the
 * application through BaseContextInstaller, which must already hold a non-null application before
 * any tag is resolved.
 */
package android.databinding;

import android.view.View;

import hjkdtv.moblie.R;
import hjkdtv.moblie.databinding.ActivityDetailBinding;
import unnamed.ArticleWebActivityBinding;
import unnamed.ActivityVideoFilterBinding;
import unnamed.BaseContextInstaller;
import unnamed.ActivityDownloadcenterBinding;
import unnamed.ChangshiBinding;
import unnamed.ChangshiEntryBinding;
import unnamed.ChannelGroupNavItemBinding;
import unnamed.ChannelGroupOneItemBinding;
import unnamed.ChannelGroupThreeItemBinding;
import unnamed.ChannelGroupTitleItemBinding;
import unnamed.ChannelGroupTwoItemBinding;
import unnamed.FragmentMultiPageBinding;
import unnamed.NewsGroupOneBinding;
import unnamed.PageBinding;
import unnamed.CommentsBinding;
import unnamed.DeleteHistoryBinding;
import unnamed.FilterItemBinding;
import unnamed.FragmentInfoBinding;
import unnamed.ItemDefinitionBinding;
import unnamed.ItemVipLayoutBinding;
import unnamed.ItemVipPrivilegeBinding;
import unnamed.VipFragmentTitleBinding;
import unnamed.DownloadItemBinding;
import unnamed.ItemEpisodeDownloadBinding;
import unnamed.ItemEpisodeSelectionBinding;
import unnamed.ItemRecordBinding;
import unnamed.ManagerBottomBinding;
import unnamed.OndemandInfoBinding;
import unnamed.PlayEpisodeListBinding;
import unnamed.PlayRecommendItemBinding;
import unnamed.GalleryActivityBinding;
import unnamed.SearchBinding;
import unnamed.SearchTabPageBinding;
import unnamed.ToolbarBinding;
import unnamed.VideoItemBinding;
import unnamed.VideoCardBinding;

/**
 * What a data binding build generates: which binding class binds each layout. DataBindingUtil
 * loads it by this name.
 */
class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding reads it when first loaded. */
    static final int TARGET_MIN_SDK = 19;

    /**
     * Every call builds a new binding; nothing is cached. The pairs in this switch are the only
     * link between a layout id and its binding class, so a layout that gains a binding needs its
     * own case here, or it falls through to null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be constant expressions, so this switch compiles only where the layout
        // ids are final constants. Several bindings are not named after their layouts: item_fav
        // binds to VideoItemBinding and fragment_page binds to PageBinding. Search by layout id,
        // not by class name.
        switch (layoutId) {
            case R.layout.activity_changshi:
                return new ChangshiBinding(bindingComponent, view);
            case R.layout.activity_changshi_entry:
                return new ChangshiEntryBinding(bindingComponent, view);
            case R.layout.article_web_activity:
                return new ArticleWebActivityBinding(bindingComponent, view);
            case R.layout.gallery_activity:
                return new GalleryActivityBinding(bindingComponent, view);
            case R.layout.toolbar:
                return new ToolbarBinding(bindingComponent, view);
            case R.layout.channel_group_one_item:
                return new ChannelGroupOneItemBinding(bindingComponent, view);
            case R.layout.channel_group_two_item:
                return new ChannelGroupTwoItemBinding(bindingComponent, view);
            case R.layout.channel_group_three_item:
                return new ChannelGroupThreeItemBinding(bindingComponent, view);
            case R.layout.channel_group_title_item:
                return new ChannelGroupTitleItemBinding(bindingComponent, view);
            case R.layout.channel_group_nav_item:
                return new ChannelGroupNavItemBinding(bindingComponent, view);
            case R.layout.news_group_one:
                return new NewsGroupOneBinding(bindingComponent, view);
            case R.layout.fragment_multi_page:
                return new FragmentMultiPageBinding(bindingComponent, view);
            case R.layout.fragment_page:
                return new PageBinding(bindingComponent, view);
            case R.layout.fragment_comments:
                return new CommentsBinding(bindingComponent, view);
            case R.layout.fragment_info:
                return new FragmentInfoBinding(bindingComponent, view);
            case R.layout.item_definition:
                return new ItemDefinitionBinding(bindingComponent, view);
            case R.layout.fragment_ondemand_info:
                return new OndemandInfoBinding(bindingComponent, view);
            case R.layout.play_episode_list:
                return new PlayEpisodeListBinding(bindingComponent, view);
            case R.layout.play_recommend_item:
                return new PlayRecommendItemBinding(bindingComponent, view);
            case R.layout.item_episode_selection:
                return new ItemEpisodeSelectionBinding(bindingComponent, view);
            case R.layout.activity_detail:
                return new ActivityDetailBinding(bindingComponent, view);
            case R.layout.activity_search:
                return new SearchBinding(bindingComponent, view);
            case R.layout.search_result_tab_page:
                return new SearchTabPageBinding(bindingComponent, view);
            case R.layout.dialog_delete_search_history:
                return new DeleteHistoryBinding(bindingComponent, view);
            case R.layout.activity_downloadcenter:
                return new ActivityDownloadcenterBinding(bindingComponent, view);
            case R.layout.item_episode_download:
                return new ItemEpisodeDownloadBinding(bindingComponent, view);
            case R.layout.fragment_mine_download_item:
                return new DownloadItemBinding(bindingComponent, view);
            case R.layout.item_fav:
                return new VideoItemBinding(bindingComponent, view);
            case R.layout.item_record:
                return new ItemRecordBinding(bindingComponent, view);
            case R.layout.manager_bottom:
                return new ManagerBottomBinding(bindingComponent, view);
            case R.layout.activity_video_filter:
                return new ActivityVideoFilterBinding(bindingComponent, view);
            case R.layout.item_filter_tag:
                return new FilterItemBinding(bindingComponent, view);
            case R.layout.item_filtered_video:
                return new VideoCardBinding(bindingComponent, view);
            case R.layout.item_vip_layout:
                return new ItemVipLayoutBinding(bindingComponent, view);
            case R.layout.item_vip_privilege:
                return new ItemVipPrivilegeBinding(bindingComponent, view);
            case R.layout.view_vip_fragment_title:
                return new VipFragmentTitleBinding(bindingComponent, view);
            // An unlisted id yields null rather than an exception, so the caller has to check the
            // result for null.
            default:
                return null;
        }
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * A bound layout's root carries the tag "layout/NAME_0".
     */
    int getLayoutId(String tag) {
        // Anything else yields 0, including a null tag or one with another suffix such as
        // "layout/toolbar_1". getIdentifier also returns 0 for an unknown name, so 0 means "no
        // layout" on every path out of this method.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // This strips the 7-character "layout/" prefix and the 2-character "_0" suffix. For
        // example, "layout/toolbar_0" has length 16, so substring(7, 14) gives "toolbar". The
        // prefix ends in "/", so the two checks cannot overlap, and the end index is never below
        // the start. The shortest passing tag, "layout/_0", gives an empty name, which resolves to
        // 0.
        String name = tag.substring("layout/".length(), tag.length() - 2);
        android.app.Application app = BaseContextInstaller.INSTANCE.getApplication();
        // The id is resolved by name at run time in the application's own package. A name with no
        // such layout gives 0, the same as a malformed tag.
        return app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
