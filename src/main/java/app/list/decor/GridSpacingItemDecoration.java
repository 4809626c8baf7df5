/*
 * Splits a fixed spacing among grid columns so every column keeps the same total horizontal inset.
 * Left and right insets depend on the column, and the top and bottom insets depend on the row. The
 * column is the adapter position modulo spanCount, which assumes every item spans exactly one
 * column.
 */
package app.list.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount; //列数
    private int spacing; //间距
    private boolean includeEdge; //是否让第一列左边、最后一列右边以及第一行顶部留出间距

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge){

        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); //获取item当前的位置。
        // Views without an adapter position get zero insets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        int column = position % spanCount; //当前item所在列（从0开始）

        if (includeEdge){


            // With spanCount 3 and spacing 12, columns 0, 1 and 2 get left/right insets of 12/4,
            // 8/8 and 4/12, so each column totals 16.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount){

                outRect.top = spacing;

            }

            outRect.bottom = spacing;
        }else {
            // With the same numbers, the columns get 0/8, 4/4 and 8/0, so each column totals 8 and
            // the outer edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if(position >= spanCount) { // gap above every row after the first
                outRect.top = spacing;
            }
        }
    }
}
