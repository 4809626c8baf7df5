/*
 * A marker view whose image reflects a numeric mark type and whose button reports taps to a
 * MarkItemListener, passing the view itself so the owner can tell which marker was hit.
 * leftLocation and topLocation only store a position for the caller and do not move the view.
 * setScoreItemListener must run before the button is tapped.
 */
package com.dorridex.marklib.ui.mark.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import res.ResourceIds.DrawableIds;
import res.ResourceIds.LayoutIds;
import res.ResourceIds.ViewIds;

public class MarkView extends RelativeLayout implements View.OnClickListener{

    /*/编组 1  定义你的接口

    */
    public interface MarkItemListener {
        void onMarkClick(MarkView item);

    }

    private ImageView markImage;
    private ImageView markButton;
    private MarkItemListener listener;
    private int type;

    private int leftLocation, topLocation;

    public MarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.view_mark, this);
        initViews();
    }

    private void initViews(){
        markImage = (ImageView) findViewById(ViewIds.iv_mark);
        markButton = (ImageView) findViewById(ViewIds.iv_mark_button);

        // Only the button is given this listener, so onClick needs no id check and the mark image
        // itself ignores taps.
        markButton.setOnClickListener(this);
    }

    public int getLeftLocation() {
        return leftLocation;
    }

    public int getTopLocation() {
        return topLocation;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        // This throws if no listener has been set yet.
        listener.onMarkClick(this);
    }

    public void setLeftLocation(int leftLocation) {
        this.leftLocation = leftLocation;
    }

    /*/编组 2 暴露你的借口

    */
    public void setScoreItemListener(MarkItemListener listener) {
        this.listener = listener;
    }

    public void setTopLocation(int topLocation) {
        this.topLocation = topLocation;
    }

    public void setType(int type) {
        // Types 0 to 3 each pick one drawable. Any other value is still stored and returned by
        // getType but leaves the previous image in place; for example, setType(5) after setType(2)
        // keeps the type-2 icon.
        this.type = type;
        if (type == 0) {
            markImage.setImageDrawable(getResources().getDrawable(DrawableIds.ic_mark_type_0));
        }
        if (type == 1) {
            markImage.setImageDrawable(getResources().getDrawable(DrawableIds.ic_mark_type_1));
        }
        if (type == 2) {
            markImage.setImageDrawable(getResources().getDrawable(DrawableIds.ic_mark_type_2));
        }
        if (type == 3) {
            markImage.setImageDrawable(getResources().getDrawable(DrawableIds.ic_mark_type_3));
        }
    }
}
