// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.ArrayList;
import java.util.List;

/** 把列树展开成从左到右的叶子列，记下每列所在层级，并为叶子列取出每行的值 */
public class TableParser<T> {
    public List<Column> parse(TableData<T> tableData) {
        List<Column> leaves = new ArrayList<>();
        int maxLevel = 0;
        for (Column column : tableData.getColumns()) {
            maxLevel = Math.max(maxLevel, collect(column, 0, leaves));
        }
        for (Column column : leaves) {
            column.fillData(tableData.getT());
        }
        tableData.setChildColumns(leaves);
        tableData.getTableInfo().setMaxLevel(maxLevel);
        return leaves;
    }

    /** 返回该列及其子列的层数 */
    private int collect(Column column, int level, List<Column> leaves) {
        column.setLevel(level);
        if (!column.isParent()) {
            leaves.add(column);
            return 1;
        }
        int depth = 0;
        for (Object child : column.getChildren()) {
            depth = Math.max(depth, collect((Column) child, level + 1, leaves));
        }
        return depth + 1;
    }
}
