/*
 * Shared click listener that ignores every click, used as a do-nothing dialog button.
 */
package unnamed;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener instance;

    @Override
    public final void onClick(View it) {
    }

    static {
        instance = new EmptyClickListener();
    }

    private EmptyClickListener() {
    }
}
