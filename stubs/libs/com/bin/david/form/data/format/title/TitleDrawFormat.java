// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data.format.title;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;

/** 列标题：先画背景（默认不画），再把列名居中画出 */
public class TitleDrawFormat {
    public int measureWidth(Column column, TableConfig config) {
        Paint paint = config.getPaint();
        config.getColumnTitleStyle().fillPaint(paint);
        return (int) paint.measureText(column.getColumnName());
    }

    public int measureHeight(TableConfig config) {
        Paint paint = config.getPaint();
        config.getColumnTitleStyle().fillPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public void draw(Canvas c, Column column, Rect rect, TableConfig config) {
        drawBackground(c, column, rect, config);
        Paint paint = config.getPaint();
        config.getColumnTitleStyle().fillPaint(paint);
        paint.setTextSize(paint.getTextSize() * config.getZoom());
        Paint.FontMetrics fm = paint.getFontMetrics();
        c.drawText(column.getColumnName(), rect.exactCenterX(), rect.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
    }

    /** 返回是否画了背景 */
    public boolean drawBackground(Canvas c, Column column, Rect rect, TableConfig config) {
        // This stub always returns false and never paints a title background, while SmartTable's
        // version paints a column-title background set on the TableConfig.
        return false;
    }
}
