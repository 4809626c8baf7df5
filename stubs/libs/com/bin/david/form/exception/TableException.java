// Stand-in for the SmartTable library (com.bin.david.form), part of stubs/: only the members this app calls.
package com.bin.david.form.exception;

/** 表格设置或数据出错 */
public class TableException extends RuntimeException {
    public TableException(String message) {
        super(message);
    }
}
