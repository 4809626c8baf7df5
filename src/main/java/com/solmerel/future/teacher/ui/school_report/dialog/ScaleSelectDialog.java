/*
 * Bottom dialog that lays the given scale labels out in a grid and lets the user pick one. The
 * constructor builds an adapter that marks the label equal to selectedScale with a blue solid
 * background and white text. It then measures one sample cell to fix a shared cell width and the
 * column count, and sizes the window. A tap stores the picked label, passes its index to the
 * listener, redraws and dismisses; setSelectedScale followed by refresh changes the highlight from
 * outside.
 */
package com.solmerel.future.teacher.ui.school_report.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmerel.future.framework.utils.UiUtils;
import com.solmerel.future.teacher.R;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class ScaleSelectDialog extends Dialog {
    private String selectedScale;
    private ArrayAdapter<String> scaleAdapter;
    private int itemWidth;
    /**
     * True only while the constructor measures its sample cell, so that cell keeps its natural
     * width; after that every cell is forced to itemWidth.
     */
    private boolean measuring = true;
    private OnScaleSelectListener listener;

    public ScaleSelectDialog(@NonNull Context context, List<String> scales, String selectedScale) {
        super(context, R.style.style_common_dialog);
        setContentView(R.layout.dialog_select_scale);
        this.selectedScale = selectedScale;
        this.scaleAdapter = new ArrayAdapter<String>(context, R.layout.view_scale_select, scales) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                ScaleViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_scale_select, parent, false);
                    holder = new ScaleViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ScaleViewHolder) convertView.getTag();
                }
                // Matches by string equality, so if two scales share a label both are highlighted.
                if (scales.get(position).equals(ScaleSelectDialog.this.selectedScale)) {
                    holder.scaleText.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_solid_rounded_border));
                    holder.scaleText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    holder.scaleText.setBackground(context.getResources().getDrawable(R.drawable.bg_black_rounded_border));
                    holder.scaleText.setTextColor(Color.parseColor("#959595"));
                }
                if (!measuring) {
                    holder.scaleText.setWidth(itemWidth);
                }
                holder.scaleText.setText(scales.get(position));
                return convertView;
            }

            class ScaleViewHolder {
                TextView scaleText;

                public ScaleViewHolder(View itemView) {
                    scaleText = itemView.findViewById(R.id.tv_scale);
                }
            }
        };
        GridView gridView = findViewById(R.id.gv_content);
        // The listener receives the grid position, which is also the index into scales.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ScaleSelectDialog.this.selectedScale = scales.get(position);
            if (listener != null) {
                listener.onScaleSelected(position);
            }
            scaleAdapter.notifyDataSetChanged();
            dismiss();
        });
        gridView.setAdapter(scaleAdapter);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // The second-to-last scale serves as the sample cell, so scales needs at least two
        // entries; passing a null convertView makes getView inflate a fresh view.
        View view = scaleAdapter.getView(scales.size() - 2, null, gridView);
        view.measure(0, 0);
        itemWidth = view.getMeasuredWidth();
        float outerPadding = Utils.convertDpToPixel(20);
        float itemSpacing = Utils.convertDpToPixel(10);
        // Columns are the screen width minus two outer paddings, divided by the sample width plus
        // spacing, capped at 6. For example, at density 3 with a 1080 px screen and a 150 px cell:
        // (1080 - 120) / (150 + 30) = 5.33, giving 5 columns.
        gridView.setNumColumns(Math.min(6, (int) ((UiUtils.getScreenWidth(context) - 2 * outerPadding) / (view.getMeasuredWidth() + itemSpacing))));
        measuring = false;

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = UiUtils.getScreenWidth(context);
        // Division happens before multiplication, so a 2340 px tall screen gives 234 * 4 = 936 px.
        attributes.height = UiUtils.getScreenHeight(context) / 10 * 4;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
    }

    public void refresh() {
        scaleAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the label; call refresh afterwards to redraw the grid.
     */
    public void setSelectedScale(String selectedScale) {
        this.selectedScale = selectedScale;
    }

    public void setListener(OnScaleSelectListener listener) {
        this.listener = listener;
    }


    public interface OnScaleSelectListener {
        void onScaleSelected(int index);
    }
}
