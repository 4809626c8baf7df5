/*
 * Shows three scores side by side in an inflated layout; callers fill each text slot on its own or
 * blank all three at once with clearScores.
 */
package com.dorridex.marklib.ui.mark.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.ResourceIds.LayoutIds;
import res.ResourceIds.ViewIds;

public class ArbitrateView extends RelativeLayout{

    private TextView oneScoreView;
    private TextView twoScoreView;
    private TextView threeScoreView;

    public ArbitrateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children directly, so
        // initViews can find the three TextViews only after this call.
        LayoutInflater.from(context).inflate(LayoutIds.view_arbitrate, this);
        initViews();
    }

    private void initViews(){
        oneScoreView = (TextView) findViewById(ViewIds.tv_one_score);
        twoScoreView = (TextView) findViewById(ViewIds.tv_two_score);
        threeScoreView = (TextView) findViewById(ViewIds.tv_three_score);

    }

    /**
     * Empties all three slots at once; the setters below then fill them one by one, in any order.
     */
    public void clearScores() {
        oneScoreView.setText("");
        twoScoreView.setText("");
        threeScoreView.setText("");
    }

    public void setOneScore(String score) {
        oneScoreView.setText(score);
    }

    public void setThreeScore(String score) {
        threeScoreView.setText(score);
    }

    public void setTwoScore(String score) {
        twoScoreView.setText(score);
    }
}
