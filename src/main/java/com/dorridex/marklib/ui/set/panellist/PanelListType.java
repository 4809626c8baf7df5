/*
 * Panel types, each carrying the sign prefix ("", "+" or "-") that PanelListAdapter puts in front
 * of scores.
 */
package com.dorridex.marklib.ui.set.panellist;

import android.text.TextUtils;

/**
 * 快捷面板类型
 */

public enum PanelListType {
    DEFAULT(""),
    ADD("+"),
    REDUCE("-");

    private String type;

    PanelListType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Maps a prefix back to its type; null or an unknown prefix falls back to DEFAULT.
     */
    public static PanelListType getType(String value) {
        for (PanelListType type : values()) {
            if (TextUtils.equals(type.getType(), value)) {
                return type;
            }
        }
        return DEFAULT;
    }
}
