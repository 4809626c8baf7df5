/*
 * Plain bean that Gson reads and writes by field name, so renaming a field changes the stored JSON
 * key. Which fields matter depends on type; unused ones keep their defaults, such as markType 0 or
 * a null content.
 */
package com.dorridex.marklib.ui.mark.ui.paint.model;

import java.util.List;

/**
 * 画在试卷上的一个标记（Gson 读写）：type 为 script/erase（笔迹，点在 array 中）、
 * spotMark（分值文字 content，题号 num）、mark（对错章 markType）或 edit（评语）
 */
public class PaintMark {
    private String type;
    private float x;
    private float y;
    private float w;
    private float h;
    private List<List<Integer>> array;
    private String content;
    private String num;
    private int markType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * w and h have setters but no getters; Gson still writes them because it reads fields
     * directly.
     */
    public void setW(float w) {
        this.w = w;
    }

    public void setH(float h) {
        this.h = h;
    }

    public List<List<Integer>> getArray() {
        return array;
    }

    public void setArray(List<List<Integer>> array) {
        this.array = array;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }
}
