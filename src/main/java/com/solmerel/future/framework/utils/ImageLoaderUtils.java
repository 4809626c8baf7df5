package com.solmerel.future.framework.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Filename : ImageLoaderUtils.java
 * ImageLoader辅助工具
 */
public final class ImageLoaderUtils {

    /**
     * One drawable serves as the empty-URL, loading and failure image.
     */
    public static void displayImage3(ImageView imageView, String url,
                                     int defaultResID) {
        ImageLoaderUtils.displayImageWithPlaceholders(imageView, url,
                defaultResID, defaultResID, defaultResID);
    }

    public static void displayImageWithPlaceholders(ImageView imageView,
                                                    String url, int placeholderResID, int loadingResID, int failedResID) {
        try {
            // A null or empty URL shows the placeholder at once and sends no loader request.
            // Unlike the listener, this path does not skip a zero resource ID.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageBitmap(BitmapUtils2.decodeRawResource(
                        imageView.getContext(), placeholderResID));
                return;
            }
            ImageLoader.getInstance().displayImage(url, imageView,
                    new ImageViewLoadingListener(imageView, loadingResID,
                            failedResID));
        } catch (OutOfMemoryError e) {
            // 内存不足时放弃显示
        }

    }

    /**
     * The view is held weakly, so a pending load does not keep a discarded view alive. Once it is
     * collected, every callback does nothing.
     */
    private static class ImageViewLoadingListener implements
            ImageLoadingListener {

        private WeakReference<ImageView> viewRef;

        private int loadingPlaceholderRes;

        private int failedPlaceholderRes;

        ImageViewLoadingListener(ImageView imageView, int loadingResID,
                                 int failedResID) {
            this.viewRef = new WeakReference<ImageView>(imageView);
            this.loadingPlaceholderRes = loadingResID;
            this.failedPlaceholderRes = failedResID;
        }

        @Override
        public void onLoadingCancelled(String imageUrl, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
            ImageView imageView = this.viewRef.get();
            // A null bitmap leaves whatever loading placeholder is already shown.
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason reason) {
            ImageView imageView = this.viewRef.get();
            // A resource ID of 0 means no failure image, and the view keeps its current content.
            if (imageView != null && failedPlaceholderRes != 0) {
                imageView.setImageBitmap(BitmapUtils2.decodeRawResource(
                        imageView.getContext(), failedPlaceholderRes));
            }
        }

        @Override
        public void onLoadingStarted(String imageUrl, View view) {
            ImageView imageView = this.viewRef.get();
            // A resource ID of 0 means no loading image, and the previous bitmap stays visible
            // while loading.
            if (imageView != null && loadingPlaceholderRes != 0) {
                imageView.setImageBitmap(BitmapUtils2.decodeRawResource(
                        imageView.getContext(), loadingPlaceholderRes));
            }

        }

    }

}
