/*
 * Posts each successful video response unchanged as an "on_videos_response" EventBus event. accept
 * casts its argument to RspFilterVideo, so a value of any other type fails with a
 * ClassCastException.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import com.quavabex.service.response.RspFilterVideo;

import org.greenrobot.eventbus.EventBus;

final class VideosResponseConsumer<T> implements Consumer {
    public static final VideosResponseConsumer INSTANCE;

    public final void onSuccess(RspFilterVideo video) {
            EventBus.getDefault().post(new EventMessage<>("on_videos_response", video));
        }

    static {
        INSTANCE = new VideosResponseConsumer<>();
        }

    @Override
    public void accept(Object o) {
        onSuccess((RspFilterVideo) o);
    }
}
