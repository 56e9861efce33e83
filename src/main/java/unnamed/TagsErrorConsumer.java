/*
 * Turns any error from the tag request into a "no_tags" EventBus event, the same event sent for an
 * empty tag response. requestTags passes the shared INSTANCE as its error handler.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

final class TagsErrorConsumer<T> implements Consumer {
    public static final TagsErrorConsumer INSTANCE;

    public final void onError(Throwable error) {
        EventBus.getDefault().post(new EventMessage<>("no_tags"));
    }

    static {
        INSTANCE = new TagsErrorConsumer<>();
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }
}
