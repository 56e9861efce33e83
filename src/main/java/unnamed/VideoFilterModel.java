/*
 * Fetches filter tags and filtered videos through Retrofit and RxJava, and reports results only by
 * posting EventBus events. Each request runs on the io scheduler and delivers on the Android main
 * thread. Video results go to VideosResponseConsumer or VideosErrorConsumer. Tag results are
 * checked here, gain a leading "all" entry per property through handleTags, and are then posted.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.app.Activity;

import com.quavabex.service.response.RspFilterTag;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.ranges.IntRange;

public final class VideoFilterModel {
    private final Activity activity;

    public VideoFilterModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls prepare on the caller's params before turning them into the query map. Results arrive
     * only as "on_videos_response" or "no_videos" events.
     */
    public final void requestVideos(AnalyticsParams params) {
        params.prepare();
        ApiClient.getRetrofit().create(FilterApi.class)
                .fetchFilterResult(params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideosResponseConsumer.INSTANCE,
                        VideosErrorConsumer.INSTANCE);
    }

    /**
     * Sends only the tab id. A response with at least one property is rewritten in place and
     * posted as "on_tags_response". A null response, null data, or null or empty properties post
     * "no_tags", and so do request errors.
     */
    public final void requestTags(int tabId) {
        AnalyticsParams params = new AnalyticsParams();
        params.put(AppKeys.RequestKeys.INSTANCE.getTabId(), tabId);
        ApiClient.getRetrofit().create(FilterApi.class)
                .fetchFilterTags(params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleResponse((RspFilterTag) o);
                    }

                    public final void handleResponse(RspFilterTag o) {
                        if (o != null) {
                            List<RspFilterTag.PropertyBean> properties;

                            RspFilterTag.DataBean data = o.getData();
                            if (data != null) {
                                properties = data.getProperties();
                                if (properties != null) {
                                    if (!properties.isEmpty()) {
                                        // Runs before posting, so subscribers receive the lists
                                        // already holding their "all" entries.
                                        handleTags(VideoFilterModel.this, o);
                                        EventBus.getDefault().post(new EventMessage<>("on_tags_response", o));
                                        return;
                                    }
                                }
                            }
                        }

                        EventBus.getDefault().post(new EventMessage<>("no_tags"));
                    }
                }, TagsErrorConsumer.INSTANCE);
    }

    // Prepends an "all" tag (id -1) to every non-empty tag list of the response.
    private final void insertAllOptions(RspFilterTag response) {
        RspFilterTag.DataBean dataBean = response.getData();
        List<RspFilterTag.PropertyBean> properties = dataBean == null ? null : dataBean.getProperties();

        if (properties != null) {
            IntRange indices = CollectionsKt.getIndices(properties);
            if (indices != null) {
                Iterator iterator = indices.iterator();

                while (iterator.hasNext()) {
                    int i = ((IntIterator) iterator).nextInt();

                    // The tag list is changed in place, so the change reaches the response object
                    // that gets posted. For a property named Genre with tags [A, B], the list
                    // becomes [(id -1, name Genre), A, B]. Empty or null lists get nothing.
                    List tags = TypeIntrinsics.asMutableList(properties.get(i).getTags());
                    if (tags != null && !tags.isEmpty()) {
                        RspFilterTag.TagBean tagBean = new RspFilterTag.TagBean();
                        tagBean.setId(-1L);
                        tagBean.setName(properties.get(i).getName());
                        tags.add(0, tagBean);
                    }
                }
            }
        }

    }

    public final static class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Static entry point that the anonymous consumer in requestTags uses to run insertAllOptions
     * on this model.
     */
    public static final void handleTags(VideoFilterModel model, RspFilterTag response) {
        model.insertAllOptions(response);
    }

}
