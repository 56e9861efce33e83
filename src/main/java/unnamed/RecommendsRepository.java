/*
 * Requests recommendations for a parent id and a tv id, keeps only live and scored entries, and
 * reports through an ApiCallback. fetchRecommends sends the request. parseRecommends runs on the
 * success path and may itself call onFail, so a single request ends in exactly one of onSuccess or
 * onFail.
 */
package unnamed;

import com.quavabex.service.response.RspRecommends;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取推荐列表
 */
public  final class RecommendsRepository {


    /**
     * Both outcomes are reported through listener on the AndroidSchedulers.mainThread() scheduler; nothing is returned.
     */
    public final void fetchRecommends(int parentId, int tvId, final ApiCallback listener) {
        AnalyticsParams params = new AnalyticsParams();
        params.put(AppKeys.RequestKeys.INSTANCE.getParentIdKey(), parentId);
        params.put(AppKeys.RequestKeys.INSTANCE.getTvIdKey(), tvId);
        ApiClient.getRetrofit().create(RecommendsService.class).getRecommends(params.toMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {


            @Override
            public void accept(Object recommends) {
                this.onLoaded((RspRecommends)recommends);
            }
            //获取的data数据
            private final void onLoaded(RspRecommends recommends) {
                // When err_code is nonzero, parseRecommends has already called onFail and gives
                // null, so onSuccess is left out.
                List result = RecommendsRepository.this.parseRecommends(recommends, listener);
                if (result != null) {
                    listener.onSuccess(result);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object error) {
                this.onError((Throwable)error);
            }

            // Transport and conversion errors skip parsing and go straight to onFail with the
            // original throwable.
            private final void onError(Throwable throwable) {
                listener.onFail(throwable);
            }
        });
    }

    // 出错时通知回调并返回 null；只保留内容类型 4 和 1 的条目
    private final List parseRecommends(RspRecommends data, ApiCallback listener) {
        // A nonzero err_code is wrapped in a Throwable carrying err_msg. For example, err_code 1
        // leads to onFail and a null return, so the caller skips onSuccess.
        if (data.getErr_code() != 0) {
            Throwable error = new Throwable(data.getErr_msg());
            listener.onFail(error);
            return null;
        } else {
            List result = new ArrayList();
            List items = data.getData();
            // A null data list yields an empty result, and onSuccess is still called with it.
            if (items != null) {
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    RspRecommends.DataBean item = (RspRecommends.DataBean)iterator.next();
                    // Content type 4 becomes a LiveItem and type 1 becomes a ScoredFeed. All other
                    // types are dropped, and the kept entries stay in response order.
                    if (item.getContent_type() == 4) {
                        result.add(new LiveItem(item));
                    } else if (item.getContent_type() == 1) {
                        result.add(new ScoredFeed(item));
                    }
                }
            }

            return result;
        }
    }

}
