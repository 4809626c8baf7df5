/*
 * Fixed labels for panel entries; SET is the one PanelListAdapter.updateItems always puts first in
 * its list.
 */
package com.dorridex.marklib.ui.set.panellist;

/**
 * 快捷面板Item默认值
 */
public class PanelListText {
    public static final String SET = "设置";
    public static final String FULL = "满分";
    public static final String ZERO = "零分";
    public static final String CANCEL = "撤销";
    public static final String COMMIT = "提交";
}
