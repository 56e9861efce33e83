/*
 * Maps any error from the video request to a "no_videos" EventBus event and drops the error
 * itself. VideoFilterModel passes the shared INSTANCE as its error handler.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

final class VideosErrorConsumer<T> implements Consumer {
    public static final VideosErrorConsumer INSTANCE;

    public final void onError(Throwable error) {
            EventBus.getDefault().post(new EventMessage<>("no_videos"));
    }


    static {
        INSTANCE = new VideosErrorConsumer<>();
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }
}
