// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data.style;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

/** 文字样式：字号（sp）和颜色，居中对齐 */
public class FontStyle {
    private int textSize;
    private int textColor = Color.DKGRAY;

    public FontStyle() {
        textSize = (int) (12 * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public FontStyle(Context context, int sp, int textColor) {
        textSize = com.bin.david.form.utils.DensityUtils.sp2px(context, sp);
        this.textColor = textColor;
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        // This stub always uses CENTER; SmartTable's FontStyle uses its own align field, which
        // setAlign can change.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
