/*
 * Has a single method, so a lambda or method reference can implement it.
 */
package unnamed;

import android.view.View;

/**
 * A tap on a PhotoDraweeView: x and y are where it fell on the shown picture, as fractions of the
 * picture's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
