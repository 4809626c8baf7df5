/*
 * A compound view that pairs an editable text field with an edit icon; tapping the icon hands the
 * whole view to the registered EditItemListener so the owner can act on it. Callers store a pixel
 * position in leftLocation and topLocation and read it back later, and they read or replace the
 * text through getContent and setContent. The listener has to be set with setScoreItemListener
 * before the icon can be tapped.
 */
package com.dorridex.marklib.ui.mark.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import res.ResourceIds.LayoutIds;
import res.ResourceIds.ViewIds;

public class EditView extends RelativeLayout implements View.OnClickListener{

    /*/编组 1  定义你的接口

    */
    public interface EditItemListener {
        void onEditClick(EditView item);
        void onReset();
    }

    private ImageView editIcon;
    private EditText contentEdit;
    private EditItemListener listener;
    private int type;
    private int leftLocation, topLocation;

    public EditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.view_edit, this);
        initViews();
    }

    private void initViews(){
        contentEdit = (EditText) findViewById(ViewIds.et_content);
        editIcon = (ImageView) findViewById(ViewIds.iv_edit);

        // Only the icon gets the click listener, so taps on the text field itself never reach
        // onClick.
        editIcon.setOnClickListener(this);

    }

    public String getContent() {return contentEdit.getText().toString();}

    public int getLeftLocation() {
        return leftLocation;
    }

    public int getTopLocation() {
        return topLocation;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.iv_edit) {

            // listener is null until setScoreItemListener runs, so a tap before that throws.
            listener.onEditClick(this);

        }
    }

    public void setContent(String content) {contentEdit.setText(content);}

    public void setLeftLocation(int leftLocation) {
        this.leftLocation = leftLocation;
    }

    /*/编组 2 暴露你的借口

    */
    public void setScoreItemListener(EditItemListener listener) {
        this.listener = listener;
    }

    public void setTopLocation(int topLocation) {
        this.topLocation = topLocation;
    }

    public void setType(int type) {
        this.type = type;
    }
}
