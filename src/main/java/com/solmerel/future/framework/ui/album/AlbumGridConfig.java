/*
 * Computes the album grid's cell size once, when the class loads, from the screen's short side:
 * three columns with 4-pixel gaps. Example: a short side of 1080 gives (1080 - 8) / 3 = 357 wide,
 * and 357 × 1.2236 truncates to 436 tall.
 */
package com.solmerel.future.framework.ui.album;

import com.solmerel.future.framework.utils.UiUtils;

public class AlbumGridConfig {
    private static final int COLUMN_COUNT = 3;

    private static int columnWidth;
    private static int horizontalSpacing = 4;
    private static int verticalSpacing = 4;
    private static int itemHeight;

    static {
        columnWidth = (UiUtils.getScreenShortSide() - horizontalSpacing
                * (COLUMN_COUNT - 1))
                / COLUMN_COUNT;

        // Item height relative to the column width
        itemHeight = (int) (columnWidth * 1.2236F);
    }

    public static int getItemHeight() {
        return itemHeight;
    }

    public static int getColumnWidth() {
        return columnWidth;
    }

    public static int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public static int getColumnCount() {
        return COLUMN_COUNT;
    }

    public static int getVerticalSpacing() {
        return verticalSpacing;
    }

}
