/*
 * Base class for popups that wrap a PopupWindow anchored to a view. The constructor builds the
 * window around the subclass's content view, sizes it from dimension resources, and then lets the
 * subclass set up its views. Subclasses supply createContentView and initViews. Both run from the
 * base constructor, so they execute before the subclass's own field initializers.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import res.R2;

/**
 * 弹出菜单基类
 */
public abstract class BasePopup {

    protected View contentView;
    protected Context context;
    protected View anchorView;
    /**
     * These defaults are replaced by initSize before the window is sized, unless a subclass
     * overrides initSize.
     */
    protected int popupWidth = 220;
    protected int popupHeight = 140;
    protected PopupWindow popupWindow = null;

    protected BasePopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initPopupWindow();
        initViews();
    }

    /**
     * 初始化views
     */
    protected abstract void initViews();

    protected abstract View createContentView();

    /**
     * 初始化popWindow
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(context);
        // contentView is assigned here, before initViews runs, so subclasses can look up child
        // views in it.
        contentView = createContentView();
        popupWindow.setContentView(contentView);
        // initSize must run before setWidth and setHeight, because those read the fields it fills.
        initSize();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setAnimationStyle(R2.Style.popup_animation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 隐藏PopupWindow
     */
    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected void initSize() {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        popupWidth = (int) context.getResources().getDimension(R2.Dimen.popup_width);
        popupHeight = (int) context.getResources().getDimension(R2.Dimen.popup_height);
    }

    /**
     * popWindow监听
     */
    protected abstract void bindListeners();

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
