/*
 * Draws a selection frame as a 3-pixel stroked rectangle along clipRect, plus filled squares on
 * its top-left and bottom-right corners. It uses the Paint held by the TableConfig, switching the
 * style from STROKE to FILL between the two steps.
 */
package app.table.decor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

/**
 * 一个简单的装饰器，它在表格单元格的选定区域周围绘制一个蓝色框和手柄。
 */
public class SelectionDecorator implements TableDecorator {

    @Override
    public void draw(Canvas canvas, Rect clipRect, Rect bound, TableConfig config) {
        // 获取配置中的画笔
        Paint paint = config.getPaint();

        // 设置一个醒目的颜色，例如蓝色
        paint.setColor(Color.parseColor("#3A5FCD"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        // 1. 绘制选区边框
        canvas.drawRect(clipRect, paint);

        // 2. 绘制角手柄（小方块）
        paint.setStyle(Paint.Style.FILL);
        // Each handle reaches handleSize on every side of its corner, making a 20 by 20 square
        // centered on it; a corner at (50, 40) fills from (40, 30) to (60, 50).
        int handleSize = 10;

        // 左上角
        canvas.drawRect(clipRect.left - handleSize, clipRect.top - handleSize,
                clipRect.left + handleSize, clipRect.top + handleSize, paint);

        // 右下角
        canvas.drawRect(clipRect.right - handleSize, clipRect.bottom - handleSize,
                clipRect.right + handleSize, clipRect.bottom + handleSize, paint);
    }
}
