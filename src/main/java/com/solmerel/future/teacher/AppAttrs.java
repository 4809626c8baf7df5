/*
 * Exposes the app's R styleable arrays under a fixed class for custom views.
 */
package com.solmerel.future.teacher;

/**
 * 自定义控件读取的属性组（styleable），取自 R
 */
public final class AppAttrs {
    private AppAttrs() {
    }

    /**
     * SquareBannerView、SquareImageView：下标 0 是高宽比 ratio
     */
    public static final class SquareViewStyleable {
        /**
         * Holds the same array reference as R.styleable.SquareView, not a copy.
         */
        public static final int[] SquareView = R.styleable.SquareView;
    }
}
