/*
 * Callback that receives a table cell's column, title, value and position.
 */
package app.table;

import com.bin.david.form.data.column.Column;

public interface CellListener<T> {

    void onCell(Column<T> column, String title, T value, int position);
}
