/*
 * Full-screen drop-down list shown under an anchor view, listing strings and highlighting the one
 * equal to the current value. Callers pass items through setItems, or through setData, which maps
 * each PopItem to its getPopValue string; either one builds the list view and adapter. show
 * records the current value, opens the window and scrolls to the first matching row. Tapping a
 * different row reports its position to the listener and closes the window, while tapping the
 * selected row or the area around the list just closes it. Row colours come from the normal and
 * selected DropDownStyle pair.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmerel.future.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import res.R2;

/**
 * 下拉popupwindow
 */
public class HeadDropDownPopWindow<T extends HeadDropDownPopWindow.PopItem> implements
        AdapterView.OnItemClickListener {

    private Context context;
    private View anchorView;
    private PopupWindow popupWindow = null;
    private ViewGroup container;
    private ListView listView;
    private DropDownAdapter adapter;

    /** listview的数据项 */
    private List<String> items = new ArrayList<String>();

    private String selectedValue;
    /**
     * Row index last shown or picked. onItemClick compares against it to tell a repeat tap from a
     * new choice.
     */
    private int selectedPosition = 0;

    private DropDownStyle normalStyle = DropDownStyle.createLightStyle(),
            selectedStyle = DropDownStyle.createGreenStyle();

    private OnPositionSelectedListener listener;

    public HeadDropDownPopWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initPopup();
    }

    private void setupListView() {
        // With an empty list, listView and adapter stay unassigned, or keep the ones built from an
        // earlier non-empty list.
        if (items.size() > 0) {
            listView = (ListView) container.findViewById(R2.Id.list_view);
            listView.setOnItemClickListener(this);
            adapter = new DropDownAdapter();
            listView.setAdapter(adapter);
            // Scrolls so the row matching selectedValue is visible; with no match this is row 0.
            listView.setSelection(adapter.getSelectedPosition());
        }
    }

    private void initPopup() {
        popupWindow = new PopupWindow(context);
        container = (ViewGroup) View.inflate(context, R2.Layout.popup_drop_down, null);
        popupWindow.setContentView(container);
        popupWindow.setBackgroundDrawable(container.getResources().getDrawable(
                R2.Color.popup_background));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R2.Style.popup_animation);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // The container fills the whole window, so a tap on it outside the list closes the popup.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * current must be non-null. Its text, not its identity, decides which row is highlighted.
     */
    public void setData(List<T> list, PopItem current) {
        List<String> names = new ArrayList<String>();
        for (T item : list) {
            names.add(item.getPopValue());
        }
        setItems(names, current.getPopValue());
    }

    /**
     * listview的数据
     */
    public void setItems(List<String> items, String current) {
        this.selectedValue = current;
        this.items = items;
        setupListView();
    }

    public void setOnPositionSelectedListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    public void setNormalStyle(DropDownStyle style) {
        this.normalStyle = style;
    }

    public void setSelectedStyle(DropDownStyle style) {
        this.selectedStyle = style;
    }

    public void setSelected(PopItem current) {
        show(current.getPopValue());
    }

    public void show(String current) {
        this.selectedValue = current;
        // If the window is already showing, only selectedValue changes here, and visible rows pick
        // up the new highlight when they are next bound.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Precondition: setItems or setData has run with a non-empty list, since adapter and
            // listView are used below. The window opens 12 pixels higher than directly under the
            // anchor.
            popupWindow.showAsDropDown(anchorView, 0, -12);
            selectedPosition = adapter.getSelectedPosition();
            listView.setSelection(selectedPosition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View anchor, int position, long id) {
        // With rows A, B and C and B selected at index 1, tapping B only closes the window.
        // Tapping C sets selectedPosition to 2 and calls onSelected(2).
        if (this.selectedPosition == position) {
            dismiss();
            return;
        } else {
            this.selectedPosition = position;
            // Without a listener the new position is stored, but the window stays open.
            if (listener != null) {
                listener.onSelected(position);
                dismiss();
            }
        }
    }

    /**
     * 每一个选项的数据接口
     */
    public interface PopItem {
        public String getPopValue();
    }

    /**
     * Plain mutable style holder. paddingLeft stays 0 in every factory style.
     */
    public static class DropDownStyle {
        public int textColor;
        public int textSize;
        public int gravity;
        public int backgroundColor;
        public int paddingLeft;

        public static DropDownStyle createWhiteStyle() {
            DropDownStyle normalStyle = new DropDownStyle();
            normalStyle.textColor = Color.WHITE;
            // Applied through TextView.setTextSize(float), which reads the number as scaled
            // pixels.
            normalStyle.textSize = 14;
            normalStyle.gravity = Gravity.CENTER;
            // The leading 80 is the alpha byte, which makes this a half-transparent form of the
            // green used in createGreenStyle.
            normalStyle.backgroundColor = Color.parseColor("#8006c1ae");
            return normalStyle;
        }

        /** 选定值风格 */
        public static DropDownStyle createGreenStyle() {
            DropDownStyle selectedStyle = new DropDownStyle();
            selectedStyle.textColor = Color.WHITE;
            selectedStyle.textSize = 14;
            selectedStyle.gravity = Gravity.CENTER;
            selectedStyle.backgroundColor = Color.parseColor("#06c1ae");
            return selectedStyle;
        }

        public static DropDownStyle createLightStyle() {
            DropDownStyle selectedStyle = new DropDownStyle();
            selectedStyle.textColor = Color.parseColor("#666666");
            selectedStyle.textSize = 14;
            selectedStyle.gravity = Gravity.CENTER;
            selectedStyle.backgroundColor = Color.parseColor("#f6f6f6");
            return selectedStyle;
        }

        public static DropDownStyle createDarkStyle() {
            DropDownStyle normalStyle = new DropDownStyle();
            normalStyle.textColor = Color.parseColor("#999999");
            normalStyle.textSize = 14;
            normalStyle.gravity = Gravity.CENTER;
            normalStyle.backgroundColor = Color.parseColor("#222222");
            return normalStyle;
        }
    }

    private class DropDownAdapter extends BaseAdapter {

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0L;
        }

        public int getSelectedPosition() {
            // Returns the first index whose text equals selectedValue, or 0 when none matches or
            // the list is empty. For example, items [A, B, B] with selectedValue B give 1.
            for (int i = 0; i < items.size(); i++) {
                Logger.debug(
                        "HeadDropDownPopWindow",
                        "getSelectPostion value = " + items.get(i) + " mCurrentData = "
                                + selectedValue);
                if (TextUtils.equals(items.get(i), selectedValue))
                    return i;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R2.Layout.item_drop_down, parent, false);
                // The holder is kept in the adapter field because bindView reads it from there, so
                // it must be set before bindView runs.
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R2.Id.item_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            bindView(position);
            return convertView;
        }

        private void bindView(int position) {
            TextView textView = viewHolder.textView;
            String item = getItem(position);
            textView.setText(item);

            // Rows are matched by text, so every entry equal to selectedValue gets the selected
            // style, duplicates included.
            DropDownStyle style = TextUtils.equals(selectedValue, item) ? selectedStyle
                    : normalStyle;
            textView.setBackgroundColor(style.backgroundColor);
            textView.setTextColor(style.textColor);
            textView.setTextSize(style.textSize);
            textView.setGravity(style.gravity);
            textView.setPadding(style.paddingLeft, 0, 0, 0);
        }
    }

    private class ViewHolder {
        TextView textView;
    }

    public interface OnPositionSelectedListener {
        public void onSelected(int position);
    }

}
