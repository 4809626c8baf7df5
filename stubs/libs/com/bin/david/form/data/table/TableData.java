// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data.table;

import com.bin.david.form.data.TableInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.title.TitleDrawFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 表格数据：表名、行对象列表、列（可含组合列）、列标题画法，以及解析和量尺寸的结果 */
public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column> columns;
    private List<Column> childColumns = new ArrayList<>();
    private TitleDrawFormat titleDrawFormat = new TitleDrawFormat();
    private TableInfo tableInfo = new TableInfo();

    public TableData(String tableName, List<T> t, Column... columns) {
        this(tableName, t, Arrays.asList(columns));
    }

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /** 叶子列，从左到右 */
    public List<Column> getChildColumns() {
        return childColumns;
    }

    public void setChildColumns(List<Column> childColumns) {
        this.childColumns = childColumns;
    }

    public TitleDrawFormat getTitleDrawFormat() {
        return titleDrawFormat;
    }

    public void setTitleDrawFormat(TitleDrawFormat titleDrawFormat) {
        this.titleDrawFormat = titleDrawFormat;
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }
}
