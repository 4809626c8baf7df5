package app.database;

import android.database.sqlite.SQLiteCursor;
import android.os.Build;

import b.j0_2;

public final class SqliteCursorUtil {
    private SqliteCursorUtil() {
    }

    public static void setForwardOnly(@j0_2 SQLiteCursor cursor, boolean forwardOnly) {
        // setFillWindowForwardOnly exists only from API 28, so older releases leave the cursor
        // unchanged.
        if (Build.VERSION.SDK_INT >= 28) {
            cursor.setFillWindowForwardOnly(forwardOnly);
        }
    }
}
