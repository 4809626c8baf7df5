/*
 * Groups the R ids this module needs under three nested holder classes; the private constructor
 * blocks creating the outer class.
 */
package app.res;

import com.solmerel.future.teacher.R;

/**
 * 阅卷模块用到的资源编号，取自应用的 R（编译期常量，可用于 switch）
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /** 控件 id */
    public static final class ViewIds {
        public static final int CONFIRM = R.id.confirm;
    }

    /** 布局 */
    public static final class LayoutIds {
        public static final int ACTION_DIALOG = R.layout.action_dialog;
    }

    /** 样式 */
    public static final class Styles {
        public static final int DIALOG_THEME = R.style.Theme_Diy_Dialog;
    }
}
