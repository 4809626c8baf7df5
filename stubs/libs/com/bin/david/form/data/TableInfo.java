// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data;

import android.graphics.Rect;

/** 量出的表格尺寸：整表范围、标题层数与每层高度、各行高度 */
public class TableInfo {
    private final Rect tableRect = new Rect();
    private int maxLevel = 1;
    private int titleRowHeight;
    private int[] lineHeights = new int[0];

    public Rect getTableRect() {
        return tableRect;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getTitleRowHeight() {
        return titleRowHeight;
    }

    public void setTitleRowHeight(int titleRowHeight) {
        this.titleRowHeight = titleRowHeight;
    }

    public int[] getLineHeights() {
        return lineHeights;
    }

    public void setLineHeights(int[] lineHeights) {
        this.lineHeights = lineHeights;
    }
}
