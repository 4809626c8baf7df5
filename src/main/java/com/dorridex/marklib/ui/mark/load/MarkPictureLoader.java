/*
 * Shows one or several URLs in an ImageView through the shared ImageLoader. A single URL is
 * displayed directly. For several, loadNext fetches them one at a time into the same view and
 * stacks each result under the earlier ones with LoadMarkPictureHelper.mergeVertically, then shows
 * the combined bitmap and notifies the listener at the end. Progress is kept in static fields
 * shared by all callers, and each multi-URL call resets them.
 */
package com.dorridex.marklib.ui.mark.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MarkPictureLoader {
    /**
     * Used as the index of the next URL to fetch; it advances on both success and failure.
     */
    private static int failCount = 0;
    private static LoadMarkPictureHelper helper = null;
    private static Bitmap mergedBitmap = null;

    protected MarkPictureLoader() {
    }

    public static void displayImages(Context context, List<String> urls,
                                     boolean takeNewPaper, ImageView imageView, DisplayImageOptions options,
                                     ImageLoadingListener listener) {
        if (urls == null || urls.isEmpty() || imageView == null) {
            return;
        }
        int urlSize = urls.size();
        if (urlSize == 1) {
            try {
                ImageLoader.getInstance().displayImage(urls.get(0), imageView,
                        options, listener);
            } catch (OutOfMemoryError oom) {
                // An out-of-memory error while starting the display is swallowed and a garbage
                // collection is requested; the listener is not told.
                System.gc();
            }
        } else {
            // The view is cleared before reset recycles mergedBitmap, so it is not left showing a
            // recycled bitmap.
            imageView.setImageBitmap(null);
            reset();

            helper = new LoadMarkPictureHelper(context);

            loadNext(listener, urlSize, urls, imageView, options);

        }

    }

    public static void reset() {
        failCount = 0;
        helper = null;
        if (mergedBitmap != null) {
            mergedBitmap.recycle();
            mergedBitmap = null;
        }
    }

    /**
     * Requests urls.get(failCount). Each success merges the image into mergedBitmap and starts the
     * next request until all urlSize images are done. A failure ends the chain and reports to
     * listener with a null FailReason, so listener must not be null on this path. For three URLs,
     * A is kept as is, B is stacked under A, C under that, and then the view shows A+B+C.
     */
    private static void loadNext(final ImageLoadingListener listener,
                                 final int urlSize, final List<String> urls,
                                 final ImageView imageView, final DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(urls.get(failCount), imageView,
                options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        failCount++;

                        imageView.setImageBitmap(null);

                        listener.onLoadingFailed(imageUri, view, null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (mergedBitmap == null || mergedBitmap.isRecycled()) {
                            mergedBitmap = loadedImage;
                        } else {
                            mergedBitmap = helper.mergeVertically(mergedBitmap,
                                    loadedImage);
                        }

                        failCount++;
                        if (failCount < urlSize) {
                            loadNext(listener, urlSize, urls, imageView,
                                    options);
                        } else {
                            ((ImageView) view).setImageBitmap(mergedBitmap);
                            listener.onLoadingComplete(imageUri, view,
                                    mergedBitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }

    /**
     * Shows the options' loading drawable if it has one, and reports the start to the listener
     * when one is given.
     */
    private static void showLoading(Context context, ImageView imageView,
                                    String url, DisplayImageOptions options, ImageLoadingListener listener) {

        Drawable imageOnLoading = options.getImageOnLoading(context
                .getResources());
        if (imageOnLoading != null) {
            imageView.setImageDrawable(imageOnLoading);
        }
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }

    }
}
