/*
 * Draws a divider after every visible RecyclerView child and reserves matching space for it in
 * each item's offsets. Orientation 1 draws a vertical strip to the right of each child, and 0
 * draws a horizontal strip below it. The base constructor loads the theme's listDivider drawable.
 * The other two constructors chain to it, then either swap in a resource drawable or add a
 * solid-color Paint. onDraw and getItemOffsets both read orientation and dividerSize, so the
 * painted strip and the reserved gap have the same thickness.
 */
package app.list.decor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * This list has a single entry, so index 0 of the resulting TypedArray is the listDivider
     * drawable.
     */
    private static final int[] DIVIDER_ATTRS = {
            android.R.attr.listDivider //根据context当前的主题获取对应的分隔线drawable
    };
    private Drawable divider;
    private int dividerSize = 2; //分隔线的尺寸，默认2px
    private Paint paint;

    /**
     * 创建构造方法，第一个参数是上下文，用来获取分隔线drawable，第二个是方向（0或1），
     * 如果方向不满足规范则抛出异常。
     */
    public DividerItemDecoration(Context context, int orientation) {
        super();
        // Only 0 and 1 are accepted; any other value throws before the theme is read.
        if (orientation !=1 && orientation !=0){
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        //获取方向
        this.orientation = orientation;

        final TypedArray typedArray = context.obtainStyledAttributes(DIVIDER_ATTRS);

        divider = typedArray.getDrawable(0); //获取drawable
        // The TypedArray is recycled right after reading and must not be used afterwards.
        typedArray.recycle();
    }

    /**
     * 通过分隔线drawable来创建ItemDecoration
     */
    public DividerItemDecoration(Context context, int orientation,
                                 int drawableId) {
        this(context, orientation); //调用上面的构造方法，设置方向
        divider = ContextCompat.getDrawable(context, drawableId); //替换为传入的divider
        // In orientation 1 the width is used, otherwise the height. A drawable with no intrinsic
        // size reports -1, in which case the default size is kept.
        final int size = orientation == 1 ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        if (size >= 0) dividerSize = size; //将默认的dividerSize也设置为drawble的原尺寸
    }

    /**
     * 通过画笔绘制分隔线，可以自定义颜色和分割线大小
     */
    public DividerItemDecoration(Context context, int orientation,
                                 int dividerSize, int dividerColor) {
        this(context, orientation);
        // The given size replaces the 2 px default for both drawing and item offsets. The theme
        // drawable from the chained constructor stays set, so the drawable is drawn first and the
        // Paint rectangle is drawn over it.
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG); //绘制抗锯齿

        paint.setColor(dividerColor); //设置颜色

        paint.setStyle(Paint.Style.FILL); //填充样式
    }

    private int orientation;

    /**
     * 根据方向绘制分隔线：方向为1时绘制在item右侧，否则绘制在item底部。
     */
    @Override
    public void onDraw(Canvas c , RecyclerView parent, RecyclerView.State state){
        super.onDraw(c, parent, state);
        if (orientation == 1) {
            drawHorizontal(c, parent);
        }else {
            drawVertical(c, parent);
        }
    }

    /*
        在每个 item 的底部绘制分隔线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        //将画的区域向内缩了一些，这些区域不画
        final int left = parent.getPaddingLeft();
        // The strip spans the content width between the left and right padding.
        final int right = parent.getMeasuredWidth()  - parent.getPaddingRight();
        //遍历所有子view
        final int childCount = parent.getChildCount();
        for (int i = 0; i<childCount; i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //准备画的区域
            final int top = child.getBottom() + params.bottomMargin;
            // The strip starts below the child's bottom margin: a bottom of 200 and a bottomMargin
            // of 8 with dividerSize 2 give a strip from 208 to 210.
            final int bottom = top + dividerSize;
            if (divider !=null){
                divider.setBounds(left, top, right, bottom);

                divider.draw(c);
            }

            if (paint != null){
                c.drawRect(left, top, right, bottom, paint);
            }
        }


    }

    /**
     * 在每个 item 的右侧绘制分隔线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {

        final int top = parent.getPaddingTop();

        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        //遍历所有子view，考虑其margin
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //准备画的区域
            final int left = child.getRight() + params.rightMargin;
            // For example, a right edge of 300 plus a rightMargin of 4 with dividerSize 2 gives
            // left 304 and right 306.
            final int right = left + dividerSize; //分隔线的宽度为 dividerSize
            if (divider != null) {

                divider.setBounds(left, top, right, bottom); //设置分隔线的绘制区域
                divider.draw(c); //绘制分隔线

            }

            if (paint != null) {

                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 为每个 item 在底部（方向为1时在右侧）留出分隔线的空间
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Reserves dividerSize on the right of every item in orientation 1, otherwise below it.
        if (orientation == 1) {
            // Only one side is reserved, and its size equals the drawn strip, so the divider fills
            // the gap after the child's margin instead of covering the next item.
            outRect.set(0, 0, dividerSize, 0); //设置间隔 (左上右下)
        } else {
            outRect.set(0, 0, 0, dividerSize); //设置间隔 (左上右下)
        }
    }
}
