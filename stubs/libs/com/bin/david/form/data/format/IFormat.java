// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.data.format;

/** 单元格值转成显示的文字 */
public interface IFormat<T> {
    String format(T t);
}
