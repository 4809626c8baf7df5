/*
 * Image view whose two resource setters decode the given resource id through
 * BitmapUtils.loadRawResourceRgb565 and wrap the bitmap in a BitmapDrawable, in place of the
 * default resource loading.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solmerel.future.framework.utils.BitmapUtils;

public class OpaqueBitmapImageView extends ImageView {
    private Context context;

    public OpaqueBitmapImageView(Context context) {
        super(context);
        this.context = context;
    }

    public OpaqueBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundResource(int resid) {
        // The framework setter is not called, so the bitmap comes only from the helper, read with
        // the context kept at construction.
        Drawable drawable = new BitmapDrawable(BitmapUtils.loadRawResourceRgb565(context, resid));
        this.setBackgroundDrawable(drawable);
    }

    @Override
    public void setImageResource(int resid) {
        Drawable drawable = new BitmapDrawable(BitmapUtils.loadRawResourceRgb565(context, resid));
        this.setImageDrawable(drawable);
    }
}
