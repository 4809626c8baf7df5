/*
 * Builds a shared title layout around subclass content. onCreate runs initData, then inflates the
 * layout, keeps the head view and places createContentView's result in the content container.
 */
package com.solmerel.future.framework.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solmerel.future.framework.ui.widget.HeadView;

import res.R2;

public abstract class BaseActivitywithTitle extends BaseActivity {

    protected HeadView headView;
    private RelativeLayout contentContainer;

    private void initView(){
        setContentView(R2.Layout.activity_with_title);
        headView = findViewById(R2.Id.head_view);
        contentContainer = findViewById(R2.Id.content_container);
        View contentView = createContentView();
        // A null content view leaves the container empty; otherwise the view fills the container
        // in both directions.
        if (contentView!=null){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentContainer.addView(contentView,layoutParams);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is loaded first, so createContentView can build from it.
        initData();
        initView();
     
    }
 
    protected abstract void initData();

    protected abstract View createContentView();

  
}
