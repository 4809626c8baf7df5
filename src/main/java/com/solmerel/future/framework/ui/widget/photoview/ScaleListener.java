/*
 * PhotoView calls this after each matrix change with the current scale.
 */
package com.solmerel.future.framework.ui.widget.photoview;

/**
 * 图片缩放比例变化
 */
public interface ScaleListener {
    void onScaleChanged(float scale);
}
