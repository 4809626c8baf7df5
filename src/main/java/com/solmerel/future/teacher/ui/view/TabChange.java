/*
 * Two-tab switch inflated from a layout, with the left tab selected at start. Labels come from the
 * first two entries of the TabChange styleable, and a null label keeps the layout's own text. A
 * click on the unselected tab swaps the colours, records 1 for left or 2 for right, and tells the
 * listener. A click on the tab already selected does nothing.
 */
package com.solmerel.future.teacher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import resources.AppRes;

import com.solmerel.future.teacher.R;

public class TabChange extends FrameLayout implements View.OnClickListener {

    private TextView leftTab;
    private TextView rightTab;
    private View rootView;
    private TabSwitchListener switchListener = null;
    private Context context;
    /**
     * 1 is the left tab and 2 the right; it starts at 1 to match the colours applied in initView.
     */
    private int selectedTab = 1;


    public interface TabSwitchListener {

        public void onTabSwitched(int tab);
    }

    public TabChange(Context context) {
        this(context, null);
    }

    public TabChange(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabChange(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context ctx, AttributeSet attrs) {
        context = ctx;

        //inflate
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added to this view and inflate returns
        // this view itself, so rootView is the TabChange.
        rootView = inflater.inflate(R.layout.tab_change, this, true);

        //tab title
        leftTab = (TextView) rootView.findViewById(R.id.tv_left);
        rightTab = (TextView) rootView.findViewById(R.id.tv_right);

        //根据属性设置变量
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppRes.Styleable.TabChange);
        // Indexes 0 and 1 follow the attribute order of AppRes.Styleable.TabChange; a missing
        // attribute yields null, which the title setters ignore.
        String tabLabel = typedArray.getString(0);
        setTitleLeft(tabLabel);
        tabLabel = typedArray.getString(1);
        setTitleRight(tabLabel);

        setTabSelect(leftTab);
        setTabNormal(rightTab);

        //add click listener
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // Re-clicking the active tab returns early, so the listener hears only real
                // switches.
                if (selectedTab == 1) {
                    return;
                }
                setTabSelect(leftTab);
                setTabNormal(rightTab);
                selectedTab = 1;
                break;
            case R.id.tv_right:
                if (selectedTab == 2) {
                    return;
                }
                setTabSelect(rightTab);
                setTabNormal(leftTab);
                selectedTab = 2;
                break;

            default:
                break;
        }

        // The listener is called only after the colours and selectedTab have changed, so it
        // receives the new tab number.
        if (null != switchListener) {
            switchListener.onTabSwitched(selectedTab);
        }
    }

    public void setOnSwitchTabListener(TabSwitchListener listener) {
        this.switchListener = listener;
    }

    protected void setTabNormal(TextView tv) {
        // Unselected look is dark text on white; setTabSelect below gives white text on blue.
        tv.setTextColor(0xff41495e);
        tv.setBackgroundColor(0xffffffff);
    }

    protected void setTabSelect(TextView tv) {
        tv.setTextColor(0xffffffff);
        tv.setBackgroundColor(0xff3BAFDA);
    }

    public void setTitleLeft(String title) {
        if (null != title) {
            leftTab.setText(title);
        }
    }

    public void setTitleRight(String title) {
        if (null != title) {
            rightTab.setText(title);
        }
    }
}
