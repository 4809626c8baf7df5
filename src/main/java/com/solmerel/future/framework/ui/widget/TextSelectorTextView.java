/*
 * Shows one of two stored texts depending on the selection state. The XML constructor reads both
 * texts from styled attributes, setTexts or setTextResources replaces them, and the setSelected
 * override swaps the shown text whenever the state changes.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import res.R;

/**
 * 根据组件状态显示不同文字的组件
 */
public class TextSelectorTextView extends TextView {
    private CharSequence normalText;
    private CharSequence selectedText;

    /**
     * Delegates with no XML attributes, so set the texts later through setTexts or
     * setTextResources.
     */
    public TextSelectorTextView(Context context) {
        this(context, null);
    }

    public void setTextResources(int normalResID, int selectedResID) {
        setTexts(getResources().getString(normalResID), getResources()
                .getString(selectedResID));
    }

    public void setTexts(CharSequence normaltext, CharSequence selectedtext) {
        this.normalText = normaltext;
        this.selectedText = selectedtext;
        // The new pair is applied right away for the current state, so calling this before or
        // after setSelected gives the same result.
        if (isSelected()) {
            setText(selectedText);
        } else {
            setText(normalText);
        }
    }

    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
        if (isSelected()) {
            setText(selectedText);
        } else {
            setText(normalText);
        }
    }

    public TextSelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.hb);
        this.normalText = typedArray.getText(R.styleable.hb_ib);// 控件未选中时的文本
        this.selectedText = typedArray.getText(R.styleable.hb_jb);// 控件选中时的文本
        setTexts(normalText, selectedText);
        // Recycled after both reads, since TypedArray instances are pooled.
        typedArray.recycle();
    }
}
