/*
 * Builds an inflated toolbar of toggle options, zoom, undo, clear and panel show/hide controls,
 * and reports actions to one ToolListener. Each option's on/off state is kept in its ImageView
 * tag, written by setState and read back by isSelected, and its label's text colour is set to
 * match. In onClick, panel toggles run first, then a fast-click check and the canClick flag gate
 * the remaining buttons. Options B, C, D and E form a group in which toggling one clears the other
 * three. The public setters push state in from outside without calling the listener.
 */
package com.dorridex.marklib.ui.mark.ui.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorridex.marklib.ui.mark.ui.dialog.ClearPaintDialog;

import util.ClickGuard;

import resources.ResourceIds;

public class ToolView extends LinearLayout implements View.OnClickListener {

    /**
     * Label colour for an unselected option, set together with that option's normal drawable.
     */
    private static final int COLOR_NORMAL = 0xFF4FC1E9;
    /**
     * Label colour for a selected option. Both constants are full-alpha ARGB ints passed straight
     * to setTextColor.
     */
    private static final int COLOR_HIGHLIGHT = 0xFFED5565;
    /**
     * Created on the first clear tap and reused afterwards.
     */
    private ClearPaintDialog clearDialog;
    private View panel;
    /**
     * Icon and label pairs by position, each icon's tag holding its selected flag. first is A,
     * second B, third C, fourth D, fifth E, sixth F, seventh G and ninth I.
     */
    private ImageView firstIcon;
    private TextView firstLabel;
    private ImageView secondIcon;
    private TextView secondLabel;
    private ImageView thirdIcon;
    private TextView thirdLabel;
    private ImageView fourthIcon;
    private TextView fourthLabel;
    private ImageView fifthIcon;
    private TextView fifthLabel;
    private ImageView sixthIcon;
    private ImageView seventhIcon;
    private TextView sixthLabel;
    private TextView seventhLabel;
    private TextView ninthLabel;
    private ImageView eighthIcon;
    private ImageView ninthIcon;

    /**
     * Used without null checks in onClick, the toggles and the clear callback, so it must be set
     * before any click arrives.
     */
    private ToolListener listener;

    /**
     * Starts false, so option, zoom, undo and clear taps are dropped until setCanClick(true).
     * Panel show/hide is not affected.
     */
    private boolean canClick;

    public ToolView(Context context) {
        this(context, null);
    }

    public ToolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this LinearLayout itself. The icons start with no tag, so isSelected reads
        // every option as unselected until a setter or toggle runs.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.toolView, this);
        panel = findViewById(ResourceIds.ViewIds.toolPanel);
        firstIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolFirstIcon);
        firstLabel = (TextView) findViewById(ResourceIds.ViewIds.toolFirstLabel);
        secondIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolSecondIcon);
        secondLabel = (TextView) findViewById(ResourceIds.ViewIds.toolSecondLabel);
        thirdIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolThirdIcon);
        thirdLabel = (TextView) findViewById(ResourceIds.ViewIds.toolThirdLabel);
        fourthIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolFourthIcon);
        fourthLabel = (TextView) findViewById(ResourceIds.ViewIds.toolFourthLabel);
        fifthIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolFifthIcon);
        fifthLabel = (TextView) findViewById(ResourceIds.ViewIds.toolFifthLabel);
        sixthIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolSixthIcon);
        seventhIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolSeventhIcon);
        sixthLabel = (TextView) findViewById(ResourceIds.ViewIds.toolSixthLabel);
        ninthLabel = (TextView) findViewById(ResourceIds.ViewIds.toolNinthLabel);
        seventhLabel = (TextView) findViewById(ResourceIds.ViewIds.toolSeventhLabel);
        eighthIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolEighthIcon);
        ninthIcon = (ImageView) findViewById(ResourceIds.ViewIds.toolNinthIcon);

        // These buttons all pass through the fast-click and canClick checks in onClick.
        findViewById(ResourceIds.ViewIds.toolClear).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolOptionA).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolOptionB).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolOptionF).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolOptionG).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolOptionC).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolOptionD).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolOptionE).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolZoomIn).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolZoomOut).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolUndo).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolOptionI).setOnClickListener(this);

        // Panel toggles, handled in onClick before either check.
        findViewById(ResourceIds.ViewIds.toolShowPanel).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.toolHidePanel).setOnClickListener(this);

    }

    // true hides the panel, false shows it
    public void setPanelVisible(boolean hide) {
        if (hide){
            panel.setVisibility(GONE);
        } else
            panel.setVisibility(VISIBLE);
    }

    public void resetOptions() {
        firstLabel.setTextColor(COLOR_NORMAL);
        setState(firstIcon, ResourceIds.DrawableIds.optionANormal, false);
        ninthLabel.setTextColor(COLOR_NORMAL);
        setState(ninthIcon, ResourceIds.DrawableIds.optionINormal, false);
        fifthLabel.setTextColor(COLOR_NORMAL);
        setState(fifthIcon, ResourceIds.DrawableIds.optionENormal, false);
        sixthLabel.setTextColor(COLOR_NORMAL);
        setState(sixthIcon, ResourceIds.DrawableIds.optionENormal, false);
        seventhLabel.setTextColor(COLOR_NORMAL);
        setState(seventhIcon, ResourceIds.DrawableIds.optionGNormal, false);
        secondLabel.setTextColor(COLOR_NORMAL);
        setState(secondIcon, ResourceIds.DrawableIds.optionBNormal, false);
        thirdLabel.setTextColor(COLOR_NORMAL);
        setState(thirdIcon, ResourceIds.DrawableIds.optionCNormal, false);
        fourthLabel.setTextColor(COLOR_NORMAL);
        setState(fourthIcon, ResourceIds.DrawableIds.optionDNormal, false);
    }

    /**
     * Stores the flag as a Boolean tag and swaps the drawable. Callers set the label colour
     * alongside it, and isSelected parses this tag later.
     */
    private void setState(ImageView iv, int resId, boolean selected) {
        iv.setTag(selected);
        iv.setImageResource(resId);
    }

    /**
     * Sets B, C and D straight from the three flags, without the group clearing the toggles do and
     * without any listener call. For example, setOptions(true, true, false) leaves both B and C
     * highlighted.
     */
    public void setOptions(boolean second, boolean third, boolean fourth) {

        if (second) {
            secondLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(secondIcon, ResourceIds.DrawableIds.optionBSelected, true);
        } else {
            secondLabel.setTextColor(COLOR_NORMAL);
            setState(secondIcon, ResourceIds.DrawableIds.optionBNormal, false);
        }
        if (third) {
            thirdLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(thirdIcon, ResourceIds.DrawableIds.optionCSelected, true);
        } else {
            thirdLabel.setTextColor(COLOR_NORMAL);
            setState(thirdIcon, ResourceIds.DrawableIds.optionCNormal, false);
        }
        if (fourth) {
            fourthLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(fourthIcon, ResourceIds.DrawableIds.optionDSelected, true);
        } else {
            fourthLabel.setTextColor(COLOR_NORMAL);
            setState(fourthIcon, ResourceIds.DrawableIds.optionDNormal, false);
        }

    }

    public void setOptionA(boolean selected) {
        if (selected) {
            firstLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(firstIcon, ResourceIds.DrawableIds.optionASelected, true);
        } else {
            firstLabel.setTextColor(COLOR_NORMAL);
            setState(firstIcon, ResourceIds.DrawableIds.optionANormal, false);
        }
    }

    /**
     * True only when neither the fifth (E) nor the sixth (F) icon is tagged selected. If E is
     * selected, the result is false.
     */
    public boolean hasActiveOption(){
        return !isSelected(fifthIcon) && !isSelected(sixthIcon);
    }

    /**
     * Clears E's tag and shows its inactive drawable, the same result as resetOptionE.
     */
    public void setOptionE(boolean banModes) {
        fifthLabel.setTextColor(COLOR_NORMAL);
        setState(fifthIcon, ResourceIds.DrawableIds.optionEInactive, false);
    }

    /**
     * Pushes G's state in from outside; unlike toggleOptionG, it does not call the listener.
     */
    public void setOptionG(boolean active) {
        if (active){
            seventhLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(seventhIcon, ResourceIds.DrawableIds.optionGSelected, true);
        } else {
            seventhLabel.setTextColor(COLOR_NORMAL);
            setState(seventhIcon, ResourceIds.DrawableIds.optionGNormal, false);
        }
    }

    /**
     * Pushes I's state in from outside without calling the listener.
     */
    public void setOptionI(boolean active) {
        if (active){
            ninthLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(ninthIcon, ResourceIds.DrawableIds.optionISelected, true);
        } else {
            ninthLabel.setTextColor(COLOR_NORMAL);
            setState(ninthIcon, ResourceIds.DrawableIds.optionINormal, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Panel toggles act before the two checks below, so they work while canClick is false, and
        // their effect has already happened if the fast-click check returns.
        if (id == ResourceIds.ViewIds.toolHidePanel) {
            setPanelVisible(true);
            listener.onPanelToggle(true);
        } else if (id == ResourceIds.ViewIds.toolShowPanel) {
            setPanelVisible(false);
            listener.onPanelToggle(false);
        }

        // Both early returns come before every option, zoom, undo and clear branch, so a rejected
        // tap changes no state and fires no callback.
        if (ClickGuard.isFastClick())
            return;
        if (!canClick)
            return;
        if (id == ResourceIds.ViewIds.toolOptionA) {
            toggleOptionA();
        } else if (id == ResourceIds.ViewIds.toolOptionB) {
            toggleOptionB();
        } else if (id == ResourceIds.ViewIds.toolOptionC) {
            toggleOptionC();
        } else if (id == ResourceIds.ViewIds.toolOptionD) {
            toggleOptionD();
        } else if (id == ResourceIds.ViewIds.toolOptionE) {
            toggleOptionE(v);
        } else if (id == ResourceIds.ViewIds.toolOptionF) {
            toggleOptionF();
        } else if (id == ResourceIds.ViewIds.toolOptionG) {
            toggleOptionG();
        } else if (id == ResourceIds.ViewIds.toolClear) {
            showClearDialog();
        } else if (id == ResourceIds.ViewIds.toolZoomIn) {
            listener.onZoomIn(true);
        } else if (id == ResourceIds.ViewIds.toolZoomOut) {
            listener.onZoomOut(true);
        } else if (id == ResourceIds.ViewIds.toolUndo) {
            listener.onUndo();
        } else if (id == ResourceIds.ViewIds.toolOptionI) {
            toggleOptionI();
        }
    }

    /**
     * A null tag counts as false. Boolean.valueOf accepts only the text "true" (case ignored), so
     * a Boolean.TRUE tag gives true and anything else gives false.
     */
    private boolean isSelected(View v) {
        Object obj = v.getTag();
        return obj != null && Boolean.valueOf(obj.toString());
    }

    /**
     * The dialog and its confirm callback are built once. The callback reads the listener field
     * when confirm fires, so a later setListener still receives onClearPaint.
     */
    private void showClearDialog() {
        if (clearDialog == null) {
            clearDialog = new ClearPaintDialog(getContext());
            clearDialog.setListener(new ClearPaintDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean clearAlliPad) {
                    listener.onClearPaint(clearAlliPad);
                }
            });
        }
        clearDialog.show();
    }

    private void toggleOptionI() {
        if (isSelected(ninthIcon)) { //当前选中状态为true
            ninthLabel.setTextColor(COLOR_NORMAL);
            setState(ninthIcon, ResourceIds.DrawableIds.optionINormal, false);
        } else {
            ninthLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(ninthIcon, ResourceIds.DrawableIds.optionISelected, true);
        }
        listener.onOptionI(isSelected(ninthIcon));
    }

    /**
     * Flips the sixth icon using the E drawables, separately from the B–E group.
     */
    private void toggleOptionF() {
        if (isSelected(sixthIcon)) {
            sixthLabel.setTextColor(COLOR_NORMAL);
            setState(sixthIcon, ResourceIds.DrawableIds.optionENormal, false);
        } else {
            sixthLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(sixthIcon, ResourceIds.DrawableIds.optionESelected, true);
        }
        listener.onOptionF(isSelected(sixthIcon));
    }

    /**
     * Flips the seventh icon only and reports its new state through the listener. Being public, it
     * bypasses the click checks when called directly.
     */
    public void toggleOptionG() {
        if (isSelected(seventhIcon)) {
            seventhLabel.setTextColor(COLOR_NORMAL);
            setState(seventhIcon, ResourceIds.DrawableIds.optionGNormal, false);
        } else {
            seventhLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(seventhIcon, ResourceIds.DrawableIds.optionGSelected, true);
        }
        listener.onOptionF(isSelected(seventhIcon));
    }

    /**
     * A is independent of every other option, so only the first icon and label change. Called
     * directly, it skips the click checks.
     */
    public void toggleOptionA() {
        if (isSelected(firstIcon)) {
            firstLabel.setTextColor(COLOR_NORMAL);
            setState(firstIcon, ResourceIds.DrawableIds.optionANormal, false);
        } else {
            firstLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(firstIcon, ResourceIds.DrawableIds.optionASelected, true);
        }
        listener.onOptionA(isSelected(firstIcon));
    }

    /**
     * Flips B, then forces C, D and E off whatever their previous state, so toggles leave at most
     * one of B–E selected. For example, with C on, a B tap turns B on and C off. E drops to its
     * normal drawable here, not the inactive one.
     */
    public void toggleOptionB() {
        if (isSelected(secondIcon)) {
            secondLabel.setTextColor(COLOR_NORMAL);
            setState(secondIcon, ResourceIds.DrawableIds.optionBNormal, false);
        } else {
            secondLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(secondIcon, ResourceIds.DrawableIds.optionBSelected, true);
        }
        thirdLabel.setTextColor(COLOR_NORMAL);
        setState(thirdIcon, ResourceIds.DrawableIds.optionCNormal, false);
        fourthLabel.setTextColor(COLOR_NORMAL);
        setState(fourthIcon, ResourceIds.DrawableIds.optionDNormal, false);
        fifthLabel.setTextColor(COLOR_NORMAL);
        setState(fifthIcon, ResourceIds.DrawableIds.optionENormal, false);
        listener.onOptionB(isSelected(secondIcon));
    }

    /**
     * Same pattern as toggleOptionB with C as the flipped member, while B, D and E are cleared.
     */
    public void toggleOptionC() {
        if (isSelected(thirdIcon)) {
            thirdLabel.setTextColor(COLOR_NORMAL);
            setState(thirdIcon, ResourceIds.DrawableIds.optionCNormal, false);
        } else {
            thirdLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(thirdIcon, ResourceIds.DrawableIds.optionCSelected, true);
        }
        secondLabel.setTextColor(COLOR_NORMAL);
        setState(secondIcon, ResourceIds.DrawableIds.optionBNormal, false);
        fourthLabel.setTextColor(COLOR_NORMAL);
        setState(fourthIcon, ResourceIds.DrawableIds.optionDNormal, false);
        fifthLabel.setTextColor(COLOR_NORMAL);
        setState(fifthIcon, ResourceIds.DrawableIds.optionENormal, false);
        listener.onOptionC(isSelected(thirdIcon));
    }

    /**
     * Same pattern with D as the flipped member, while B, C and E are cleared.
     */
    public void toggleOptionD() {
        if (isSelected(fourthIcon)) {
            fourthLabel.setTextColor(COLOR_NORMAL);
            setState(fourthIcon, ResourceIds.DrawableIds.optionDNormal, false);
        } else {
            fourthLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(fourthIcon, ResourceIds.DrawableIds.optionDSelected, true);
        }
        secondLabel.setTextColor(COLOR_NORMAL);
        setState(secondIcon, ResourceIds.DrawableIds.optionBNormal, false);
        thirdLabel.setTextColor(COLOR_NORMAL);
        setState(thirdIcon, ResourceIds.DrawableIds.optionCNormal, false);
        fifthLabel.setTextColor(COLOR_NORMAL);
        setState(fifthIcon, ResourceIds.DrawableIds.optionENormal, false);
        listener.onOptionD(isSelected(fourthIcon));
    }

    /**
     * Flips E and clears B, C and D. The tapped view goes to the listener along with the new
     * state.
     */
    private void toggleOptionE(View v) {

        if (isSelected(fifthIcon)) {
            fifthLabel.setTextColor(COLOR_NORMAL);
            setState(fifthIcon, ResourceIds.DrawableIds.optionENormal, false);
        } else {
            fifthLabel.setTextColor(COLOR_HIGHLIGHT);
            setState(fifthIcon, ResourceIds.DrawableIds.optionESelected, true);
        }

        secondLabel.setTextColor(COLOR_NORMAL);
        setState(secondIcon, ResourceIds.DrawableIds.optionBNormal, false);
        thirdLabel.setTextColor(COLOR_NORMAL);
        setState(thirdIcon, ResourceIds.DrawableIds.optionCNormal, false);
        fourthLabel.setTextColor(COLOR_NORMAL);
        setState(fourthIcon, ResourceIds.DrawableIds.optionDNormal, false);
        listener.onOptionEClicked(isSelected(fifthIcon), v);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
    }

    /**
     * Shows E's inactive drawable with a false tag and no callback, so the next E tap selects it
     * again.
     */
    public void resetOptionE() {
        fifthLabel.setTextColor(COLOR_NORMAL);
        setState(fifthIcon, ResourceIds.DrawableIds.optionEInactive, false);
    }

    /**
     * Applies one visibility to both the panel and the show-panel button, so GONE also removes the
     * control that reopens the panel. The hide button is left as it is.
     */
    public void setToolsVisibility(int visibility) {
        findViewById(ResourceIds.ViewIds.toolPanel).setVisibility(visibility);
        findViewById(ResourceIds.ViewIds.toolShowPanel).setVisibility(visibility);
    }
}
