/*
 * Requests one page of a section's feed, turns the response into rows, and reports the result on
 * the default EventBus tagged with the caller's requestId; nothing is returned directly.
 * requestFeed builds the query and chains the call. parseFeed converts the response and updates
 * hasMore. The two subscriber callbacks then post either a data event or a no-data event. Callers
 * read hasMore through isHasMore to decide whether to ask for another page.
 */
package unnamed;

import io.reactivex.functions.Function;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.quavabex.service.response.RspFeed;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 按栏目分页加载信息流
 */
public  final class FeedRepository {

    /**
     * Starts true so the first page can be requested. After that, only parseFeed (on a non-empty
     * response) or setHasMore change it.
     */
    private boolean hasMore = true;

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final boolean isHasMore() {
        return this.hasMore;
    }


    public final void requestFeed(final int requestId, final int sectionId, int lastId, int limit, final int type) {
        AnalyticsParams params = new AnalyticsParams();
        params.put("section_id", sectionId);
        params.put("limit", limit);
        params.put("last_id", lastId);
        // Parsing runs after observeOn(AndroidSchedulers.mainThread()), so hasMore is written on that scheduler, not the
        // subscribe one.
        ApiClient.getRetrofit().create(FeedService.class).getFeed(params.toMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function() {
            @Override
            public Object apply(Object response) {
                return this.convert((RspFeed)response);
            }

            public final ArrayList convert(RspFeed rspFeed) {
                return FeedRepository.this.parseFeed(rspFeed, sectionId, type);
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object feedRows) {
                this.onFeedLoaded((ArrayList)feedRows);
            }

            private final void onFeedLoaded(ArrayList feedRows) {
                // In RxJava 2 a null returned from map becomes an error. An empty or missing
                // response therefore reaches onFeedError rather than this branch, and both paths
                // post the same no-data event.
                if (AppUtils.INSTANCE.isCollectionEmpty(feedRows)) {
                    EventBus.getDefault().post(new EventMessage(FeedRepository.companion.getNoFeedDataEvent(), requestId));
                } else {
                    EventBus.getDefault().post(new EventMessage(FeedRepository.companion.getFeedResponseEvent(), requestId, feedRows));
                }

            }
        }, new Consumer() {
            @Override
            public void accept(Object error) {
                this.onFeedError((Throwable)error);
            }

            private final void onFeedError(Throwable t) {
                // Request and parsing failures are reported exactly like an empty page; the
                // throwable is not passed on to listeners.
                EventBus.getDefault().post(new EventMessage(FeedRepository.companion.getNoFeedDataEvent(), requestId));
            }
        });
    }

    private final ArrayList parseFeed(RspFeed response, int sectionId, int type) {
        // A missing or empty response leaves hasMore at its previous value. Otherwise
        // ContentMapper fills feedRows in place, using type and sectionId.
        if (response != null && !AppUtils.INSTANCE.isCollectionEmpty(response.getData())) {
            this.hasMore = response.getHas_more();
            ArrayList feedRows = new ArrayList();
            ContentMapper.INSTANCE.addFeedRows(feedRows, response, type, sectionId);

            return feedRows;
        } else {
            return null;
        }
    }


    static public final class Companion {
        public final String getFeedResponseEvent() {
            return FeedRepository.EVENT_FEED_RESPONSE;
        }

        public final String getNoFeedDataEvent() {
            return FeedRepository.EVENT_NO_FEED_DATA;
        }

        private Companion() {
        }
    }

    private static final String EVENT_FEED_RESPONSE = "on_feed_response";
    private static final String EVENT_NO_FEED_DATA = "no_feed_data";
    public static final Companion companion = new Companion();

}
