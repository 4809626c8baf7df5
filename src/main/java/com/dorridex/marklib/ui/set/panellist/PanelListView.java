/*
 * A custom view holding a vertical RecyclerView of panel items and a cancel TextView. Item clicks
 * come in through PanelListAdapter calling onItemClickListener, and cancel clicks through onClick.
 * Both are forwarded to the single PanelListClickListener as the clicked text, so the receiver
 * tells them apart by text. The view also keeps a topic number string for callers.
 */
package com.dorridex.marklib.ui.set.panellist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.marklib.ui.set.adapter.PanelListAdapter;
import com.dorridex.marklib.view.CBaseViewEx;

import res.ResourceIds;

/**
 * 快捷面板控件
 */
public class PanelListView extends CBaseViewEx implements View.OnTouchListener, PanelListAdapter.OnPanelItemClickListener {

    public interface PanelListClickListener {
        /**
         * 快捷面板Item点击监听
         *
         * @param clickText String
         */
        void onPanelListClickListener(String clickText);
    }

    private RecyclerView mRecyclerView;
    private PanelListAdapter mRecyclerAdapter;
    private TextView mTvCancel;
    private PanelListClickListener mClickListener;

    private String mTopicNum;

    public PanelListView(Context context) {
        this(context, null);
    }

    public PanelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelListAdapter getAdapter() {
        return mRecyclerAdapter;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.view_panel_list;
    }

    public String getTopicNum() {
        return mTopicNum;
    }

    public PanelListType getType() {
        return mRecyclerAdapter.getListType();
    }

    @Override
    protected void init() {
        mRecyclerView = (RecyclerView) findViewById(ResourceIds.ViewIds.rv_panel_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // This view is the adapter's item listener, so row clicks reach onItemClickListener.
        mRecyclerAdapter = new PanelListAdapter(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        mTvCancel = (TextView) findViewById(ResourceIds.ViewIds.tv_cancel);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResourceIds.ViewIds.tv_cancel) {    //撤销按钮监听
            if (null != mClickListener) {
                // Sends the cancel view's current text, so the receiver handles it like any other
                // panel text.
                mClickListener.onPanelListClickListener(mTvCancel.getText().toString());
            }
        }
    }

    @Override
    public void onItemClickListener(String text) {
        if (null != mClickListener) {
            // Nothing is forwarded until setPanelListClickListener has been called.
            mClickListener.onPanelListClickListener(text);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed.
        return false;
    }

    /**
     * 设置是否能够点击
     *
     * @param canClick 是否能够点击
     */
    public void setCanClick(boolean canClick) {
        // This only stops item clicks in the adapter; the cancel button is still forwarded.
        mRecyclerAdapter.setClickable(canClick);
    }

    /**
     * 设置快捷面板点击监听
     *
     * @param clickListener PanelListClickListener
     */
    public void setPanelListClickListener(PanelListClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * 题号
     *
     * @param topicNum String
     */
    public void setTopicNum(String topicNum) {
        mTopicNum = topicNum;
    }

    /**
     * 设置Cancel显示
     *
     * @param visible 是否显示
     */
    public void showTvCancel(boolean visible) {
        // GONE removes the cancel view from the layout as well as hiding it.
        mTvCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
