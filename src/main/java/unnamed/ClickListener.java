/*
 * Adapts a view click to a shared Listener: each instance carries a fixed sourceId, so one
 * Listener can tell which of its views was clicked.
 */
package unnamed;

import android.view.View;

/**
 * A binding's click callback: hands the click to the binding with the callback's id.
 */
public final class ClickListener implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public ClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onCallbackClick(sourceId, view);
    }

    public interface Listener {
        void onCallbackClick(int sourceId, View view);
    }
}
