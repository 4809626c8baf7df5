/*
 * An ImageView kept in MATRIX scale type whose zoom and pan come from a PhotoViewImpl attacher;
 * scale-type requests, new drawables and touches are forwarded to it. Whenever the attacher's
 * display matrix changes, the current scale goes to the ScaleListener and the displayed rectangle
 * to the ScrollListener, each only if it is set.
 */
package com.solmerel.future.framework.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.IPhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 可双指缩放、拖动的图片控件，手势交给 PhotoViewImpl；缩放或移动后通知 ScaleListener 与 ScrollListener。
 * 子类可以换掉触摸监听，再把不处理的触摸交回 onTouch
 */
public class PhotoView extends ImageView implements View.OnTouchListener, PhotoViewAttacher.OnMatrixChangedListener {
    private final PhotoViewImpl attacher;
    private ScaleListener scaleListener;
    private ScrollListener scrollListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX is set on the view itself; once the attacher exists, later setScaleType calls go
        // to the attacher instead.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewImpl(this);
        attacher.setOnMatrixChangeListener(this);
    }

    public IPhotoView getIPhotoViewImplementation() {
        return attacher;
    }

    /**
     * 图片当前的显示矩阵（适配控件的基础矩阵乘上缩放、拖动），同一个对象随手势更新
     */
    public Matrix getBaseMatrix() {
        return attacher.getDrawMatrix();
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }

    public void setListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 控件自身始终用 MATRIX，其余显示方式由 attacher 换算成矩阵
        if (attacher == null) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Same guard: the ImageView constructor may set a drawable from XML before the attacher
        // exists. After that, update refits the new image.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return attacher.onTouch(v, event);
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        if (scaleListener != null) {
            scaleListener.onScaleChanged(getScale());
        }
        if (scrollListener != null) {
            // Passes left and top plus width and height, so a rect from (-100, -50) to (900, 650)
            // reports -100, -50, 1000, 700.
            scrollListener.onScroll(rect.left, rect.top, rect.width(), rect.height());
        }
    }
}
