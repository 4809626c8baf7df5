/*
 * Every field is a string, coordinates included, so callers parse x and y themselves; Gson leaves
 * missing keys null.
 */
package com.dorridex.marklib.ui.mark.bean.review;

/**
 * 新版回评的一个批注（Gson 解析 markContentList 的一项）：类型、位置与文字
 */
public class MarkContentNewInfo {
    private String type;
    private String x;
    private String y;
    private String content;

    public String getType() {
        return type;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getContent() {
        return content;
    }
}
