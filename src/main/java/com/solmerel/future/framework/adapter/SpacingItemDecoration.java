/*
 * Puts a fixed gap after each RecyclerView item along one axis, chosen by the HORIZONTAL or
 * VERTICAL constant.
 */
package com.solmerel.future.framework.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int spacing;
    private int orientation;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() != null) {
            // The position is compared with the adapter's count: with 3 items and spacing 8
            // vertically, items 0 and 1 get bottom 8 and item 2 gets 0.
            int total = parent.getAdapter().getItemCount();
            int position = parent.getChildAdapterPosition(view);
            // When an adapter is set, left and top are zeroed. For an orientation other than the
            // two constants, right and bottom keep whatever values the rect already had.
            outRect.left = 0;
            outRect.top = 0;
            // The last item gets no trailing spacing.
            if (this.orientation == HORIZONTAL) {
                if (position != total - 1) {
                    outRect.right = this.spacing;
                } else {
                    outRect.right = 0;
                }
                outRect.bottom = 0;
            } else if (this.orientation == VERTICAL) {
                if (position != total - 1) {
                    outRect.bottom = this.spacing;
                } else {
                    outRect.bottom = 0;
                }
                outRect.right = 0;
            }
        }
    }
}
