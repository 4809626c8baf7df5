/*
 * Full-screen image viewer. start packs an image string and a cache flag into the intent, and
 * onCreate sets the layout and hands off to initData, which picks one of three loading paths: an
 * inline PNG data URI is decoded directly, a cache-enabled string goes through ImageLoader with a
 * spinner, and otherwise the string is read as a file path. A single tap or Back closes the screen
 * with the same exit animation, and a double tap toggles zoom.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.photoview.PhotoView;
import com.solmerel.future.framework.ui.widget.photoview.PhotoViewImpl;
import com.solmerel.future.framework.utils.BitmapUtils;
import com.solmerel.future.framework.utils.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import res.R;

/**
 * 图片查看
 */
public class PhotoViewActivity extends BaseActivity {

    private static final String TAG = "PhotoViewActivity";

    private PhotoView photoView; //  图片控件
    private ProgressBar progressBar;
    private String imageUrl;

    /**
     * Protected, so a subclass can set another layout before onCreate passes it to setContentView.
     */
    protected int layoutId = R.layout.f0;


    /**
     * Returns null for null or empty input, or when nothing follows the prefix; otherwise it
     * Base64-decodes the rest, and BitmapFactory yields null if the bytes are not a decodable
     * image.
     */
    private Bitmap decodeBase64Bitmap(String base64) {
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        // 去掉 "data:image/png;base64," 前缀
        base64 = base64.substring(22);
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        byte[] bitmapArray;
        bitmapArray = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
    }

    /**
     * 初始化界面窗口和变量
     */
    private void initData() {
        Intent intent = getIntent();
        if (!intent.hasExtra("img")) {
            finish();
        }

        Logger.debug(TAG, "initialize img = " + intent.getStringExtra("img") + " cache = " + intent.getBooleanExtra("cache", true));

        progressBar = (ProgressBar) findViewById(R.id.k2);

        imageUrl = intent.getStringExtra("img");

        photoView = (PhotoView) findViewById(R.id.W1);
        photoView.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        photoView.setOnDoubleTapListener(new GestureListener());

        if (!TextUtils.isEmpty(imageUrl)) {
            // Data URIs show with no spinner, a failed decode leaves the view empty, and the
            // return skips both URL paths.
            if (isBase64Image(imageUrl)) {
                Bitmap bmp = decodeBase64Bitmap(imageUrl);
                if (bmp != null) {
                    photoView.setImageBitmap(bmp);
                }
                return;
            }

            // A missing cache extra counts as true, so only an explicit false reaches the
            // file-path branch.
            if (intent.getBooleanExtra("cache", true)) {
                // Trimmed only on this path, not for the file path below.
                imageUrl = imageUrl.trim();
                // The listener only toggles the spinner, and ImageLoader places the bitmap into
                // photoView itself.
                ImageLoader.getInstance().displayImage(imageUrl, photoView, new SimpleImageLoadingListener(){

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Hidden on failure too, so the spinner does not stay up.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                try {
                    // Decoded synchronously here; an OutOfMemoryError closes the viewer rather
                    // than crashing it.
                    Bitmap bmp = BitmapUtils.decodeFile(imageUrl);
                    photoView.setImageBitmap(bmp);
                } catch (OutOfMemoryError e) {
                    finish();
                }
            }
        }
    }

    private boolean isBase64Image(String imageUrl){
        if (TextUtils.isEmpty(imageUrl)){
            return false;
        }
        return imageUrl.contains("data:image/png;base64,");
    }

    /**
     * Registered in initData as photoView's double-tap listener, so single taps are reported only
     * once a double tap is ruled out.
     */
    private class GestureListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            finish();
            // No enter animation, and R.anim.m0 plays as this screen leaves, the same as in
            // onBackPressed.
            overridePendingTransition(0, R.anim.m0);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float curScale = photoView.getScale();
            // A scale above 1.1 resets to 1.0 and anything else zooms to 1.5: scale 2.0 gives 1.0,
            // while scale 1.05 gives 1.5.
            if ((curScale - 1.0f) > 0.1f) {
                photoView.setScale(1.0f);
            } else {
                photoView.setScale(1.5f);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }

    /**
     * 跳转至图片预览页
     */
    public static final void start(Context context, String imgUrl, boolean showCache) {
        // A null context silently drops the request.
        if (context == null)
            return;

        Intent intent = new Intent();
        intent.putExtra("img", imgUrl);
        intent.putExtra("cache", showCache);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.m0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finishWithAnim = false;

        setContentView(layoutId);

        initData();
    }

    @Override
    public void onDestroy() {
        // The cast requires the view's implementation to be a PhotoViewImpl; cleanup runs after
        // the base teardown.
        super.onDestroy();
        ((PhotoViewImpl) photoView.getIPhotoViewImplementation()).cleanup();
    }

    @Override
    public void onPause() {
        super.onPause();
        // TAG names the page in both places, so each onPageStart in onResume is closed by this
        // onPageEnd.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

}
