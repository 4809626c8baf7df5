/*
 * Contract for drawing onto a canvas within a clip rectangle and bounds, using a TableConfig.
 */
package app.table.decor;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public interface TableDecorator {
    void draw(Canvas canvas, Rect clipRect, Rect bound, TableConfig config);
}
