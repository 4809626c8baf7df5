/*
 * PhotoView calls this after each matrix change with the displayed image bounds.
 */
package com.solmerel.future.framework.ui.widget.photoview;

/**
 * 图片移动或缩放后的显示区域：左上角位置与显示宽高
 */
public interface ScrollListener {
    void onScroll(float x, float y, float width, float height);
}
