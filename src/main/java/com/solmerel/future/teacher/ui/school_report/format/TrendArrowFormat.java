package com.solmerel.future.teacher.ui.school_report.format;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.b_2;
import com.bin.david.form.data.format.draw.d_2;
import com.bin.david.form.data.format.draw.g_2;
import com.bin.david.form.exception.TableException;
import com.solmerel.future.teacher.R;

import z0.c_2;

/**
 * Table cell format that draws a value together with an up or down trend icon.
 */
public abstract class TrendArrowFormat<T> extends d_2<T> {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_BOTTOM = 2;
    public static final int DIRECTION_LEFT = 3;
    private g_2<T> textDrawer = new g_2<>();
    private Rect drawRect = new Rect();
    private int direction;
    private int gap;

    public TrendArrowFormat(int iconWidth, int iconHeight, int direction, int gap) {
        super(iconWidth, iconHeight);
        this.direction = direction;
        this.gap = gap;
        // Only the four DIRECTION_ constants, 0 to 3, are accepted.
        if (direction > 3 || direction < 0) {
            throw new TableException("Please set the direction less than 3 greater than 0");
        }
    }

    @Override
    public int a(b_2<T> column, int measureMode, TableConfig config) {
        int iconSize = super.a(column, measureMode, config);
        int contentSize = textDrawer.a(column, measureMode, config);
        if (direction == DIRECTION_RIGHT || direction == DIRECTION_LEFT) {
            return e() + contentSize + gap;
        } else {
            return Math.max(iconSize, contentSize);
        }
    }

    @Override
    public void b(Canvas c, Rect rect, c_2<T> cellInfo, TableConfig config) {
        // When d(...) returns null, the cell is drawn as plain text and no padding is trimmed.
        if (d(cellInfo.a, cellInfo.e, cellInfo.b) == null) {
            textDrawer.b(c, rect, cellInfo, config);
            return;
        }
        int horizontalOffset = (int) (f() * config.getZoom());
        rect.left = rect.left + config.getHorizontalPadding();
        rect.right = rect.right - config.getHorizontalPadding();
        rect.top = rect.top + config.getVerticalPadding();
        rect.bottom = rect.bottom - config.getVerticalPadding();

        if (direction != DIRECTION_TOP) {
            return;
        }
        drawRect.set(rect.left + gap + horizontalOffset, rect.top, rect.right, rect.bottom);
        // cellInfo.e must be an integer string. Positive values draw in #80B448, zero and negative
        // values in #F57862, and non-numeric text throws NumberFormatException.
        if (Integer.parseInt(cellInfo.e) > 0) {
            config.setContentStyle(new g1.a_2(i(), 10, Color.parseColor("#80B448")));
        } else {
            config.setContentStyle(new g1.a_2(i(), 10, Color.parseColor("#F57862")));
        }
        textDrawer.b(c, drawRect, cellInfo, config);

        // The style is reset after the trend text so cells drawn later use #6A748E and not the
        // trend colour.
        config.setContentStyle(new g1.a_2(i(), 10, Color.parseColor("#6A748E")));
        int center = (rect.right + rect.left) / 2;
        // The icon starts half the width of cellInfo.d's text left of centre, then moves right by
        // gap.
        int rightOffset = -textDrawer.c(cellInfo.d, cellInfo.b, config) / 2;
        rightOffset += gap;
        drawRect.set(center - horizontalOffset + rightOffset, rect.top, rightOffset + center, rect.bottom);
        super.b(c, drawRect, cellInfo, config);
    }

    @Override
    public int c(b_2<T> column, int measureMode, TableConfig config) {
        int contentSize = textDrawer.c(column, measureMode, config);
        if (direction == DIRECTION_TOP || direction == DIRECTION_BOTTOM) {
            return contentSize + f() + gap;
        } else {
            return Math.max(super.c(column, measureMode, config), contentSize);
        }
    }

    @Override
    protected int j(T value, String position, int index) {
        int result = 0;
        // The value must be an Integer. Any other type throws ClassCastException, and null throws
        // on unboxing.
        Integer trend = (Integer) value;
        if (trend > 0) {
            //上升
            result = R.drawable.range_up;
        } else if (trend < 0) {
            //下降
            result = R.drawable.range_down;
        }
        // A zero trend returns 0, which is not a valid resource id, so no arrow is chosen.
        return result;
    }
}
