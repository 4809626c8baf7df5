package app.table;

import com.bin.david.form.data.column.b_2;

public interface CellListener<T> {

    /**
     * The shared T ties the type of value to the column's type.
     */
    void onCell(b_2<T> column, String title, T value, int position);
}
