/*
 * recycle accepts null and skips already recycled bitmaps, so repeated calls on one bitmap do
 * nothing more.
 */
package com.dorridex.marklib.ui.mark.load;

import android.graphics.Bitmap;

/**
 * 拼图用过的图片及时释放
 */
final class BitmapUtils {
    private BitmapUtils() {
    }

    static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
