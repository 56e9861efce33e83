/*
 * Draws a Fresco picture through a zoom matrix that touch gestures edit. A scale detector and a
 * gesture detector both read every touch, and each change to mMatrix ends in keepInView and a
 * redraw. The matrix only ever holds a uniform scale and a shift, so its x scale entry is the zoom
 * level. getDisplayRect places the fitted picture under that matrix, which turns taps into
 * fractions of the picture; it needs the size given to updateImageSize.
 */
package com.quavabex.news.custom.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.OnPhotoTapListener;

/**
 * A Fresco image view that zooms: pinching or a double tap scales the picture (1x to 3x) about the
 * fingers, and a drag moves a zoomed picture. A single tap goes to the OnPhotoTapListener with where
 * it fell on the shown picture. The picture fits the view; its size comes from updateImageSize.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;
    /**
     * Zero until updateImageSize is called; getDisplayRect then takes the whole view as the
     * picture.
     */
    private int mImageWidth;
    private int mImageHeight;

    public PhotoDraweeView(Context context) {
        super(context);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    // With the picture shown from x 100 to 900, a tap at x 300 gives (300 - 100) /
                    // 800 = 0.25; taps beside the picture fall below 0 or above 1.
                    RectF shown = getDisplayRect();
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - shown.left) / shown.width(), (e.getY() - shown.top) / shown.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x it zooms to exactly 2x about the tap (at 1.5x the factor is 2 / 1.5);
                // at 2x or more it drops back to the fitted 1x with no shift.
                if (getScale() < DOUBLE_TAP_SCALE) {
                    zoomBy(DOUBLE_TAP_SCALE / getScale(), e.getX(), e.getY());
                } else {
                    mMatrix.reset();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is nothing to pan, so the drag is left alone and onTouchEvent lets
                // the parent take it.
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                // The distances are the last point minus the new point, so negating them moves the
                // picture with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * The decoded picture's size in pixels; a new picture is shown unzoomed.
     */
    public void updateImageSize(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mMatrix.reset();
        invalidate();
    }

    /**
     * Reading only the x scale is enough because the matrix never gets anything but uniform
     * scaling and shifts.
     */
    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Where the picture is shown in this view: fitted to the view, then zoomed and moved. The whole
     * view while the picture's size is not known.
     */
    private RectF getDisplayRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        if (mImageWidth > 0 && mImageHeight > 0) {
            // The smaller ratio wins, as with FIT_CENTER: a 2000x1000 picture in a 1080x1920 view
            // gets fit 0.54, so it shows at 1080x540 with its top at (1920 - 540) / 2 = 690.
            float fit = Math.min(getWidth() / (float) mImageWidth, getHeight() / (float) mImageHeight);
            float width = mImageWidth * fit;
            float height = mImageHeight * fit;
            rect.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                    (getWidth() + width) / 2, (getHeight() + height) / 2);
        }
        mMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the drag from the pager, so the drag moves the picture.
        ViewParent parent = getParent();
        if (parent != null) {
            // This is checked on every event, so the parent gets drags back as soon as the picture
            // is at 1x again.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Every event is consumed, since a view that declines the first event of a gesture gets
        // none of the rest.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The matrix goes on the canvas before Fresco draws, so the picture is painted zoomed and
        // shifted; restoring the save keeps the matrix off later drawing.
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The result is clamped, not the factor: at 2.5x a factor of 1.5 aims at 3.75, is held to
        // 3, and the matrix scales by 3 / 2.5 = 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        mMatrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInView();
    }

    /**
     * The zoomed view's content always covers the view: no edge moves inside it.
     */
    private void keepInView() {
        mMatrix.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        // The shift must lie between width times (1 - scale) and 0. At 2x on a 1000 px wide view
        // the content is 2000 px wide, so the shift stays within -1000..0. At 1x both bounds are 0
        // and any shift is removed.
        float minX = getWidth() * (1 - scale);
        float minY = getHeight() * (1 - scale);
        mValues[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, mValues[Matrix.MTRANS_X]));
        mValues[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, mValues[Matrix.MTRANS_Y]));
        mMatrix.setValues(mValues);
        invalidate();
    }
}
