/*
 * Text view that picks a text size to fit its text each time the text changes. It starts from the
 * larger of 85 and the size given at creation. It then steps down by 2 sp until the text fits on
 * one line, or a height estimate says the wrapped text fits, or the size reaches 10. The result is
 * applied with setTextSize, which treats the number as sp.
 */
package com.solmerel.future.teacher.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShadowTextView extends TextView {

    private static float MIN_TEXT_SIZE = 10;

    private static float DEFAULT_TEXT_SIZE = 85;

    private float startTextSize;

    private float minTextSize;

    private Paint paint;

    private String tag = "ShadowTextView";

    public ShadowTextView(Context context) {
        super(context);
        this.initPaint();
    }

    /**
     * Each constructor creates paint, which fitting needs once the width is above 0.
     */
    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.set(getPaint());

        float textSize = this.getTextSize();
        if (textSize > DEFAULT_TEXT_SIZE) {
            startTextSize = textSize;
        } else {
            startTextSize = DEFAULT_TEXT_SIZE;
        }

        minTextSize = MIN_TEXT_SIZE;
    }

    private void fitTextToBounds(String text, int textWidth, int textHeight) {
        // A width of 0 means the view has not been laid out yet, and nothing is changed. Sizing
        // starts only from onTextChanged, since onSizeChanged does nothing.
        if (textWidth > 0) {
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = startTextSize;
            // Candidate sizes are in sp; multiplying by scaledDensity gives the pixel size the
            // paint measures with.
            float density = this.getContext().getResources().getDisplayMetrics().scaledDensity;
            paint.setTextSize(trySize * density);
            while((trySize > minTextSize) && (paint.measureText(text) > availableWidth)) {

                trySize -= 2;// 每次减2
                // Example: available width 300, line height 40, text measuring 600 px gives an
                // estimate of 600/300*40 = 80. Since 80*1.9 = 152 is below a view height of 200,
                // the loop stops, keeping a size already 2 below the one just measured.
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // 单行文字的高度
                double textLines = Math.ceil(metrics.descent - metrics.top) + 2;
                // 获取实际的高度
                double realHeight = (double) (getHeight());
                // 预计的总高度
                double preHeight = (double) (paint.measureText(text) / availableWidth * textLines);
                // 系数1.9为测试调整的值
                if (preHeight * 1.9 < realHeight) {
                    break;
                }

                // Clamps to the minimum of 10 so the last step never goes below it.
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                paint.setTextSize(trySize * density);
            }
            setTextSize(trySize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitTextToBounds(text.toString(), this.getWidth(), this.getHeight());
    }
}
