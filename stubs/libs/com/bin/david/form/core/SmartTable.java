// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.TableInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.util.List;

/**
 * 表格控件：上方是列标题（组合列占一层，叶子列占到底），下方每行一排单元格。
 * 表格比控件大时可拖动滚动，固定列横向滚动时留在左侧；点单元格时通知该列的点击监听。
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final int touchSlop;
    private TableData<T> tableData;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        new TableParser<T>().parse(tableData);
        new TableMeasurer<T>().measure(tableData, config);
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect t = tableData == null ? new Rect() : tableData.getTableInfo().getTableRect();
        setMeasuredDimension(resolveSize(t.width(), widthMeasureSpec), resolveSize(t.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas c) {
        if (tableData == null) return;
        TableInfo info = tableData.getTableInfo();
        Paint paint = config.getPaint();
        if (config.getColumnTitleBackground() != null) {
            Rect titles = new Rect(0, 0, info.getTableRect().width(), info.getTitleRowHeight() * info.getMaxLevel());
            config.getColumnTitleBackground().drawBackground(c, titles, paint);
        }
        int x = 0;
        for (Column column : tableData.getColumns()) {
            x += drawTitles(c, column, x);
        }
        List<Column> leaves = tableData.getChildColumns();
        x = 0;
        for (int i = 0; i < leaves.size(); i++) {
            drawCells(c, i, leaves.get(i), x);
            x += leaves.get(i).getComputeWidth();
        }
        x = getScrollX();
        for (int i = 0; x > 0 && i < leaves.size(); i++) {
            Column column = leaves.get(i);
            if (column.isFixed()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                c.drawRect(x, 0, x + column.getComputeWidth(), info.getTableRect().bottom, paint);
                drawTitles(c, column, x);
                drawCells(c, i, column, x);
                x += column.getComputeWidth();
            }
        }
    }

    private void gridPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFDDDDDD);
    }

    /** 画一列及其子列的标题，返回该列宽度 */
    private int drawTitles(Canvas c, Column column, int x) {
        TableInfo info = tableData.getTableInfo();
        int width = 0;
        if (column.isParent()) {
            for (Object child : column.getChildren()) {
                width += drawTitles(c, (Column) child, x + width);
            }
        } else {
            width = column.getComputeWidth();
        }
        int top = column.getLevel() * info.getTitleRowHeight();
        int bottom = column.isParent() ? top + info.getTitleRowHeight() : info.getMaxLevel() * info.getTitleRowHeight();
        Rect rect = new Rect(x, top, x + width, bottom);
        tableData.getTitleDrawFormat().draw(c, column, rect, config);
        if (config.getTableGridFormat() != null) {
            gridPaint(config.getPaint());
            config.getTableGridFormat().drawColumnTitleGrid(c, rect, column.getLevel(), config.getPaint());
        }
        return width;
    }

    private void drawCells(Canvas c, int col, Column column, int x) {
        TableInfo info = tableData.getTableInfo();
        int y = info.getTitleRowHeight() * info.getMaxLevel();
        int[] heights = info.getLineHeights();
        for (int row = 0; row < heights.length; row++) {
            Rect rect = new Rect(x, y, x + column.getComputeWidth(), y + heights[row]);
            CellInfo cell = new CellInfo();
            cell.set(column, column.getDatas().get(row), column.format(row), col, row);
            if (config.getContentCellBackgroundFormat() != null) {
                config.getContentCellBackgroundFormat().drawBackground(c, rect, cell, config.getPaint());
            }
            column.getDrawFormat().draw(c, new Rect(rect), cell, config);
            if (config.getTableGridFormat() != null) {
                gridPaint(config.getPaint());
                config.getTableGridFormat().drawContentGrid(c, col, row, rect, cell, config.getPaint());
            }
            y += heights[row];
        }
    }

    /**
     * Only drag-scrolling and taps are handled here, whereas the library's table can also be
     * zoomed with a pinch gesture, so in this stub the view always stays at scale 1.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (tableData == null) return false;
        Rect t = tableData.getTableInfo().getTableRect();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX, dy = e.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    boolean horizontal = Math.abs(dx) > Math.abs(dy);
                    getParent().requestDisallowInterceptTouchEvent(horizontal ? t.width() > getWidth() : t.height() > getHeight());
                }
                if (dragging) {
                    int nx = Math.max(0, Math.min(getScrollX() + (int) (lastX - e.getX()), t.width() - getWidth()));
                    int ny = Math.max(0, Math.min(getScrollY() + (int) (lastY - e.getY()), t.height() - getHeight()));
                    scrollTo(nx, ny);
                }
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    onCellClick(e.getX() + getScrollX(), e.getY() + getScrollY());
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @SuppressWarnings("unchecked")
    private void onCellClick(float x, float y) {
        TableInfo info = tableData.getTableInfo();
        int top = info.getTitleRowHeight() * info.getMaxLevel();
        int[] heights = info.getLineHeights();
        for (int row = 0; row < heights.length && y >= top; row++) {
            if (y < top + heights[row]) {
                int left = 0;
                for (Column column : tableData.getChildColumns()) {
                    OnColumnItemClickListener listener = column.getOnColumnItemClickListener();
                    if (x >= left && x < left + column.getComputeWidth() && listener != null) {
                        listener.onClick(column, column.format(row), column.getDatas().get(row), row);
                    }
                    left += column.getComputeWidth();
                }
                return;
            }
            top += heights[row];
        }
    }
}
