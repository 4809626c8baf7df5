/*
 * Table cell format that draws a numeric trend as coloured text together with an up or down arrow
 * icon. getResourceID chooses the arrow from the sign of the value, and the measure methods size
 * the cell for an icon beside or above the text depending on direction. draw trims the cell
 * padding, draws the text in a colour chosen by sign, then places the icon just left of the
 * centred text. Drawing a cell with an icon leaves the table config's content style at #6A748E.
 */
package com.solmerel.future.teacher.ui.school_report.format;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.ImageResDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.exception.TableException;
import com.solmerel.future.teacher.R;

public abstract class TrendArrowFormat<T> extends ImageResDrawFormat<T> {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_BOTTOM = 2;
    public static final int DIRECTION_LEFT = 3;
    private TextDrawFormat<T> textDrawer = new TextDrawFormat<>();
    private Rect drawRect = new Rect();
    private int direction;
    private int gap;

    public TrendArrowFormat(int iconWidth, int iconHeight, int direction, int gap) {
        super(iconWidth, iconHeight);
        this.direction = direction;
        this.gap = gap;
        // Accepts only the four DIRECTION_ values, 0 to 3; any other value throws TableException.
        if (direction > 3 || direction < 0) {
            throw new TableException("Please set the direction less than 3 greater than 0");
        }
    }

    @Override
    public int measureWidth(Column<T> column, int measureMode, TableConfig config) {
        int iconSize = super.measureWidth(column, measureMode, config);
        int contentSize = textDrawer.measureWidth(column, measureMode, config);
        if (direction == DIRECTION_RIGHT || direction == DIRECTION_LEFT) {
            // Side placement adds the widths, e.g. a 20 px icon, 60 px text and a 4 px gap need 84
            // px.
            return getImageWidth() + contentSize + gap;
        } else {
            return Math.max(iconSize, contentSize);
        }
    }

    @Override
    public void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        // When getBitmap(...) returns null, the cell is drawn as plain text and no padding is trimmed.
        if (getBitmap(cellInfo.data, cellInfo.value, cellInfo.row) == null) {
            textDrawer.draw(c, rect, cellInfo, config);
            return;
        }
        // The icon width scaled by zoom, e.g. 20 px at zoom 1.5 gives 30 px. It is used both to
        // push the text right and to size the icon rect.
        int horizontalOffset = (int) (getImageWidth() * config.getZoom());
        // Padding is trimmed on the caller's rect itself, so rect keeps these inner bounds after
        // draw returns.
        rect.left = rect.left + config.getHorizontalPadding();
        rect.right = rect.right - config.getHorizontalPadding();
        rect.top = rect.top + config.getVerticalPadding();
        rect.bottom = rect.bottom - config.getVerticalPadding();

        if (direction != DIRECTION_TOP) {
            return;
        }
        drawRect.set(rect.left + gap + horizontalOffset, rect.top, rect.right, rect.bottom);
        // cellInfo.value must be an integer string. Positive values draw in #80B448, zero and negative
        // values in #F57862, and non-numeric text throws NumberFormatException.
        if (Integer.parseInt(cellInfo.value) > 0) {
            config.setContentStyle(new FontStyle(getContext(), 10, Color.parseColor("#80B448")));
        } else {
            config.setContentStyle(new FontStyle(getContext(), 10, Color.parseColor("#F57862")));
        }
        textDrawer.draw(c, drawRect, cellInfo, config);

        // Resets the shared content style before measuring, so the width below and later cells use
        // #6A748E rather than the trend colour.
        config.setContentStyle(new FontStyle(getContext(), 10, Color.parseColor("#6A748E")));
        int center = (rect.right + rect.left) / 2;
        // The icon starts half the width of cellInfo.column's text left of centre, then moves right by
        // gap.
        int rightOffset = -textDrawer.measureWidth(cellInfo.column, cellInfo.row, config) / 2;
        rightOffset += gap;
        // With a centre of 100, text width 40, gap 4 and offset 30, rightOffset is -16 and the
        // icon spans 54 to 84.
        drawRect.set(center - horizontalOffset + rightOffset, rect.top, rightOffset + center, rect.bottom);
        super.draw(c, drawRect, cellInfo, config);
    }

    @Override
    public int measureHeight(Column<T> column, int measureMode, TableConfig config) {
        int contentSize = textDrawer.measureHeight(column, measureMode, config);
        // Stacked placement adds text height, icon height and gap; side placement takes the taller
        // of the two.
        if (direction == DIRECTION_TOP || direction == DIRECTION_BOTTOM) {
            return contentSize + getImageHeight() + gap;
        } else {
            return Math.max(super.measureHeight(column, measureMode, config), contentSize);
        }
    }

    @Override
    protected int getResourceID(T value, String position, int index) {
        // A zero trend keeps 0, so no arrow resource is returned; value must be an Integer or the
        // cast throws ClassCastException.
        int result = 0;
        Integer trend = (Integer) value;
        if (trend > 0) {
            //上升
            result = R.drawable.range_up;
        } else if (trend < 0) {
            //下降
            result = R.drawable.range_down;
        }
        return result;
    }
}
