/*
 * Callbacks that HeadView raises for its tabs, buttons, panel toggles and spinner picks; the
 * implementer decides what each one shows.
 */
package com.dorridex.marklib.ui.mark.ui.head;

import android.widget.LinearLayout;

import com.dorridex.marklib.ui.mark.bean.head.HeadTopicList;

public interface HeadViewListener {
    void onScoreBoardClicked();

    void onPanelToggled(LinearLayout panel, boolean isShow);

    void onTopicTabClicked();

    void onHomeTabClicked();

    void onTopicSelected(HeadTopicList topic);

    void onMoreToggled(LinearLayout panel, boolean isMore);

    void onPanelShown(LinearLayout panel);

    void onFirstPanelHidden();

    void onHomeShown();

    void onBoardSwitched();

    void onMoreClicked();
}
