/*
 * Holds a menu's Context and its root view; getRoot/getRootView and setRoot/setRootView read and
 * write the same field.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A player menu: a plain holder of the view it shows (not a View itself, so its root is the one it
 * is given), shown over the player by whoever adds that root.
 */
public class BaseMenu {
    private final Context context;
    private View root;

    public BaseMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public View getRoot() {
        return root;
    }

    public void setRoot(View root) {
        this.root = root;
    }

    public View getRootView() {
        return root;
    }

    public void setRootView(View root) {
        this.root = root;
    }

    /**
     * Takes the menu off the screen.
     */
    public void dismiss() {
        // Removes the root from whatever ViewGroup holds it. With no root, or a root that has no
        // ViewGroup parent, nothing happens, so calling dismiss twice does no harm.
        if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
