/*
 * Fetches menu detail for the tablet id found in the argument Bundle and maps the response to
 * channel rows through MenuDetailMapper. The outcome is posted on the default EventBus under
 * PageDataLoader's data or no-data event, with the caller's requestId. The request and the mapping
 * run on the io scheduler, and only the subscriber runs on the main thread.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 根据 tabletId 加载菜单详情
 */
public  final class MenuDetailLoader implements PageDataLoader {

    /**
     * Overwritten from args on every load call.
     */
    private String tabletId;



    @Override
    public void load(final int requestId, Bundle args) {
        tabletId = args.getString("tabletId");
        AnalyticsParams params = new AnalyticsParams();
        params.put(AppKeys.RequestKeys.INSTANCE.getTabletIdKey(), tabletId);
        // The request and the mapping both run on Schedulers.io(). Only result delivery moves to AndroidSchedulers.mainThread().
        ApiClient.getRetrofit().create(MenuService.class).getMenuDetail(params.toMap()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(MenuDetailMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object channelRows) {
                this.onSuccess((ArrayList)channelRows);
            }

            private final void onSuccess(ArrayList channelRows) {
                // map cannot pass null along in RxJava 2, so channelRows is never null here. An
                // empty list and any request or mapping error both post the no-data event; only a
                // non-empty list carries rows.
                if (channelRows.isEmpty()) {
                    EventBus.getDefault().post(new EventMessage(PageDataLoader.companion.getNoDataEvent(), requestId));
                } else {
                    EventBus.getDefault().post(new EventMessage(PageDataLoader.companion.getDataEvent(), requestId, channelRows));
                }

            }
        }, new Consumer() {
            @Override
            public void accept(Object error) {
                this.onError((Throwable)error);
            }

            private final void onError(Throwable t) {
                EventBus.getDefault().post(new EventMessage(PageDataLoader.companion.getNoDataEvent(), requestId));
            }
        });
    }


}
