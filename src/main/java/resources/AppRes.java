/*
 * Holds the styleable attribute array through which the TabChange custom view reads its two title
 * attributes.
 */
package resources;

import com.solmerel.future.teacher.R;

/**
 * 应用资源引用：自定义控件读取属性用的 styleable
 */
public final class AppRes {

    private AppRes() {
    }

    public static final class Styleable {
        /**
         * TabChange 的属性：0 为左侧标题，1 为右侧标题
         */
        public static final int[] TabChange = R.styleable.TabChange;

        private Styleable() {
        }
    }
}
