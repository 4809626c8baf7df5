// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data.column;

import android.graphics.Paint;

import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.exception.TableException;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表格的一列：叶子列按字段名用反射从每行对象取值；组合列只有列名和子列。
 * 宽度：setWidth 大于 0 时用它，否则按内容量出；不小于 setMinWidth。
 */
public class Column<T> {
    private final String columnName;
    private final List<Column> children;
    private String fieldName;
    private IFormat<T> format;
    private IDrawFormat<T> drawFormat;
    private final List<T> datas = new ArrayList<>();
    private boolean fixed;
    private int width;
    private int minWidth;
    private int computeWidth;
    private int level;
    private Paint.Align textAlign;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public Column(String columnName, String fieldName) {
        this(columnName, fieldName, null);
    }

    public Column(String columnName, String fieldName, IFormat<T> format) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.format = format;
        this.children = new ArrayList<>();
    }

    public Column(String columnName, Column... children) {
        this.columnName = columnName;
        this.children = Arrays.asList(children);
    }

    public String getColumnName() {
        return columnName;
    }

    public List<Column> getChildren() {
        return children;
    }

    public boolean isParent() {
        return !children.isEmpty();
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    public IDrawFormat<T> getDrawFormat() {
        if (drawFormat == null) {
            drawFormat = new TextDrawFormat<>();
        }
        return drawFormat;
    }

    public void setDrawFormat(IDrawFormat<T> drawFormat) {
        this.drawFormat = drawFormat;
    }

    public boolean isFixed() {
        return fixed;
    }

    /** 固定列左右滚动时停在表格左侧 */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getComputeWidth() {
        return computeWidth;
    }

    public void setComputeWidth(int computeWidth) {
        this.computeWidth = computeWidth;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * This stub never assigns textAlign, so this always returns null and TextDrawFormat keeps the
     * centre alignment from FontStyle; SmartTable's Column has setTextAlign for changing it.
     */
    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> listener) {
        this.onColumnItemClickListener = listener;
    }

    public List<T> getDatas() {
        return datas;
    }

    /** 用字段名从每行对象取出本列的值（字段可在父类中声明） */
    @SuppressWarnings("unchecked")
    public void fillData(List<?> rows) {
        datas.clear();
        for (Object row : rows) {
            Field field = null;
            for (Class<?> c = row.getClass(); c != null && field == null; c = c.getSuperclass()) {
                try {
                    // The whole fieldName is taken as one field name, so a dotted name such as
                    // "a.b" is not found here; SmartTable splits on the dots and follows each part
                    // into a nested object.
                    field = c.getDeclaredField(fieldName);
                } catch (NoSuchFieldException ignored) {
                }
            }
            if (field == null) {
                throw new TableException("No field '" + fieldName + "' in " + row.getClass().getName());
            }
            try {
                field.setAccessible(true);
                datas.add((T) field.get(row));
            } catch (IllegalAccessException e) {
                throw new TableException(e.getMessage());
            }
        }
    }

    public String format(T t) {
        if (format != null) {
            return format.format(t);
        }
        return t == null ? "" : t.toString();
    }

    public String format(int position) {
        return position >= 0 && position < datas.size() ? format(datas.get(position)) : "";
    }
}
