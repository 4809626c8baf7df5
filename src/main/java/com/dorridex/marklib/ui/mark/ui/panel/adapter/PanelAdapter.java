/*
 * Grid adapter that turns the label list for the current PanelListType, loaded from PanelText,
 * into rows for PanelView. It remembers the type before the most recent change in lastType and
 * highlights one pressed label. Each row is tagged with its label text, which PanelView reads back
 * on click.
 */
package com.dorridex.marklib.ui.mark.ui.panel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.marklib.ui.mark.ui.panel.model.PanelText;
import com.dorridex.marklib.ui.set.panellist.PanelListType;

import java.util.List;

import res.R;

public class PanelAdapter extends BaseAdapter {

    public static final float TEXT_SIZE_LARGE = 17.5f;
    public static final float TEXT_SIZE_SMALL = 11.5f;
    private final int normalBgRes = R.drawable.bg_panel_item_normal;
    private final int selectedBgRes = R.drawable.bg_panel_item_pressed;
    private final int submitBgRes = R.drawable.bg_panel_item_commit;
    private List<String> items;
    private float fontScale;
    private Context context;
    private float itemTextSize;
    private String pressedText;
    private PanelListType curType = PanelListType.DEFAULT;
    /**
     * Holds the type that was current before the last effective setCurType call; it starts at ADD
     * before any change happens.
     */
    private PanelListType lastType = PanelListType.ADD;

    public PanelAdapter(Context context) {
        // Empty at start, so no label is highlighted on the first draw.
        pressedText = "";
        items = PanelText.getText(curType);
        this.context = context;
        itemTextSize = context.getResources().getDimension(R.dimen.panel_item_text_size);
    }

    /**
     * The submit label "提交" always gets the commit background, even if it equals pressedText; any
     * other text matching pressedText gets the pressed background.
     */
    private int getBackgroundRes(String text) {
        if (TextUtils.equals(text, "提交")) {
            return submitBgRes;
        }
        if (TextUtils.equals(text, pressedText)) {
            return selectedBgRes;
        }
        return normalBgRes;
    }

    private float getTextSize(String text) {
        return itemTextSize;
    }

    public String getPressedText() {
        return pressedText;
    }

    public PanelListType getCurType() {
        return curType;
    }

    public PanelListType getLastType() {
        return lastType;
    }

    public boolean isEditType() {
        return curType == PanelListType.ADD || curType == PanelListType.REDUCE;
    }

    /**
     * A null or unchanged type is ignored, so lastType is not overwritten; for example, DEFAULT to
     * ADD sets lastType to DEFAULT and reloads the labels.
     */
    public void setCurType(PanelListType curType) {
        if (curType != null && curType != this.curType) {
            lastType = this.curType;
            this.curType = curType;
            items = PanelText.getText(curType);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View rootView = View.inflate(context, R.layout.item_panel, null);
        TextView itemView = rootView.findViewById(R.id.tv_panel_item);
        String text = items.get(position);
        // The size comes from getDimension, which already returns pixels, so the unit is
        // COMPLEX_UNIT_PX to avoid scaling it twice.
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(text));
        itemView.setBackgroundResource(getBackgroundRes(text));
        itemView.setText(text);
        rootView.setTag(text);
        return rootView;
    }

    public void setPressedText(String pressedText) {
        // A repeated value returns early and causes no redraw.
        if (TextUtils.equals(pressedText, this.pressedText)) {
            return;
        }

        // Only signed labels stay highlighted; for example, "+2" is kept and "5" resets the
        // highlight to "".
        if (pressedText.contains("+") || pressedText.contains("-")) {
            this.pressedText = pressedText;
        } else {
            this.pressedText = "";
        }
        notifyDataSetChanged();
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }
}
