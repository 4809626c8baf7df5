/*
 * Immutable name and value pair; for name Content-Type and value text/html, toString gives
 * "Content-Type: text/html".
 */
package com.loopj.android.http;

/**
 * 响应头：名称与值
 */
public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
