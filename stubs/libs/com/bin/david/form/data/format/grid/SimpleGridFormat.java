// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.CellInfo;

/** 网格线：每个单元格描一圈边框 */
public class SimpleGridFormat {
    public void drawContentGrid(Canvas canvas, int col, int row, Rect rect, CellInfo cellInfo, Paint paint) {
        canvas.drawRect(rect, paint);
    }

    public void drawColumnTitleGrid(Canvas canvas, Rect rect, int col, Paint paint) {
        canvas.drawRect(rect, paint);
    }
}
