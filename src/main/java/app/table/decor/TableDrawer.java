/*
 * Same draw contract as the decorator, taking a drawing rectangle instead of a clip rectangle.
 */
package app.table.decor;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public interface TableDrawer {
    void draw(Canvas canvas, Rect drawRect, Rect bound, TableConfig config);
}
