/*
 * Custom view that draws three metric labels on an arc bulging in from the left edge and lets a
 * touch pick one. Drawing, measuring and touch all take their geometry from the view height. The
 * arc's circle has radius height/√2 with its centre left of the view, and the three dots sit on
 * that circle at 113°, 90° and 67°. Touch maps y to three equal bands that contain those dots. A
 * changed selection repaints the view and reports its index, 0 to 2, to the listener.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.solmerel.future.teacher.R;

/**
 * 弧线指标选择器
 */
public class ExamSingleAverageSelectSortView extends View {

    /**
     * 画笔
     * */
    private Paint paint = new Paint();
    /**
     * 被选中的指标下标
     * */
    private int selectedIndex = 0;
    /**
     * 指标文字
     * */
    private String[] labels = {"平均分对比", "校及格率对比", "校优秀率对比"};
    /**
     * 文本边界，用于测量文字
     * */
    private Rect textBounds = new Rect();
    /**
     * 选择事件监听器
     * */
    private OnSortSelectListener listener;

    /**
     * Constructor for views made in code; the other two serve layout inflation.
     */
    public ExamSingleAverageSelectSortView(Context context) {
        super(context);
    }

    /**
     * 根据Y坐标点获取所选中的指标下标
     * */
    public int getIndexForY(float y) {
        // Three equal bands of the view's own height, one per label from top to bottom; height 300
        // gives the limits 100 and 200. The division is done on ints before widening.
        float first = getHeight() / 3;
        float second = getHeight() / 3 * 2;
        if (y < first) {
            return 0;
        } else if (y > first && y < second) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 绘制外侧弧线
     * */
    private void paintOuter(Canvas canvas) {
        //绘制弧线
        float radius = (float) (getHeight() / Math.sqrt(2));
        //圆心坐标
        float ox = (float) (-1 / Math.sqrt(2) * radius) - getResources().getDimension(R.dimen.px50);
        float oy = getHeight() / 2;
        // With ox = -(r/√2) - px50 = -height/2 - px50, the circle's rightmost point lies about
        // 0.29 × height - px50 from the left edge: for height 300, r ≈ 212.1, so it is at 62.1 -
        // px50.
        RectF oval = new RectF(ox - radius, oy - radius, ox + radius, oy + radius);
        //绘制边
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#3BAFDA"));
        paint.setStrokeWidth(getResources().getDimension(R.dimen.px3));
        // Starts 35° above the horizontal and sweeps 70° clockwise, so the arc spans ±35° around
        // its rightmost point; at height 300 that reaches r·sin35° ≈ 121.7 above and below
        // mid-height, from y ≈ 28 to 272.
        canvas.drawArc(oval, -35, 70, false, paint);
    }

    /**
     * 绘制指标点和文字
     * */
    private void paintText(Canvas canvas) {
        // Same circle as paintOuter, so the dots land on the drawn arc.
        float radius = (float) (getHeight() / Math.sqrt(2));
        //圆心坐标
        float ox = (float) (-1 / Math.sqrt(2) * radius) - getResources().getDimension(R.dimen.px50);
        float oy = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            //大圆角度
            double angle = 90 + 23 * (1 - i);
            //计算点到外弧上的坐标
            float px = (float) (ox + radius * Math.sin(Math.toRadians(angle)));
            // angle is 113°, 90° and 67° for i = 0, 1, 2, with sin giving x and cos giving y. The
            // middle dot is the rightmost point at mid-height, and the others sit 23° above and
            // below, inside the ±35° arc. At height 300 their y values are about 67.1, 150 and
            // 232.9, which fall in touch bands 0, 1 and 2.
            float py = (float) (oy + radius * Math.cos(Math.toRadians(angle)));
            // FILL must be reset on each pass because the selected item's hollow circle leaves the
            // shared paint in STROKE.
            paint.setStyle(Paint.Style.FILL);
            // The selected dot is larger, px10 radius against px8, and takes the highlight colour.
            if (selectedIndex == i) {
                paint.setColor(Color.parseColor("#F5A100"));
                canvas.drawCircle(px, py, getResources().getDimension(R.dimen.px10), paint);
            } else {
                paint.setColor(Color.parseColor("#6CCAEE"));
                canvas.drawCircle(px, py, getResources().getDimension(R.dimen.px8), paint);
            }
            //绘制文字
            String text = labels[i];
            if (selectedIndex == i) {
                paint.setColor(Color.parseColor("#F5A100"));
            } else {
                paint.setColor(Color.parseColor("#6A748E"));
            }
            // Text size is set before the bounds are measured, since the bounds depend on it.
            paint.setTextSize(getResources().getDimension(R.dimen.px20));
            //根据文本边界垂直居中
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float textX = px + getResources().getDimension(R.dimen.px25);
            // The baseline sits half the text's measured height below the dot, which centres the
            // label on it; height() is an int halved by integer division.
            canvas.drawText(text, textX, py + textBounds.height() / 2 - 2, paint);
            //绘制后面的横线和空心圆
            if (selectedIndex == i) {
                // Only the selected label gets a trailing line that starts px10 past its measured
                // width and runs px35, followed by a hollow circle just past the line's end.
                float lx1 = textX + textBounds.width() + getResources().getDimension(R.dimen.px10);
                float lx2 = lx1 + getResources().getDimension(R.dimen.px35);
                canvas.drawLine(lx1, py, lx2, py, paint);
                //绘制空心圆
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(lx2 + getResources().getDimension(R.dimen.px10), py, getResources().getDimension(R.dimen.px8), paint);
            }
        }
    }

    /**
     * The suppression covers the RectF that paintOuter creates on every draw.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc is drawn first so the dots from paintText cover it.
        paintOuter(canvas);
        paintText(canvas);
    }

    /**
     * 重写测量，使得对比模块宽度适应文字内容
     * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The radius comes from the height being measured, as getHeight is 0 before the first layout.
        float radius = (float) (MeasureSpec.getSize(heightMeasureSpec) / Math.sqrt(2));
        // radius + ox is the middle dot's x, the rightmost point on the arc. The width adds the
        // text width of labels[1] and px100 to it and ignores the incoming width spec, replacing
        // it with an EXACTLY spec.
        float ox = (float) (-1 / Math.sqrt(2) * radius) - getResources().getDimension(R.dimen.px50);
        // Set here because onMeasure can run before any draw has set the text size.
        paint.setTextSize(getResources().getDimension(R.dimen.px20));
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                        (int) (radius + ox + paint.measureText(labels[1]) + getResources().getDimension(R.dimen.px100)),
                        MeasureSpec.EXACTLY
                ),
                heightMeasureSpec
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, moves included, is mapped to a band, but the listener hears only real
        // changes.
        int index = getIndexForY(event.getY());
        if (index != this.selectedIndex) {
            this.selectedIndex = index;
            invalidate();
            if (listener != null) {
                listener.onSortSelected(index);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 排序选择监听器
     * */
    public interface OnSortSelectListener {
        /**
         * Receives the new index, 0, 1 or 2 from top to bottom, each time the selection changes;
         * it is not called for the initial selection 0.
         */
        void onSortSelected(int index);
    }

    /**
     * 设置选择事件监听器
     * */
    public void setIOnTouchListener(OnSortSelectListener listener) {
        // Holds a single listener: a later call replaces it, and null stops notifications.
        this.listener = listener;
    }

    public ExamSingleAverageSelectSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamSingleAverageSelectSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
