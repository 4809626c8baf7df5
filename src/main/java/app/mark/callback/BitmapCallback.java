package app.mark.callback;

import android.graphics.Bitmap;

/**
 * Has no error method, unlike the other callbacks in this package.
 */
public interface BitmapCallback {
    /**
     * 当位图准备好后回调
     * @param watermark 生成的位图
     */
    void onBitmapReady(Bitmap watermark);
    /**
     * 当没有位图时回调
     */
    void onCleared();
}
