/*
 * A BannerView whose height is derived from its width times a ratio, read from the first attribute
 * of the SquareView styleable and defaulting to 1, which makes it square.
 */
package com.solmerel.future.teacher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.solmerel.future.teacher.AppAttrs;
import com.solmerel.future.teacher.ui.banner.BannerView;

public class SquareBannerView extends BannerView {

    private float ratio = 1.f;

    public SquareBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray TypedArray = context.obtainStyledAttributes(attrs,
                AppAttrs.SquareViewStyleable.SquareView);
        // The current ratio of 1 is the default when the attribute is absent.
        setWidthAndHeightRatio(TypedArray.getFloat(0, ratio));
        TypedArray.recycle();
    }

    public SquareBannerView(Context context) {
        this(context, null);
    }

    /**
     * The new ratio takes effect at the next measure pass.
     */
    public void setWidthAndHeightRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Only the width spec's size is used. Example: a width of 720 and a ratio of 0.5 give a height
     * of 360.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Height follows the width by the configured ratio
        setMeasuredDimension(width, (int) (width * ratio));
    }

}
