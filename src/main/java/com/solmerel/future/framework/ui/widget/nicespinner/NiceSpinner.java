/*
 * A TextView that owns a ListView inside a focusable PopupWindow. A click on the view shows the
 * popup in one of three placements. A row click stores the index, dismisses the popup, then
 * notifies every added click listener and finally the single selection listener. setAdapterOut
 * attaches the adapter and resets the selection to 0. setSelectedIndex keeps the view's index and
 * the adapter's copy in step and, when showSelectItem is on, shows the row's text.
 */
package com.solmerel.future.framework.ui.widget.nicespinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：点击后在弹窗里列出适配器的各项，选中一项后关闭弹窗、记下选中项并通知监听。
 * 弹窗默认贴在控件下方、与控件同宽；也可居中显示或放在屏幕上指定横坐标处
 */
public class NiceSpinner extends TextView {
    private final ListView listView;
    private final PopupWindow popupWindow;
    private final List<AdapterView.OnItemClickListener> itemClickListeners = new ArrayList<>();
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private NiceSpinnerBaseAdapter adapter;
    private int selectedIndex;
    private boolean showSelectItem;
    private boolean inCenter;
    /**
     * -1 means no screen offset, so showPopup uses the drop-down below the view; any value from 0
     * switches to absolute placement.
     */
    private int popupOffset = -1;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored and the popup closed before the listeners run, so a
                // listener that reads getSelectedIndex or reopens the popup sees the new state.
                setSelectedIndex(position);
                popupWindow.dismiss();
                for (AdapterView.OnItemClickListener listener : itemClickListeners) {
                    listener.onItemClick(parent, view, position, id);
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, so only the list rows are visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    private void showPopup() {
        // Centre placement wins over an offset, since setFullScreenInCenter does not clear
        // popupOffset.
        if (inCenter) {
            popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        } else if (popupOffset >= 0) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // y is the view's screen top plus its height, so a view at screen y 300 with height 48
            // puts the popup's top at 348.
            popupWindow.showAtLocation(this, Gravity.TOP | Gravity.START, popupOffset, location[1] + getHeight());
        } else {
            // The drop-down width is reset to the view's width on every show, replacing any width
            // set earlier.
            popupWindow.setWidth(getWidth());
            popupWindow.showAsDropDown(this);
        }
    }

    /** 选中后是否在控件上显示选中项的文字 */
    public void setShowSelectItem(boolean showSelectItem) {
        this.showSelectItem = showSelectItem;
    }

    /** 弹窗宽 width，居中显示 */
    public void setFullScreenInCenter(int width) {
        inCenter = true;
        popupWindow.setWidth(width);
    }

    /** 弹窗宽 width，左边在屏幕横坐标 offset 处，紧贴控件下方 */
    public void setPopupWidthAndOffset(int width, int offset) {
        inCenter = false;
        popupOffset = offset;
        popupWindow.setWidth(width);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public ListView getListView() {
        return listView;
    }

    /** 换上列表数据，选中第一项 */
    public void setAdapterOut(NiceSpinnerBaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // setShowSelectItem must be called before this for row 0's text to appear on the view.
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** 只改选中项，不通知监听 */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        if (adapter != null) {
            adapter.setSelectedIndex(position);
            if (showSelectItem) {
                Object text = adapter.getItemText(position);
                setText(text == null ? "" : text.toString());
            }
        }
    }
}
