/*
 * Shared touch listener that returns true for every event, so the view it is attached to consumes
 * all touches.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    // 拦截所有触摸事件
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
