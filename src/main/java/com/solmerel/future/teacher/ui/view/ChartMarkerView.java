/*
 * MPAndroidChart marker that shows the highlighted entry's Y value as a whole-number percentage,
 * drawn centred above the touched point.
 */
package com.solmerel.future.teacher.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.solmerel.future.teacher.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {

    private final TextView contentText;
    private final DecimalFormat numberFormat = new DecimalFormat("##0");

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        contentText = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {

        // "##0" keeps no decimals, so 42.6 becomes "43 %". The text is set before
        // super.refreshContent, which measures and lays out the marker with it.
        contentText.setText(String.format("%s %%", numberFormat.format(entry.getY())));

        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Example: an 80×40 marker gets offset (-40, -50), centring it horizontally on the point
        // and leaving a 10 px gap above it.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
