/*
 * Wraps a PopupWindow around a layout inflated from a resource id, and subclasses fill in views
 * and listeners through two hooks. The constructor inflates the layout and calls initViews, then
 * initListeners. Only after that does it build the focusable window and apply defaults, so both
 * hooks run while popupWindow is still null. The show methods forward to the window; showAlignedTo
 * first asks a PopupGravity for offsets computed from the anchor and popup sizes at call time.
 * PopupGravity packs one horizontal and one vertical placement into a single int of bit flags.
 */
package com.solmerel.future.teacher.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup {

    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;


    public BasePopup(Context context, int layoutResId, int width ,int height) {
        this.context = context;
        // Inflated with no parent, so the root's own layout params are not applied; the window
        // size comes only from the width and height arguments.
        this.contentView = LayoutInflater.from(context).inflate(layoutResId, null, false);
        // Both hooks run inside the superclass constructor, before subclass field initializers
        // run, so those initializers overwrite anything the hooks assign to such fields.
        this.initViews();
        this.initListeners();

        // The last argument makes the window focusable.
        popupWindow = new PopupWindow(contentView, width, height, true);
        applyDefaults();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Runs last in the constructor, once popupWindow exists, and subclasses may override it to
     * change the window's look or touch handling.
     */
    protected void applyDefaults() {
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor,xoff,yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAlignedTo(View anchor, PopupGravity gravity, int dx, int dy) {
        // Offsets are relative to showAsDropDown's default spot, with the popup's top-left at the
        // anchor's bottom-left; the caller's dx and dy are added on top.
        int[] offsets = gravity.computeOffset(anchor, popupWindow);
        popupWindow.showAsDropDown(anchor, offsets[0] + dx, offsets[1] + dy);
    }

    /**
     * Horizontal flags sit on bits 0, 2, 4, 6 and 8 and vertical flags on bits 1, 3, 5, 7 and 9,
     * so shifting left by two stays on one axis.
     */
    public static class PopupGravity {
        public static final int ALIGN_LEFT = 0x01;
        public static final int ALIGN_TOP = 0x02;
        public static final int ALIGN_RIGHT = 0x04;
        public static final int ALIGN_BOTTOM = 0x08;
        public static final int OUTSIDE_LEFT = 0x10;
        public static final int OUTSIDE_TOP = 0x20;
        public static final int OUTSIDE_RIGHT = 0x40;
        public static final int OUTSIDE_BOTTOM = 0x80;
        public static final int CENTER_HORIZONTAL = 0x100;
        public static final int CENTER_VERTICAL = 0x200;

        private int gravityFlags;

        public PopupGravity(int flags) {
            this.gravityFlags = flags;
        }

        public int getHorizontalGravity() {
            // Walks 0x01, 0x04, 0x10, 0x40, 0x100 in turn, so the lowest set horizontal bit wins:
            // ALIGN_LEFT|ALIGN_RIGHT reads as ALIGN_LEFT. No horizontal bit also gives ALIGN_LEFT.
            for(int i= ALIGN_LEFT; i<= CENTER_HORIZONTAL; i<<=2)
                if(hasFlag(i)) return i;
            return ALIGN_LEFT;
        }

        public int getGravity() {
            return gravityFlags;
        }

        public int[] computeOffset(View parent, PopupWindow curPopup) {
            int xOff = 0;
            int yOff = 0;
            int w = parent.getWidth(), h = parent.getHeight();
            int pw = curPopup.getWidth(), ph = curPopup.getHeight();
            // A width or height of zero or below, such as WRAP_CONTENT (-2), falls back to the
            // content view's current size, which is 0 until that view has been laid out.
            if(pw <= 0) pw = curPopup.getContentView().getWidth();
            if(ph <= 0) ph = curPopup.getContentView().getHeight();
            switch(getHorizontalGravity()) {
                case ALIGN_LEFT:
                    xOff = 0;
                    break;
                case ALIGN_RIGHT:
                    // Example: anchor w=200 and popup pw=100 give ALIGN_RIGHT 100,
                    // CENTER_HORIZONTAL 50, OUTSIDE_LEFT -100 and OUTSIDE_RIGHT 200.
                    xOff = w - pw;
                    break;
                case OUTSIDE_LEFT:
                    xOff = -pw;
                    break;
                case OUTSIDE_RIGHT:
                    xOff = w;
                    break;
                case CENTER_HORIZONTAL:
                    xOff = (w - pw) / 2;
                    break;
            }
            // y=0 is the anchor's bottom edge. ALIGN_TOP moves up a full anchor height and
            // OUTSIDE_TOP a further popup height. For h=60 and ph=40, CENTER_VERTICAL gives
            // (-40-60)/2 = -50, putting both centres 30 above the anchor's bottom.
            switch(getVerticalGravity()) {
                case ALIGN_TOP:
                    yOff = -h;
                    break;
                case OUTSIDE_TOP:
                    yOff = -h - ph;
                    break;
                case ALIGN_BOTTOM:
                    yOff = -ph;
                    break;
                case OUTSIDE_BOTTOM:
                    yOff = 0;
                    break;
                case CENTER_VERTICAL:
                    yOff = (-ph - h) / 2;
                    break;
            }
            return new int[] { xOff, yOff };
        }

        public int getVerticalGravity() {
            for(int i= ALIGN_TOP; i<= CENTER_VERTICAL; i<<=2)
                if(hasFlag(i)) return i;
            // No vertical bit means OUTSIDE_BOTTOM, the plain drop-down position with no vertical
            // shift.
            return OUTSIDE_BOTTOM;
        }

        public boolean hasFlag(int flag) {
            return (flag & gravityFlags) > 0;
        }

        public void setHorizontalGravity(int flag) {
            // 0x2AA masks all vertical bits: the vertical choice is kept and every old horizontal
            // bit is replaced by flag.
            gravityFlags = flag | (gravityFlags & 0x2AA);
        }

        public void setGravity(int flags) {
            gravityFlags = flags;
        }

        public void setVerticalGravity(int flag) {
            // 0x155 masks all horizontal bits: the horizontal choice is kept while the vertical
            // bits are replaced by flag.
            gravityFlags = flag | (gravityFlags & 0x155);
        }
    }
}
