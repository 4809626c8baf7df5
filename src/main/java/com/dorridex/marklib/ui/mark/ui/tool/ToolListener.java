/*
 * Callback contract for toolbar actions. Toggles pass the option's new selected state, zoom and
 * undo report taps, and clear passes the choice made in the confirm dialog.
 */
package com.dorridex.marklib.ui.mark.ui.tool;

import android.view.View;

public interface ToolListener {

    void onOptionA(boolean selected);

    void onOptionB(boolean selected);

    void onOptionC(boolean selected);

    void onOptionD(boolean selected);

    void onOptionEClicked(boolean selected, View v);

    void onOptionF(boolean selected);

    void onOptionI(boolean selected);

    void onZoomIn(boolean selected);

    void onZoomOut(boolean selected);

    void onUndo();

    void onPanelToggle(boolean expand);

    void onClearPaint(boolean clearAlliPad);
}
