/*
 * Switches a cursor's forward-only window filling, doing nothing below API level 28, where
 * SQLiteCursor has no setFillWindowForwardOnly.
 */
package app.database;

import android.database.sqlite.SQLiteCursor;
import android.os.Build;

import androidx.annotation.NonNull;

public final class SqliteCursorUtil {
    private SqliteCursorUtil() {
    }

    public static void setForwardOnly(@NonNull SQLiteCursor cursor, boolean forwardOnly) {
        if (Build.VERSION.SDK_INT >= 28) {
            cursor.setFillWindowForwardOnly(forwardOnly);
        }
    }
}
