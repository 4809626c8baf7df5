// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

/** 正在绘制的单元格：该行该列的值、行号、列号（叶子列序号）、列、显示文字 */
public class CellInfo<T> {
    public T data;
    public int row;
    public int col;
    public Column<T> column;
    public String value;

    public void set(Column<T> column, T data, String value, int col, int row) {
        this.column = column;
        this.data = data;
        this.value = value;
        this.col = col;
        this.row = row;
    }
}
