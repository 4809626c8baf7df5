/*
 * A vertical layout with a weighted FrameLayout container above a row of equal-width tabs built by
 * setTabs. Each tab is a vertical LinearLayout whose child 0 is the icon and child 1 the title,
 * tagged with its index. A click reads the tag and calls setCurrentTab, which recolours every tab
 * and, in one transaction, shows one fragment and hides the others. setTabs must run before
 * setCurrentTab because it supplies the FragmentManager, and setTabViewDefaultPosition only takes
 * effect if called before setTabs.
 */
package com.solmerel.future.framework.ui.widget.tabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import res.R;

/**
 * 底部标签栏：上面是放 Fragment 的容器，下面一行标签。切换标签时显示对应的 Fragment，其余隐藏
 */
public class TabView extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_SELECTED = 0xFF3DA8F5;
    private static final int COLOR_UNSELECTED = Color.GRAY;

    private final FrameLayout container;
    private final LinearLayout tabBar;
    private List<TabItem> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int defaultPosition = 0;
    private OnTabChildClickListener listener;

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView imageView, TextView textView);
    }

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        // transaction.add finds the container through this id.
        container.setId(R.id.tab_view_container);
        // Height 0 with weight 1 lets the container take all the height the tab bar leaves.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * setTabs 之后首先显示的标签
     */
    public void setTabViewDefaultPosition(int position) {
        defaultPosition = position;
    }

    /**
     * 按列表顺序建立标签，并显示默认位置的标签
     */
    public void setTabs(List<TabItem> tabs, FragmentManager fragmentManager) {
        this.tabs = tabs;
        this.fragmentManager = fragmentManager;
        tabBar.removeAllViews();
        // 6dp converted to pixels; at density 2 this is 12 px, truncated toward zero.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout child = new LinearLayout(getContext());
            child.setOrientation(VERTICAL);
            child.setGravity(Gravity.CENTER);
            child.setPadding(0, padding, 0, padding);
            // onClick reads this index tag back to pick the tab.
            child.setTag(i);
            child.setOnClickListener(this);
            child.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTitle());
            title.setTextSize(12);
            child.addView(title);
            tabBar.addView(child, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentTab(defaultPosition);
    }

    /**
     * 切换到 position 的标签：先更新图标和文字颜色，再显示它的 Fragment、隐藏其他的，最后通知监听者
     */
    public void setCurrentTab(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            LinearLayout child = (LinearLayout) tabBar.getChildAt(i);
            ((ImageView) child.getChildAt(0)).setImageResource(i == position ? tab.getSelectedIconRes() : tab.getUnselectedIconRes());
            ((TextView) child.getChildAt(1)).setTextColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
            Fragment fragment = tab.getFragment();
            if (i == position) {
                // A fragment is added the first time its tab is shown and is only shown or hidden
                // afterwards, so it keeps its state across switches; a tab that is never opened
                // never adds its fragment.
                if (!fragment.isAdded()) {
                    transaction.add(container.getId(), fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Runs the transaction immediately, and is allowed even after the activity has saved its
        // state.
        transaction.commitNowAllowingStateLoss();
        // The listener runs on every call, including a click on the tab already selected and the
        // initial call from setTabs.
        if (listener != null) {
            LinearLayout child = (LinearLayout) tabBar.getChildAt(position);
            listener.onTabChildClick(position, (ImageView) child.getChildAt(0), (TextView) child.getChildAt(1));
        }
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setCurrentTab((Integer) v.getTag());
    }
}
