// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.listener;

import com.bin.david.form.data.column.Column;

/** 点中某列的一个单元格：列、单元格文字、该行该列的值、行号 */
public interface OnColumnItemClickListener<T> {
    void onClick(Column<T> column, String value, T t, int position);
}
