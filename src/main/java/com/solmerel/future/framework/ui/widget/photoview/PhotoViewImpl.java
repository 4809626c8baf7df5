/*
 * Adds no behaviour of its own; the library attacher does all gesture and matrix handling.
 */
package com.solmerel.future.framework.ui.widget.photoview;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * PhotoView 的手势与矩阵处理，即 uk.co.senab.photoview 的 PhotoViewAttacher
 */
public class PhotoViewImpl extends PhotoViewAttacher {
    public PhotoViewImpl(ImageView imageView) {
        super(imageView);
    }
}
