package app.table;

import com.bin.david.form.data.column.c_2;

public interface ColumnListener {

    /**
     * Single abstract method, so a lambda can implement this listener.
     */
    void onSelect(c_2 column);
}
