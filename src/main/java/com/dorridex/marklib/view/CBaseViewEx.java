/*
 * Adds only the two-argument constructor, so subclasses can be inflated from XML and handle their
 * own clicks.
 */
package com.dorridex.marklib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带点击处理的 BaseView：子类把自己设为子控件的点击监听
 */
public abstract class CBaseViewEx extends BaseView implements View.OnClickListener {

    public CBaseViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
