/*
 * An ImageView whose height is derived from its width times a ratio, read from the first attribute
 * of the SquareView styleable and defaulting to 1, which makes it square.
 */
package com.solmerel.future.teacher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solmerel.future.teacher.AppAttrs;

public class SquareImageView extends ImageView {

    private float ratio = 1.f;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed both to the view and to attribute lookup, so a style can supply the
        // ratio.
        TypedArray TypedArray = context.obtainStyledAttributes(attrs,
                AppAttrs.SquareViewStyleable.SquareView, defStyle, 0);
        setWidthAndHeightRatio(TypedArray.getFloat(0, ratio));
        TypedArray.recycle();
    }

    /**
     * The new ratio takes effect at the next measure pass.
     */
    public void setWidthAndHeightRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ImageView measures first, then its result is replaced. The width is the spec size,
        // not the measured width. Example: 300 with a ratio of 1.5 gives 450; an unspecified spec
        // of size 0 gives 0 by 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Height follows the width by the configured ratio
        setMeasuredDimension(width, (int) (width * ratio));
    }


}
