package danmaku;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DanmakuMessage;
import unnamed.EventBusHelper;
import unnamed.EventMessage;

/**
 * Stand-in for the player's danmaku layer, a renderer that is not rebuilt here. While it is on the
 * screen it receives each danmaku sent (event 5242936, a DanmakuMessage) and shows its text in its
 * colour at the top of the player area, over the picture, until the next one comes.
 */
public final class DanmakuLayer extends TextView {

    public DanmakuLayer(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextSize(18);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.INSTANCE.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusHelper.INSTANCE.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> event) {
        if (event.code == 5242936) {
            DanmakuMessage danmaku = (DanmakuMessage) event.data;
            setTextColor(Color.parseColor("#" + danmaku.getColor()));
            setText(danmaku.getContent());
        }
    }
}
