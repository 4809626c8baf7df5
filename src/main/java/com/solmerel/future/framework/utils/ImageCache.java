/*
 * Downloads an image once through Universal Image Loader and writes it as JPEG files under the
 * head directory, named by the given keys plus ".edp". loadBitmap reads such a file back later.
 * The download is asynchronous, so a file only exists after the matching cacheImage load has
 * completed.
 */
package com.solmerel.future.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.solmerel.future.framework.core.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片缓存类
 *
 */
public class ImageCache {

    public static Bitmap loadBitmap(String url) {
        // The path is plain concatenation, so key "abc" becomes headDir + "abc.edp"; decodeFile
        // yields null when that file is absent or cannot be decoded.
        String path = AppConfig.getHeadDir() + url + ".edp";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap;
    }

    private static void saveBitmap(Bitmap bitmap, String url) {
        // Skipping an empty key is what lets callers pass an empty secondUrl to write a single
        // copy.
        if (TextUtils.isEmpty(url) || null == bitmap) {
            return;
        }
        String path = AppConfig.getHeadDir() + url + ".edp";
        BitmapUtils.saveBitmapWithFormat(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static void cacheImage(String httpUrl, final String firstUrl, final String secondUrl) {
        // Only httpUrl and firstUrl are required; secondUrl is filtered later by saveBitmap.
        if (TextUtils.isEmpty(httpUrl) || TextUtils.isEmpty(firstUrl)) {
            return;
        }
        // Returns at once; a failed or cancelled load writes no file, and nothing reports the
        // outcome.
        ImageLoader.getInstance().loadImage(httpUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                // The same decoded bitmap is written twice, once under each key.
                saveBitmap(bitmap, firstUrl);
                saveBitmap(bitmap, secondUrl);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

        });
    }
}
