// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.TableInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.List;

/**
 * 量出各叶子列宽度（列名、各行内容中最宽者加左右内边距；组合列名更宽时加宽其最后一个叶子列）、
 * 标题每层高度和各行高度，得到整表范围。需先经 TableParser 解析。
 */
public class TableMeasurer<T> {
    public TableInfo measure(TableData<T> tableData, TableConfig config) {
        TableInfo info = tableData.getTableInfo();
        List<Column> leaves = tableData.getChildColumns();
        int hPad = config.getHorizontalPadding() * 2, vPad = config.getVerticalPadding() * 2;
        int rows = tableData.getT().size();
        int[] lineHeights = new int[rows];
        for (Column column : leaves) {
            int width = tableData.getTitleDrawFormat().measureWidth(column, config);
            for (int r = 0; r < rows; r++) {
                width = Math.max(width, column.getDrawFormat().measureWidth(column, r, config));
                lineHeights[r] = Math.max(lineHeights[r], column.getDrawFormat().measureHeight(column, r, config) + vPad);
            }
            width = column.getWidth() > 0 ? column.getWidth() : width + hPad;
            column.setComputeWidth(Math.max(width, column.getMinWidth()));
        }
        for (Column column : tableData.getColumns()) {
            widen(column, tableData, config);
        }
        int tableWidth = 0, tableHeight = 0;
        for (Column column : leaves) {
            tableWidth += column.getComputeWidth();
        }
        for (int h : lineHeights) {
            tableHeight += h;
        }
        info.setTitleRowHeight(tableData.getTitleDrawFormat().measureHeight(config) + vPad);
        info.setLineHeights(lineHeights);
        info.getTableRect().set(0, 0, tableWidth, tableHeight + info.getTitleRowHeight() * info.getMaxLevel());
        return info;
    }

    /** 返回该列所占宽度 */
    private int widen(Column column, TableData<T> tableData, TableConfig config) {
        if (!column.isParent()) {
            return column.getComputeWidth();
        }
        int sum = 0;
        for (Object child : column.getChildren()) {
            sum += widen((Column) child, tableData, config);
        }
        int need = tableData.getTitleDrawFormat().measureWidth(column, config) + config.getHorizontalPadding() * 2;
        if (need > sum) {
            Column last = column;
            while (last.isParent()) {
                last = (Column) last.getChildren().get(last.getChildren().size() - 1);
            }
            last.setComputeWidth(last.getComputeWidth() + need - sum);
            sum = need;
        }
        return sum;
    }
}
