/*
 * Turns windows, views and raw resources into bitmaps, and tells whether a touch falls inside a
 * view. The capture methods draw a view into a new RGB_565 bitmap, which uses 2 bytes per pixel
 * and has no alpha channel. The scaled variants halve both sides once the content is taller than
 * UiUtils.getScreenLongSide(), and that value stays zero until UiUtils.init has run. The
 * raw-resource setters all go through decodeRawResource, so a resource that cannot be decoded ends
 * up as a null bitmap on the view.
 */
package com.solmerel.future.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.io.IOException;
import java.io.InputStream;

/**
 *  bitmap截屏工具
 */
public class BitmapUtils2 {

    /**
     * Activity 转换成Bitmap
     *
     * @param activity
     *      参数activity
     * @return
     *      返回Bitmap
     */
    public static Bitmap captureActivity(Activity activity) {
        if (activity == null) {
            return null;
        }

        // The decor view covers the whole window, status bar included, so the crop below removes
        // the status bar strip from its top.
        View view = activity.getWindow().getDecorView();
        // 开启cache
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // This is read while the cache is enabled, and the crop is taken from it before
        // destroyDrawingCache runs below.
        Bitmap b = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is where the visible area starts below the status bar. For example, a
        // 1080x2340 display with frame.top 72 gives the 1080x2268 region that starts at y 72.
        int statusBarHeight = frame.top;
        // 切割
        b = Bitmap.createBitmap(b, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(),
              activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);

        // 释放cache
        view.destroyDrawingCache();

        return b;
    }

    /**
     * 在raw目录下面加载位图
     *
     * @param ctx
     *      参数context
     * @param rawId
     *      参数rawId
     * @return
     *      返回Bitmap
     */
    public static Bitmap decodeRawResource(final Context ctx, final int rawId) {
        if (ctx == null) {
            return null;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565; // 明显差别，默认是8888
        // These two flags are hints that let the platform reclaim the decoded pixels and share the
        // input data.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = ctx.getResources().openRawResource(rawId);
        try {
            // This returns null when the stream cannot be decoded. The stream is closed in finally
            // either way, and a failing close is swallowed.
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 获得View在整个屏幕上的位置矩形
     *
     * @param v
     *      参数view
     * @return
     *      返回rect
     */
    public static Rect getViewRect(final View v) {
        Rect rc = new Rect();
        if (v == null) {
            // A null view gives an empty rect with all four edges at 0.
            return rc;
        }
        int[] loc = new int[2];
        // Screen coordinates plus the current size. For example, a view at (100, 200) of size
        // 300x50 gives Rect(100, 200, 400, 250).
        v.getLocationOnScreen(loc);
        rc.left = loc[0];
        rc.right = loc[0] + v.getWidth();
        rc.top = loc[1];
        rc.bottom = loc[1] + v.getHeight();

        return rc;
    }


    /**
     * 判断一个事件是否发生在某个View之内
     *
     * @param mv
     *      参数mv
     * @param v
     *      参数v
     * @return
     *      返回boolean
     */
    public static boolean isEventInView(final MotionEvent mv, final View v) {
        if (mv == null || v == null) {
            return false;
        }
        // The raw coordinates are screen based, like getViewRect, and are truncated to int.
        // Rect.contains excludes the right and bottom edges, so with the rect above x 400 is
        // outside, while UiUtils.isTouchInView counts it.
        return getViewRect(v).contains((int)mv.getRawX(), (int)mv.getRawY());
    }

    /**
     * 针对 ScrollView截屏
     *
     * @param sv
     *      参数sv
     * @return
     *      返回Bitmap
     */
    public static Bitmap captureScrollView(final ScrollView sv) {
        if (sv == null || sv.getWidth() <= 0 || sv.getHeight() <= 0) {
            return null;
        }
        // The height is the sum of the child heights, so the bitmap covers the scrolled-off
        // content too, not only the visible viewport.
        int h = 0;
        for (int i = 0; i < sv.getChildCount(); i++) {
            h += sv.getChildAt(i).getHeight();
        }

        Bitmap bm = Bitmap.createBitmap(sv.getWidth(), h, Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        sv.draw(canvas);

        return bm;
    }

    /**
     * 对 ScrollView截屏并且压缩
     *
     * @param sv
     *      参数
     * @return
     *      返回
     */
    public static Bitmap captureScrollViewScaled(final ScrollView sv){
        if (sv == null || sv.getWidth() <= 0 || sv.getHeight() <= 0) {
            return null;
        }
        int h = 0;
        for (int i = 0; i < sv.getChildCount(); i++) {
            h += sv.getChildAt(i).getHeight();
        }

        // For example, width 1080, content 5000 and long side 2340 take the scaled path: the
        // bitmap is 540x2500 and the 0.5 matrix fits the full drawing into it. Odd sizes truncate,
        // so 1081 becomes 540.
        boolean scaled = h > UiUtils.getScreenLongSide();
        Bitmap bm;
        if (scaled){
            bm = Bitmap.createBitmap(sv.getWidth()/2, h/2, Config.RGB_565);
        }else{
            bm = Bitmap.createBitmap(sv.getWidth(), h, Config.RGB_565);
        }
        Canvas canvas = new Canvas(bm);
        if (scaled) {
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f);
            canvas.setMatrix(matrix);
        }
        sv.draw(canvas);
        return bm;
    }

    /**
     * 在raw目录下面加载位图，设置到一个image view之上
     *
     * @param ctx
     *      参数context
     * @param iv
     *      参数view
     * @param rawId
     *      参数rawId
     */
    public static void setImageFromRaw(final Context ctx, final ImageView iv, final int rawId) {
        if (ctx == null || iv == null) {
            return;
        }
        // A null result from decodeRawResource is passed on to setImageBitmap unchanged.
        Bitmap bm = decodeRawResource(ctx, rawId);
        iv.setImageBitmap(bm);
    }

    /**
     * 在raw目录下面加载位图，设置到一个view之上作为视图背景
     *
     * @param ctx
     *      参数context
     * @param v
     *      参数view
     * @param rawId
     *      参数rawId
     */
    public static void setBackgroundFromRaw(final Context ctx, final View v, final int rawId) {
        if (ctx == null || v == null) {
            return;
        }
        Bitmap bm = decodeRawResource(ctx, rawId);
        // The drawable takes the context's resources so that the bitmap is sized for the screen
        // density.
        v.setBackground(new BitmapDrawable(ctx.getResources(), bm));
    }

    /**
     * 使用Bitmap设置到一个View之上去
     *
     * @param ctx
     *      参数
     * @param v
     *      参数
     * @param bm
     *      参数
     */
    public static void setBackgroundBitmap(final Context ctx, final View v, final Bitmap bm) {
        if (v == null || bm == null) {
            return;
        }
        // ctx is used only to get the resources for the drawable's density.
        v.setBackground(new BitmapDrawable(ctx.getResources(), bm));
    }

    /**
     * 传入某个View，获得其所在层的截图
     *
     * @param v
     *      参数
     * @return
     *      返回
     */
    public static Bitmap captureView(final View v) {
        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }

        // Draws v and its children into a bitmap of v's current size.
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        v.draw(canvas);

        return bm;
    }

    /**
     * 对View截图，高度超过屏幕长边时缩小一半
     */
    public static Bitmap captureViewScaled(final View v){
        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }
        // Unlike captureScrollViewScaled, the test uses the view's own height rather than the
        // summed child heights. For example, a 1080x3000 view against a long side of 2340 gives a
        // 540x1500 bitmap.
        boolean scaled = v.getHeight() > UiUtils.getScreenLongSide();
        Bitmap bm;
        if (scaled){
            bm = Bitmap.createBitmap(v.getWidth()/2, v.getHeight()/2, Config.RGB_565);
        }else{
            bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Config.RGB_565);
        }
        Canvas canvas = new Canvas(bm);
        if (scaled){
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f);
            canvas.setMatrix(matrix);
        }
        v.draw(canvas);

        return bm;
    }
}
