/*
 * A RelativeLayout whose chosen children can be dragged with ViewDragHelper and stay where they
 * are dropped. Children are chosen by id, or by an Integer tag when the id is negative, through
 * setCaptureIds or addCaptureId, and tryCaptureView accepts only listed, visible ones.
 * onInterceptTouchEvent asks the helper whether to take the gesture, and onTouch (the layout
 * listens to itself) feeds events to the helper and returns whether a child is captured. The clamp
 * callbacks keep children tagged "mark" or "edit" inside a centred area of picWidth by picHeight
 * times scale and hand them the clamped position; other children stay inside the layout.
 * onViewReleased caches each drop position by id, and onLayout reapplies it so a relayout does not
 * move dragged children back.
 */
package com.dorridex.marklib.ui.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.item.MarkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VDHRelativeLayout extends RelativeLayout implements View.OnTouchListener {

    private ViewDragHelper dragHelper;
    /**
     * Set on every capture attempt and returned from onTouch, so the layout consumes touches only
     * while a child is captured.
     */
    private boolean capturing;
    /**
     * Null until setCaptureIds or addCaptureId; while null no child can be captured and onLayout
     * restores nothing.
     */
    private List<Integer> captureIds;

    /**
     * Keyed by resolveId; written only when a drag ends and read in onLayout.
     */
    private Map<Integer, CachedPosition> positions = new HashMap<>();
    private int picWidth = 0;
    private int picHeight = 0;
    private boolean scaleWidth;
    /**
     * Starts at 0, which makes the scaled image area zero-sized until setScale is called.
     */
    private float scale = 0;

    public class CachedPosition {
        int left = 0;
        int top = 0;
    }

    public VDHRelativeLayout(Context context) {
        this(context, null);
    }

    // 没有id时使用Integer类型的tag作为标识
    private int resolveId(View child) {
        // A view with no id has getId() of -1, so it falls to its tag; every such view without an
        // Integer tag resolves to that same -1.
        int id = child.getId();
        if (id < 0) {
            Object tag = child.getTag();
            if (tag instanceof Integer) {
                id = Integer.valueOf(tag.toString());
            }
        }
        return id;
    }

    public VDHRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only a listed id on a VISIBLE child is accepted; the result is stored in
                // capturing as well as returned.
                if (captureIds != null && captureIds.contains(resolveId(child)) && child.getVisibility() == VISIBLE) {
                    capturing = true;
                } else {
                    capturing = false;
                }
                return capturing;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (child != null) {
                    // Example: layout height 1000, picHeight 800, scale 1.0 gives offHeight 800
                    // and height 100, so a 50 px tall "mark" child may take a top from 100 to 1000
                    // - 100 - 50 + 20 = 870.
                    int offHeight = (int) (picHeight * scale);

                    // 打分和编辑控件限制在居中的图片区域内
                    int height = (getHeight() - offHeight) / 2;
                    // A "mark" tag must sit on a MarkView and an "edit" tag on an EditView,
                    // because the clamped position is pushed to the child through a cast.
                    if (child.getTag() != null && child.getTag().toString().equals("mark")) {
                        if (top < height) {
                            top = height;
                        } else {
                            // The +20 lets the child's bottom edge go up to 20 px below the image
                            // area; the horizontal clamp has no such allowance.
                            if (top > getHeight() - height - child.getHeight() +20) {
                                top = getHeight() - height - child.getHeight() + 20;
                            }
                        }
                        ((MarkView) child).setTopLocation(top);
                        return top;
                    } else if (child.getTag() != null && child.getTag().toString().equals("edit")){
                        if (top < height) {
                            top = height;
                        } else {
                            if (top > getHeight() - height - child.getHeight() + 20) {
                                top = getHeight() - height - child.getHeight() + 20;
                            }
                        }
                        ((EditView) child).setTopLocation(top);
                        return top;
                    } else{
                        // Children without a "mark" or "edit" tag are only kept inside the layout,
                        // from 0 to its height minus the child's height.
                        if (top < 0) {
                            return 0;
                        }

                        if (top > getHeight() - child.getHeight()) {
                            top = getHeight() - child.getHeight();
                        }
                    }
                }
                return top;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child != null) {
                    int offWidth = (int) (picWidth * scale);

                    // 打分和编辑控件限制在居中的图片区域内
                    int width = (getWidth() - offWidth) / 2;
                    if (child.getTag() != null && child.getTag().toString().equals("mark")) {
                        if (left < width) {
                            left = width;
                        }else{
                            if(left > getWidth() - width - child.getWidth())
                            left = getWidth() - width - child.getWidth();
                        }
                        ((MarkView) child).setLeftLocation(left);
                        return left;
                    } else if (child.getTag() != null && child.getTag().toString().equals("edit")){
                        if (left < width) {
                            left = width;
                        }else{
                            if(left > getWidth() - width - child.getWidth())
                                left = getWidth() - width - child.getWidth();
                        }
                        ((EditView) child).setLeftLocation(left);
                        return left;
                    }else{
                        if (left < 0) {
                            return 0;
                        }
                        if (left > getWidth() - child.getWidth()) {
                            left = getWidth() - child.getWidth();
                        }
                    }

                }
                return left;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A child as wide or tall as the layout gets a range of 0 on that axis.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Saves the drop position so onLayout can put the child back there after the next
                // layout pass.
                super.onViewReleased(releasedChild, xvel, yvel);
                int id = resolveId(releasedChild);
                CachedPosition position = null;
                if (positions.containsKey(id)) {
                    position = positions.get(id);
                } else {
                    position = new CachedPosition();
                }
                position.left = releasedChild.getLeft();
                position.top = releasedChild.getTop();
                positions.put(id, position);
            }
        });
        // The layout listens to its own touches so onTouch can feed them to the drag helper.
        setOnTouchListener(this);
    }

    public int getPicHeight() {
        return picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Creates the list on first use; the same id can be added more than once.
     */
    public void addCaptureId(Integer id) {
        if (captureIds == null) {
            captureIds = new ArrayList<>();
        }
        captureIds.add(id);
    }

    public boolean isScaleWidth() {
        return scaleWidth;
    }

    /**
     * Does not trigger a relayout; the new size takes effect on the next clamp during a drag.
     */
    public void setPicSize(int picWidth, int picHeight) {
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        // Cancels any drag in progress on up or cancel and leaves the gesture to the children;
        // other events go to the helper to decide on interception.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs the normal RelativeLayout placement first, then moves each listed child that has a
        // cached position back to where it was dropped, keeping its measured size.
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int id = resolveId(view);
            // 恢复拖动后保存的位置
            if (captureIds != null && captureIds.contains(id)) {
                if (positions.containsKey(id)) {
                    CachedPosition position = positions.get(id);
                    int newL = position.left;
                    int newT = position.top;
                    view.layout(newL, newT, newL + view.getMeasuredWidth(), newT + view.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return capturing;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change which children can be
     * captured.
     */
    public void setCaptureIds(List<Integer> captureIds) {
        this.captureIds = captureIds;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScaleWidth(boolean scaleWidth) {
        this.scaleWidth = scaleWidth;
    }
}
