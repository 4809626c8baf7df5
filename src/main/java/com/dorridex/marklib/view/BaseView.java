/*
 * Inflation happens inside the base constructor, so getLayoutId runs before subclass fields are
 * initialised and must not read them. init is never called here, so each subclass calls it itself.
 */
package com.dorridex.marklib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 自定义控件基类：构造时把 getLayoutId() 的布局填充到自身；子类在构造方法里调用 init() 查找子控件
 */
public abstract class BaseView extends FrameLayout {

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    protected abstract int getLayoutId();

    protected abstract void init();
}
