/*
 * Builds the ordered key labels for one scoring-panel type.
 */
package com.dorridex.marklib.ui.mark.ui.panel.model;

import com.dorridex.marklib.ui.set.panellist.PanelListText;
import com.dorridex.marklib.ui.set.panellist.PanelListType;

import java.util.ArrayList;
import java.util.List;

/**
 * 打分板按键：默认面板为数字键、0.5、满分、零分；加分/减分面板为 +n / -n 的分值章
 */
public final class PanelText {
    private static final String[] VALUES = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0.5"};

    private PanelText() {
    }

    /**
     * Each of the ten VALUES, in order, gets the prefix from type.getType(); only DEFAULT then
     * appends "0", FULL and ZERO, giving thirteen keys instead of ten.
     */
    public static List<String> getText(PanelListType type) {
        List<String> texts = new ArrayList<>();
        for (String value : VALUES) {
            texts.add(type.getType() + value);
        }
        if (type == PanelListType.DEFAULT) {
            texts.add("0");
            texts.add(PanelListText.FULL);
            texts.add(PanelListText.ZERO);
        }
        return texts;
    }
}
