/*
 * Lets BannerView hand off both creating each page view and loading an item into it to a supplied
 * implementation.
 */
package com.solmerel.future.teacher.ui.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface BannerImageLoaderInterface<T extends View> extends Serializable {
    public T createImageView(Context context);

    public void displayImage(Context context, Object path, T imageView);
}
