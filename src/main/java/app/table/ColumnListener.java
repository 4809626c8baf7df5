/*
 * Callback that is told which table column was selected.
 */
package app.table;

import com.bin.david.form.data.column.Column;

public interface ColumnListener {

    void onSelect(Column column);
}
