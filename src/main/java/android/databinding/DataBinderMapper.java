package android.databinding;

import android.view.View;

import hjkdtv.moblie.R;
import hjkdtv.moblie.databinding.ActivityDetailBinding;
import unnamed.BaseContextInstaller;
import unnamed.CommentsBinding;
import unnamed.FragmentInfoBinding;
import unnamed.ItemEpisodeSelectionBinding;
import unnamed.OndemandInfoBinding;
import unnamed.PlayEpisodeListBinding;
import unnamed.PlayRecommendItemBinding;

/**
 * What a data binding build generates: which binding class binds each layout. DataBindingUtil
 * loads it by this name.
 */
class DataBinderMapper {
    /** The app's minSdkVersion; from 14 on, ViewDataBinding keeps its binding in a view tag by id. */
    static final int TARGET_MIN_SDK = 19;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_comments:
                return new CommentsBinding(bindingComponent, view);
            case R.layout.fragment_info:
                return new FragmentInfoBinding(bindingComponent, view);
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
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        String name = tag.substring("layout/".length(), tag.length() - 2);
        android.app.Application app = BaseContextInstaller.INSTANCE.getApplication();
        return app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
