/*
 * Pairs an observable enabled flag, initially false, with the shared listener that consumes every
 * touch, so a bound view can read both.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.view.View;

public final class ObservableTouchGuard {

    private final ObservableBoolean enabled = new ObservableBoolean();
    private final View.OnTouchListener touchListener = ConsumeTouchListener.INSTANCE;

    public final ObservableBoolean getEnabled() {
        return this.enabled;
    }

    public final View.OnTouchListener getTouchListener() {
        return this.touchListener;
    }
}
