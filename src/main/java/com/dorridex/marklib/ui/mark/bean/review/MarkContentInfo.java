/*
 * Holds one mark content entry: a type, text content, a number, a topic number, the strings h, x
 * and y, and array, a list of integer lists. The getter returns the stored list reference itself,
 * so changes made through getArray show up in the bean.
 */
package com.dorridex.marklib.ui.mark.bean.review;

import java.util.List;

public class MarkContentInfo {
    private List<List<Integer>> array;
    private String content;
    private String h;
    private int num;
    private String topicNum;
    private String type;
    private String x;
    private String y;

    /**
     * Each inner list can have its own length, and nothing here checks the shape.
     */
    public  List<List<Integer>>  getArray() {
        return array;
    }

    public String getContent() {
        return content;
    }

    public String getH() {
        return h;
    }

    public int getNum() {
        return num;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getType() {
        return type;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setArray(List<List<Integer>> array) {
        this.array = array;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
