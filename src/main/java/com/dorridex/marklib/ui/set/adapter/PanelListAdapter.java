/*
 * Builds and shows the quick panel's list of score strings. updateItems fills items with
 * PanelListText.SET first, then the optional full and zero entries, then the preferred scores from
 * likeScore that pass the step and max filter, then the remaining step values up to maxValue,
 * sorted by direction. updateItems also stores every argument as state, so setValue can later
 * rebuild with only a new maxValue. Binding highlights the row equal to selectedItem. A click
 * passes the row's text to the listener only while isClickable is true.
 */
package com.dorridex.marklib.ui.set.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.utils.NumberUtils;
import com.dorridex.marklib.ui.set.panellist.PanelListText;
import com.dorridex.marklib.ui.set.panellist.PanelListType;

import java.util.ArrayList;
import java.util.Collections;

import res.ResourceIds;

/**
 * 快捷面板Adapter
 */
public class PanelListAdapter extends RecyclerView.Adapter<PanelListAdapter.PanelViewHolder>
        implements View.OnClickListener {

    /**
     * 点击监听
     */
    public interface OnPanelItemClickListener {
        /**
         * 点击Item
         *
         * @param clickText String
         */
        void onItemClickListener(String clickText);
    }

    /**
     * Item ViewHolder
     */
    protected class PanelViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public PanelViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceIds.ViewIds.tv_panel_list_item);
        }
    }

    /**
     * The last maxValue given to updateItems; setValue compares against it so an unchanged value
     * causes no rebuild.
     */
    private float currentValue = 0f;//当前分值
    /**
     * Stored by updateItems; a preferred score equal to it passes the step filter even when it is
     * not a multiple of the step.
     */
    private float baseValue = 0f;//基底分数
    private float stepLength = 1f;//步长
    private boolean isClickable;//是否可被点击
    private boolean showExtra = false; //是否显示增减项
    private boolean allowNegative = false; //是否允许小于等于0的数
    private boolean descending = false;//false升序、true降序
    private boolean includeZero = false;//是否包含0
    private PanelListType listType = PanelListType.DEFAULT;//快捷面板显示
    private String selectedItem;//选中项
    /**
     * The displayed strings; after updateItems, index 0 is always PanelListText.SET.
     */
    private ArrayList<String> items;//展示项
    /**
     * Holds the same list reference that was passed to updateItems, so later changes the caller
     * makes to that list show up on the next rebuild.
     */
    private ArrayList<String> likeScore;//选中分值
    private OnPanelItemClickListener listener;

    public PanelListAdapter(OnPanelItemClickListener listener) {
        items = new ArrayList<>();
        likeScore = new ArrayList<>();
        isClickable = true;
        this.listener = listener;
    }

    public ArrayList<String> getLikeScore() {
        return likeScore;
    }

    public PanelListType getListType() {
        return listType;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public float getStepLength() {
        return stepLength;
    }

    /**
     * 设置类型
     *
     * @param type      展示面板类型
     * @param showExtra 是否展示增减项
     */
    public void setListType(PanelListType type, boolean showExtra) {
        this.listType = type;
        this.showExtra = showExtra;
    }

    /**
     * 是否显示增减项
     *
     * @param isAddItem 是否包含增减项
     * @return boolean
     */
    public boolean shouldShowExtra(boolean isAddItem) {
        // Returns false whenever isAddItem is true; otherwise it returns the showExtra flag stored
        // by setListType or updateItems.
        return isAddItem ? false : showExtra;
    }

    public boolean isDescending() {
        return descending;
    }

    public boolean isAllowNegative() {
        return allowNegative;
    }

    public boolean isIncludeZero() {
        return includeZero;
    }

    @Override
    public void onBindViewHolder(PanelViewHolder holder, int position) {
        String textContent = items.get(position);
        holder.textView.setText(textContent);
        // onClick reads the item string back from this tag rather than from the view's text.
        holder.textView.setTag(textContent);

        // TextUtils.equals treats null as unequal to any text, so a null selectedItem highlights
        // no row.
        if (TextUtils.equals(textContent, selectedItem)) {
            holder.textView.setBackgroundColor(0xffE2F8F0);
            holder.textView.setTextColor(0xff45C298);
        } else {
            holder.textView.setBackgroundResource(ResourceIds.DrawableIds.bg_panel_list_item);
            holder.textView.setTextColor(0xff333333);
        }
    }

    @Override
    public PanelViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.item_panel_list,
                parent, false);
        PanelViewHolder holder = new PanelViewHolder(view);
        holder.textView.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    /**
     * 设置可点率
     *
     * @param clickable 是否可点
     */
    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    /**
     * 刷新Item
     *
     * @param value Float
     */
    public void setValue(float value) {
        // The rebuild reuses the stored base, type, flags, step and likeScore; only the new value
        // replaces maxValue.
        if (value != currentValue) {
            updateItems(baseValue, value, getListType(), this.showExtra, allowNegative, descending,
                    includeZero, getStepLength(), likeScore);
        }
    }

    /**
     * 更新Item
     *
     * @param baseValue 基础分
     * @param maxValue  最高分
     * @param type      增减类型
     * @param showExtra 是否显示增减项
     */
    public void updateItems(float baseValue, float maxValue, PanelListType type,
                            boolean showExtra, boolean allowNegative, boolean descending
            , boolean includeZero, float stepLength, ArrayList<String> likeScore) {
        items.clear();
        // SET stays at the top whatever the other arguments are.
        items.add(PanelListText.SET);

        String symbol = type.getType();
        // These two entries come right after SET and keep the type symbol, for example ADD gives
        // "+" plus the formatted maxValue, then "+" plus the formatted 0.
        if (includeZero) {
            items.add(symbol + NumberUtils.formatOneDecimal(maxValue));
            items.add(symbol + NumberUtils.formatOneDecimal(0d));
        }

        //添加分值
        if (null != likeScore) {
            for (String s : likeScore) {
                // Float.valueOf throws NumberFormatException if a preferred score is not numeric.
                Float value = Float.valueOf(s);
                // A preferred score is kept only if it is a multiple of stepLength or equals
                // the baseValue passed to this call, and is not above maxValue.
                if ((value % stepLength == 0 || value == baseValue)
                        && (value <= maxValue)) {
                    // Example with stepLength 0.5, maxValue 10 and likeScore ["2.5","3.3","12"]:
                    // 2.5 is kept, 3.3 is kept only if it equals baseValue, and 12 is dropped for
                    // exceeding maxValue. The contains check stops a score from being added twice.
                    if (!items.contains(symbol + NumberUtils.formatOneDecimal(value))) {
                        items.add(symbol + NumberUtils.formatOneDecimal(value));
                    }
                }
            }
        }

        // 添加默认小球值
        ArrayList<Float> floats = new ArrayList<>();
        // stepLength must be positive or this loop never ends. With step 0.5 and max 2 it yields
        // 0, 0.5, 1 and 1.5, skipping any value already listed; for REDUCE the parsed values are
        // negative.
        for (float i = 0; i < maxValue; i += stepLength) {
            String value = symbol + NumberUtils.formatOneDecimal(i);
            if (!items.contains(value)) {
                floats.add(Float.parseFloat(value));
            }
        }
        String value = symbol + NumberUtils.formatOneDecimal(maxValue);
        // maxValue itself is excluded by the loop bound, so it is added here unless it is already
        // present.
        if (!items.contains(value) && !floats.contains(Float.parseFloat(value))) {
            floats.add(Float.parseFloat(value));
        }

        // 排序规则
        if (descending) {
            // Descending puts the largest number first; REDUCE values are negative, so -1 comes
            // before -2.
            Collections.sort(floats, (Float o1, Float o2) -> o2.compareTo(o1));
        } else {
            Collections.sort(floats);
        }

        // 插入排序好的数据
        for (int i = 0; i < floats.size(); i++) {
            // Only ADD gets its symbol added back, because parsing "+x" drops the plus sign.
            // REDUCE values were parsed as negative numbers, and DEFAULT has no symbol.
            String str = symbol.equals(PanelListType.ADD.getType()) ? symbol : "";
            items.add(str + NumberUtils.formatOneDecimal(floats.get(i)));
        }

        // This compares against the previous listType, so it must run before the assignment below.
        // The selection is cleared when the type changes or the selected string is no longer
        // listed.
        if (type != listType || !items.contains(selectedItem)) {
            selectedItem = null;
        }

        // The arguments become the stored state that setValue and the getters rely on.
        this.listType = type;
        this.currentValue = maxValue;
        this.baseValue = baseValue;
        this.showExtra = showExtra;
        this.allowNegative = allowNegative;
        this.descending = descending;
        this.includeZero = includeZero;
        this.stepLength = stepLength;
        this.likeScore = likeScore;
        notifyDataSetChanged();
    }

    /**
     * 设置选中Item
     *
     * @param selectedItem String
     */
    public void setSelectedItem(String selectedItem) {
        // The selection changes only when the new text differs. It is accepted only if it is empty
        // or contains the ADD or REDUCE symbol, so SET and unsigned numbers are ignored.
        if ((this.selectedItem == null || !TextUtils.equals(this.selectedItem, selectedItem))) {
            if (TextUtils.isEmpty(selectedItem) || selectedItem.contains(PanelListType.ADD.getType())
                    || selectedItem.contains(PanelListType.REDUCE.getType())) {
                this.selectedItem = selectedItem;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The click is forwarded only if a listener exists, the tag is a String and clicks are
        // enabled.
        if (view.getId() == ResourceIds.ViewIds.tv_panel_list_item) {
            if (null != listener) {
                Object tag = view.getTag();
                if (tag instanceof String) {
                    String clickText = tag.toString();
                    if (isClickable) {
                        listener.onItemClickListener(clickText);
                    }
                }
            }
        }
    }
}
