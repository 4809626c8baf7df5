/*
 * Shows selectable score chips from 0 to maxValue in steps of stepValue and tracks which ones are
 * selected. updateValues rebuilds the display order: the full and zero endpoints first when
 * enabled, then the selected scores, then the rest in ascending or descending order. A click
 * toggles a chip through setChipSelected, which edits selectedValues and restyles the chip, then
 * reorders everything with updateValues and notifies the listener. getSelectedValues returns the
 * selected scores sorted, leaving out 0 and the full score when endpoints are enabled.
 */
package com.dorridex.marklib.ui.set.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import res.ResourceIds;

/**
 * 分数小球适配器
 */
public class ScoreChipAdapter extends RecyclerView.Adapter<ScoreChipAdapter.ChipViewHolder>
        implements View.OnClickListener {

    /**
     * 小球点击监听
     */
    public interface OnChipSelectListener {
        /**
         * 选中小球监听
         *
         * @param select 选中/取消选中
         * @param value  选中分值
         */
        void onSelectionChanged(boolean select, String value);
    }

    /**
     * The last max given to updateValues; getSelectedValues treats it, at one decimal, as the full
     * score.
     */
    private float maxValue;//最大值
    private float stepValue;//步长
    private OnChipSelectListener listener;
    /**
     * setSelectedValues replaces this with the caller's list reference, so toggling chips edits
     * that list.
     */
    private ArrayList<String> selectedValues;//选中的值
    private List<String> values;//所有小球的值
    private boolean descending = false;//false升序、true降序
    private boolean endpointsEnabled = false;//插入端点

    public ScoreChipAdapter() {
        selectedValues = new ArrayList<>();
        values = new ArrayList<>();
    }

    /**
     * 设置被选中的小球值
     *
     * @param isSelect  是否被选中
     * @param textView  TextView
     * @param textValue String
     */
    private void setChipSelected(boolean isSelect, TextView textView, String textValue) {
        // The text is normalized with the same formatter that built values, so stored entries
        // match chip texts.
        textValue = NumberUtils.formatOneDecimal(Float.parseFloat(textValue));
        if (isSelect) {
            // onClick reads this Boolean tag through toString() to decide whether the chip is
            // currently selected.
            textView.setTag(true);
            if (!selectedValues.contains(textValue)) {
                selectedValues.add(textValue);
            }
            textView.setTextColor(0xffE2F8F0);
            textView.setBackgroundResource(ResourceIds.DrawableIds.bg_score_chip_selected);
        } else {
            textView.setTag(false);
            selectedValues.remove(textValue);
            textView.setTextColor(0xff333333);
            textView.setBackgroundResource(ResourceIds.DrawableIds.bg_score_chip_normal);
        }
    }

    /**
     * 已选中的分值
     *
     * @return ArrayList
     */
    public ArrayList<String> getSelectedValues() {
        // 选中分值
        ArrayList<Float> floats = new ArrayList<>();
        // 满分值
        float fullScore = Float.parseFloat(NumberUtils.formatOneDecimal(maxValue));
        // maxValue is set by setRange or updateValues, so call one of them first. maxValue, at one
        // decimal, is taken as the full score.
        for (String score : selectedValues) {
            // Example with maxValue 10, endpoints enabled and selection [0.0, 3.0, 10.0]: only 3.0
            // is returned.
            if (endpointsEnabled) {
                float temp = Float.parseFloat(score);
                if (temp != 0 && fullScore != temp) {
                    floats.add(Float.valueOf(score));
                }
            } else {
                floats.add(Float.valueOf(score));
            }
        }
        // 排序规则
        if (descending) {
            Collections.sort(floats, (Float o1, Float o2) -> o2.compareTo(o1));
        } else {
            Collections.sort(floats);
        }
        // 结果集合
        ArrayList<String> result = new ArrayList<>();
        for (Float value : floats) {
            result.add(NumberUtils.formatOneDecimal(value));
        }
        return result;
    }

    @Override
    public void onBindViewHolder(ChipViewHolder holder, int position) {
        String textContent = values.get(position);
        holder.textView.setText(textContent);
        // The selection state is worked out from selectedValues on every bind, so a recycled view
        // never keeps a stale highlight.
        setChipSelected(selectedValues.contains(textContent), holder.textView, textContent);
    }

    @Override
    public ChipViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.item_score_chip,
                parent, false);
        ChipViewHolder holder = new ChipViewHolder(view);
        holder.textView.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public void setRange(float maxValue, float stepValue) {
        // Keeps the current selection, order and endpoint setting while changing the range.
        updateValues(maxValue, stepValue, selectedValues, descending, endpointsEnabled);
    }

    /**
     * 更新小球值
     *
     * @param maxValue         设置item最大值
     * @param stepValue        步长
     * @param selectedValues   默认选中的分值
     * @param descending       排序规则
     * @param endpointsEnabled 插入端点值
     */
    public void updateValues(float maxValue, float stepValue, ArrayList<String> selectedValues,
                             boolean descending, boolean endpointsEnabled) {
        this.maxValue = maxValue;
        this.stepValue = stepValue;
        values.clear();
        // stepValue must be positive. With max 2.2 and step 1 this yields 0, 1 and 2, and the line
        // after it adds 2.2.
        for (float i = 0f; i < maxValue; i = i + stepValue) {
            values.add(NumberUtils.formatOneDecimal(i));
        }
        values.add(NumberUtils.formatOneDecimal(maxValue));

        // A null argument clears the existing list instead of replacing it; the code below reads
        // the stored fields.
        setSelectedValues(selectedValues);
        setDescending(descending);
        setEndpointsEnabled(endpointsEnabled);

        // 按照Item从左向右排序
        List<String> newValues = new ArrayList<>();
        // Endpoints come first: the last value (the full score), then the first (zero).
        if (endpointsEnabled) {
            // 插入端点
            newValues.add(values.get(values.size() - 1)); // 满分
            newValues.add(values.get(0));  // 零分
        }
        if (null != this.selectedValues) {
            ArrayList<Float> floats = new ArrayList<>();
            for (int i = 0; i < this.selectedValues.size(); i++) {
                // Scores already placed as endpoints are skipped. In ascending mode the selected
                // scores are not sorted and keep their stored order.
                if (!newValues.contains(this.selectedValues.get(i))) {
                    floats.add(Float.parseFloat(this.selectedValues.get(i)));
                }
            }
            // 排序
            if (descending) {
                Collections.sort(floats, (Float o1, Float o2) -> o2.compareTo(o1));
            }
            // 插入选中分值
            for (int i = 0; i < floats.size(); i++) {
                // Example with max 4, step 1, selected ["3","1"], endpoints on and ascending
                // order: the final order is 4, 0, 3, 1, 2.
                if (!newValues.contains(NumberUtils.formatOneDecimal(floats.get(i)))) {
                    newValues.add(NumberUtils.formatOneDecimal(floats.get(i)));
                }
            }
        }
        // 完善全部分值值
        if (descending) {
            // The remaining values are appended from the end of values for descending order and
            // from the start otherwise, skipping those already placed.
            for (int i = values.size() - 1; i >= 0; i--) {
                if (!newValues.contains(values.get(i))) {
                    newValues.add(values.get(i));
                }
            }
        } else {
            for (int i = 0; i < values.size(); i++) {
                if (!newValues.contains(values.get(i))) {
                    newValues.add(values.get(i));
                }
            }
        }

        // 同步集合
        values.clear();
        values.addAll(newValues);
        notifyDataSetChanged();
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public void setSelectedValues(ArrayList<String> selectedValues) {
        if (null != selectedValues) {
            this.selectedValues = selectedValues;
        } else {
            this.selectedValues.clear();
        }
    }

    public void setEndpointsEnabled(boolean endpointsEnabled) {
        this.endpointsEnabled = endpointsEnabled;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.ViewIds.tv_score_chip) {
            TextView textView = (TextView) view;
            String score = textView.getText().toString();
            // A tag of "true" means the chip is selected, so this click deselects it.
            if (view.getTag() != null && TextUtils.equals(view.getTag().toString(), "true")) {
                setChipSelected(false, textView, score);
                // Rebuilding after the toggle moves the chip to its new place in the order before
                // the listener is told.
                updateValues(maxValue, stepValue, selectedValues, descending, endpointsEnabled);
                if (listener != null) {
                    listener.onSelectionChanged(false, score);
                }
            } else {
                setChipSelected(true, textView, score);
                updateValues(maxValue, stepValue, selectedValues, descending, endpointsEnabled);
                if (listener != null) {
                    listener.onSelectionChanged(true, score);
                }
            }
        }
    }

    /**
     * Item ViewHolder
     */
    protected class ChipViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ChipViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceIds.ViewIds.tv_score_chip);
        }
    }
}
