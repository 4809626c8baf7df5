// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

import java.util.HashMap;
import java.util.Map;

/** 图片单元格：子类按值给出图片资源 id（0 表示不画），图片按给定宽高居中画出 */
public abstract class ImageResDrawFormat<T> implements IDrawFormat<T> {
    private final int imageWidth;
    private final int imageHeight;
    private final Map<Integer, Bitmap> bitmaps = new HashMap<>();

    public ImageResDrawFormat(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    protected abstract Context getContext();

    protected abstract int getResourceID(T t, String value, int position);

    protected Bitmap getBitmap(T t, String value, int position) {
        int resId = getResourceID(t, value, position);
        if (resId == 0) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        return imageWidth;
    }

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        return imageHeight;
    }

    @Override
    public void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        Bitmap bitmap = getBitmap(cellInfo.data, cellInfo.value, cellInfo.row);
        if (bitmap != null) {
            int w = (int) (imageWidth * config.getZoom() / 2), h = (int) (imageHeight * config.getZoom() / 2);
            Rect dst = new Rect(rect.centerX() - w, rect.centerY() - h, rect.centerX() + w, rect.centerY() + h);
            c.drawBitmap(bitmap, null, dst, config.getPaint());
        }
    }
}
