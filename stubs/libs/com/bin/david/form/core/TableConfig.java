// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.core;

import android.content.res.Resources;
import android.graphics.Paint;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.grid.SimpleGridFormat;
import com.bin.david.form.data.style.FontStyle;

/**
 * 表格设置：内容与列标题的文字样式、列标题背景、单元格背景、网格线（null 为不画）、单元格内边距。
 * 本替身不画表名、序号行列和统计行，相应设置没有效果。
 */
public class TableConfig {
    public static final int INVALID_COLOR = 0;
    private FontStyle contentStyle = new FontStyle();
    private FontStyle columnTitleStyle = new FontStyle();
    private BaseBackgroundFormat columnTitleBackground;
    private BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat;
    private SimpleGridFormat tableGridFormat = new SimpleGridFormat();
    private final int horizontalPadding = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
    private final int verticalPadding = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TableConfig setShowTableTitle(boolean show) {
        return this;
    }

    public TableConfig setShowXSequence(boolean show) {
        return this;
    }

    public TableConfig setShowYSequence(boolean show) {
        return this;
    }

    public TableConfig setFixedCountRow(boolean fixed) {
        return this;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public TableConfig setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public TableConfig setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
        return this;
    }

    public BaseBackgroundFormat getColumnTitleBackground() {
        return columnTitleBackground;
    }

    public TableConfig setColumnTitleBackground(BaseBackgroundFormat background) {
        this.columnTitleBackground = background;
        return this;
    }

    public BaseCellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }

    public TableConfig setContentCellBackgroundFormat(BaseCellBackgroundFormat<CellInfo> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }

    public SimpleGridFormat getTableGridFormat() {
        return tableGridFormat;
    }

    public TableConfig setTableGridFormat(SimpleGridFormat gridFormat) {
        this.tableGridFormat = gridFormat;
        return this;
    }

    public Paint getPaint() {
        return paint;
    }

    /** 本替身不缩放 */
    public float getZoom() {
        return 1f;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }
}
