/*
 * A controller listener that passes the decoded image's width and height to a PhotoDraweeView once
 * Fresco sets the final image. onFinalImageSet casts the untyped info to ImageInfo and hands it to
 * onImageInfoSet. That method runs the base handler and then resizes the view.
 */
package com.quavabex.news.newsdetail.gallery;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quavabex.news.custom.photodraweeview.PhotoDraweeView;

public final class ImageSizeListener extends BaseControllerListener {

    final PhotoDraweeView view;

    ImageSizeListener(PhotoDraweeView view) {
        super();
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        this.onImageInfoSet(id, (ImageInfo) imageInfo, animatable);
    }

    public void onImageInfoSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // With no info there is no size to report, so the view is left as it is.
        if(imageInfo == null) {
            return;
        }

        this.view.updateImageSize(imageInfo.getWidth(), imageInfo.getHeight());
    }
}
