/*
 * Title-bar variant of the fragment activity base. The base onCreate calls onPreInit after the
 * loading dialog exists, and here onPreInit runs initData and then builds the title layout around
 * createContentView's result. The remaining lifecycle, message and fragment-message hooks are
 * empty, so subclasses need only those two abstract methods.
 */
package com.solmerel.future.framework.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.solmerel.future.framework.ui.widget.HeadView;

import res.R2;

public abstract class BaseFragmentActivitywithTitle extends BaseFragmentActivity  {
    protected HeadView headView;
    private RelativeLayout contentContainer;
    private void initView(){
        setContentView(R2.Layout.activity_with_title);
        headView = findViewById(R2.Id.head_view);
        contentContainer = findViewById(R2.Id.content_container);
        View contentView = createContentView();
        // A null content view leaves the container empty; otherwise the view fills it.
        if (contentView!=null){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentContainer.addView(contentView,layoutParams);
        }
    }

    @Override
    public void onVisible() {
     
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int what, Object... obj) {

    }

    @Override
    public void onInvisible() {

    }
    @Override
    public void onPreInit(Bundle savedInstanceState) {
        // Data is loaded first, so createContentView can use it.
        initData();
        initView();

    }

    @Override
    public void onRelease() {

    }

    protected abstract void initData();

    protected abstract View createContentView();

  
}
