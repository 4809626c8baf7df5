/*
 * LinearLayoutManager whose smoothScrollToPosition override only builds a LinearSmoothScroller. It
 * neither starts that scroller nor calls super, so smooth-scroll requests move nothing.
 */
package com.dorridex.marklib.ui.mark.ui.review;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 不执行平滑滚动的LinearLayoutManager
 *
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // A null vector gives the scroller no direction toward any target.
                return null;
            }
        };
    }
}
