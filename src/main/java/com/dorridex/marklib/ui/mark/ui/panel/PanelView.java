/*
 * Score-entry panel that shows a grid of score labels from PanelAdapter, plus toggle, clear, zero
 * and commit buttons, and a text view holding the current score. Grid taps and button clicks first
 * pass ClickGuard.isFastClick and then the canClick gate; only after that are they forwarded to
 * the PanelCallback. The handlers call panelListener without a null check, so setPanelListener
 * must run before any enabled click. The shown score is written with setScore and read back as a
 * float by getScore.
 */
package com.dorridex.marklib.ui.mark.ui.panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.marklib.ui.mark.ui.panel.adapter.PanelAdapter;
import com.dorridex.marklib.ui.set.panellist.PanelListType;
import com.dorridex.marklib.view.BaseView;

import panel.PanelCallback;

import util.ClickGuard;

import res.R;

/**
 * 主要用于显示评分按钮
 *
 */
public class PanelView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView toggleIcon;
    private TextView toggleLabel;
    private TextView zeroButton;
    private View gridContainer;
    private Button commitButton;
    private TextView scoreText;
    private GridView gridView = null;
    private PanelAdapter adapter = null;
    private PanelCallback panelListener;
    /**
     * Starts false, so every click and grid tap is dropped until setCanClick(true) is called.
     */
    private boolean canClick;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Empties the shown score before telling the listener, so onClear sees an empty score and
     * getScore returns 0.
     */
    private void clearScore() {
        scoreText.setText(null);
        panelListener.onClear();
    }

    /**
     * Grid visibility decides the direction; the container and grid are hidden or shown together,
     * and the icon and label switch to the action the next tap will perform.
     */
    private void toggleGrid() {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridContainer.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            toggleIcon.setImageResource(R.drawable.ic_panel_show);
            toggleLabel.setText(getContext().getResources().getString(R.string.mark_panel_show));
        } else {
            gridContainer.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            toggleIcon.setImageResource(R.drawable.ic_panel_hide);
            toggleLabel.setText(getContext().getResources().getString(R.string.mark_panel_hide));
        }
    }

    public boolean isValidScore(String score) {
        return false;
    }

    public PanelListType getCurType() {
        return adapter.getCurType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_panel;
    }

    public String getPressedText() {
        return adapter.getPressedText();
    }

    /**
     * An empty score yields 0; any other text goes through Float.valueOf, so "8.5" gives 8.5f and
     * non-numeric text throws NumberFormatException.
     */
    public float getScore() {
        String scoreStr = scoreText.getText().toString();
        if (TextUtils.isEmpty(scoreStr)) {
            return 0;
        }
        return Float.valueOf(scoreStr);
    }

    /**
     * The zero button is shown only for the DEFAULT list; the adapter reloads its labels only when
     * the type actually changes.
     */
    public void setListType(PanelListType listType) {
        if (listType == PanelListType.DEFAULT) {
            zeroButton.setVisibility(View.VISIBLE);
        } else {
            zeroButton.setVisibility(View.GONE);
        }
        adapter.setCurType(listType);
    }

    @Override
    protected void init() {
        // Each id is looked up once here, and later methods use these fields directly.
        gridView = findViewById(R.id.panel_grid);
        adapter = new PanelAdapter(getContext());
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);

        findViewById(R.id.panel_toggle).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        scoreText = findViewById(R.id.tv_score);
        toggleIcon = findViewById(R.id.iv_toggle);
        toggleLabel = findViewById(R.id.tv_toggle);
        zeroButton = findViewById(R.id.tv_zero);
        zeroButton.setOnClickListener(this);
        commitButton = findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        gridContainer = findViewById(R.id.panel_grid_container);
    }

    public void setScore(String score) {
        scoreText.setText(score);
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard runs before the canClick check, so a rapid second tap is dropped
        // even when clicks are enabled.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (!canClick) {
            return;
        }

        int id = v.getId();
        if (id == R.id.panel_toggle) {
            toggleGrid();
        } else if (id == R.id.btn_clear) {
            clearScore();
        } else if (id == R.id.btn_commit) {
            panelListener.onCommit();
        } else if (id == R.id.tv_zero) {
            // The zero button sends the literal "0" through onScoreSelected, whereas the grid's
            // "零分" cell calls onZero.
            panelListener.onScoreSelected("0");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (!canClick) {
            return;
        }

        // The tag is the label text that PanelAdapter.getView stores on each row; the two special
        // labels get their own callbacks and every other label is passed on as a score string.
        String value = String.valueOf(view.getTag());
        if (TextUtils.equals(value, "满分")) {
            panelListener.onFull();
        } else if (TextUtils.equals(value, "零分")) {
            panelListener.onZero();
        } else {
            panelListener.onScoreSelected(value);
        }
    }

    /**
     * 设置提交按钮文本
     */
    public void setBtnCommitIsBack(boolean isBack) {
        // isBack picks the resubmit label "重新提交", otherwise "提交".
        String text = isBack ? "重新提交" : "提交";
        commitButton.setText(text);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setPanelListener(PanelCallback panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * The adapter keeps the text only if it contains "+" or "-"; otherwise it clears the
     * highlight.
     */
    public void setPressedText(String text) {
        adapter.setPressedText(text);
    }
}
