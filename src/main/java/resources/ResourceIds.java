/*
 * Gathers the Android resource ids used by the marking module into nested holder classes grouped
 * by kind: view ids, layouts, drawables, dimensions and one style. Each field copies its value
 * from the app's generated R class. Callers refer to these names instead of R, so a renamed
 * resource needs only the right-hand side here changed. None of the holders keeps any state.
 */
package resources;

import com.solmerel.future.teacher.R;

/**
 * 阅卷模块用到的资源编号，取自应用的 R（编译期常量，可用于 switch）
 */
public final class ResourceIds {
    /**
     * The private constructor keeps the outer holder from being instantiated; callers use only its
     * static nested groups.
     */
    private ResourceIds() {
    }

    /** 控件 id */
    public static final class ViewIds {
        /**
         * Each field name is the camel-cased form of the XML id, so commit_apply_adjust becomes
         * commitApplyAdjust; new ids should follow the same mapping so they can be found by name.
         */
        public static final int commitApplyAdjust = R.id.commit_apply_adjust;
        public static final int commitGlobalComment = R.id.commit_global_comment;
        public static final int commitMessage = R.id.commit_message;
        public static final int commitNextPaper = R.id.commit_next_paper;
        public static final int commitSubmitReason = R.id.commit_submit_reason;
        /**
         * The review ids share their prefix with the reviewDialog and reviewAllDialog layout names
         * below; the reviewAll pair holds the cancel and confirm ids.
         */
        public static final int reviewAllCancel = R.id.review_all_cancel;
        public static final int reviewAllConfirm = R.id.review_all_confirm;
        public static final int reviewClose = R.id.review_close;
        public static final int reviewHint = R.id.review_hint;
        public static final int reviewJump = R.id.review_jump;
        public static final int reviewList = R.id.review_list;
        public static final int reviewNextPage = R.id.review_next_page;
        public static final int reviewPrevPage = R.id.review_prev_page;
        public static final int reviewSeqInput = R.id.review_seq_input;
        public static final int reviewShowAll = R.id.review_show_all;
        /**
         * The tool ids are numbered icon slots from first to ninth, most with a matching label id,
         * plus lettered options and panel, zoom, undo and clear controls.
         */
        public static final int toolClear = R.id.tool_clear;
        public static final int toolEighthIcon = R.id.tool_eighth_icon;
        public static final int toolFifthIcon = R.id.tool_fifth_icon;
        public static final int toolFifthLabel = R.id.tool_fifth_label;
        public static final int toolFirstIcon = R.id.tool_first_icon;
        public static final int toolFirstLabel = R.id.tool_first_label;
        public static final int toolFourthIcon = R.id.tool_fourth_icon;
        public static final int toolFourthLabel = R.id.tool_fourth_label;
        public static final int toolHidePanel = R.id.tool_hide_panel;
        public static final int toolNinthIcon = R.id.tool_ninth_icon;
        public static final int toolNinthLabel = R.id.tool_ninth_label;
        /**
         * For each letter that also appears among the drawables, the lettered option view ids pair
         * with the optionXNormal and optionXSelected drawables below. Keep the two lists in step
         * when a letter is added.
         */
        public static final int toolOptionA = R.id.tool_option_a;
        public static final int toolOptionB = R.id.tool_option_b;
        public static final int toolOptionC = R.id.tool_option_c;
        public static final int toolOptionD = R.id.tool_option_d;
        public static final int toolOptionE = R.id.tool_option_e;
        public static final int toolOptionF = R.id.tool_option_f;
        public static final int toolOptionG = R.id.tool_option_g;
        public static final int toolOptionI = R.id.tool_option_i;
        /**
         * toolPanel, toolShowPanel and toolHidePanel are three distinct ids, so code that compares
         * a clicked id must test each one separately.
         */
        public static final int toolPanel = R.id.tool_panel;
        public static final int toolSecondIcon = R.id.tool_second_icon;
        public static final int toolSecondLabel = R.id.tool_second_label;
        public static final int toolSeventhIcon = R.id.tool_seventh_icon;
        public static final int toolSeventhLabel = R.id.tool_seventh_label;
        public static final int toolShowPanel = R.id.tool_show_panel;
        public static final int toolSixthIcon = R.id.tool_sixth_icon;
        public static final int toolSixthLabel = R.id.tool_sixth_label;
        public static final int toolThirdIcon = R.id.tool_third_icon;
        public static final int toolThirdLabel = R.id.tool_third_label;
        public static final int toolUndo = R.id.tool_undo;
        public static final int toolZoomIn = R.id.tool_zoom_in;
        public static final int toolZoomOut = R.id.tool_zoom_out;
    }

    /** 布局 */
    public static final class LayoutIds {
        /**
         * These are layout resource ids for inflation, not view ids; passing one to findViewById
         * would not find a view.
         */
        public static final int reviewAllDialog = R.layout.review_all_dialog;
        public static final int reviewCommitDialog = R.layout.review_commit_dialog;
        public static final int reviewDialog = R.layout.review_dialog;
        public static final int toolView = R.layout.tool_view;
    }

    /** 图片 */
    public static final class DrawableIds {
        /**
         * The three stamp drawables are told apart only by their numeric suffix, and their fields
         * keep the upper-case STAMP_n form, unlike the camel-cased option fields.
         */
        public static final int STAMP_0 = R.drawable.stamp_0;
        public static final int STAMP_1 = R.drawable.stamp_1;
        public static final int STAMP_2 = R.drawable.stamp_2;
        /**
         * Each option letter has a normal and a selected drawable. E alone adds an inactive one,
         * giving that option three possible looks.
         */
        public static final int optionANormal = R.drawable.option_a_normal;
        public static final int optionASelected = R.drawable.option_a_selected;
        public static final int optionBNormal = R.drawable.option_b_normal;
        public static final int optionBSelected = R.drawable.option_b_selected;
        public static final int optionCNormal = R.drawable.option_c_normal;
        public static final int optionCSelected = R.drawable.option_c_selected;
        public static final int optionDNormal = R.drawable.option_d_normal;
        public static final int optionDSelected = R.drawable.option_d_selected;
        public static final int optionEInactive = R.drawable.option_e_inactive;
        public static final int optionENormal = R.drawable.option_e_normal;
        public static final int optionESelected = R.drawable.option_e_selected;
        public static final int optionGNormal = R.drawable.option_g_normal;
        public static final int optionGSelected = R.drawable.option_g_selected;
        public static final int optionINormal = R.drawable.option_i_normal;
        public static final int optionISelected = R.drawable.option_i_selected;
    }

    /** 尺寸 */
    public static final class Dimens {
        /**
         * These are dimension resource ids, not sizes. Resources.getDimension or
         * getDimensionPixelSize must be applied to turn one into pixels for the current screen
         * density.
         */
        public static final int MARK_SIZE = R.dimen.mark_size;
        public static final int PEN_WIDTH = R.dimen.pen_width;
    }

    /** 样式 */
    public static final class Styles {
        /**
         * The style refers to R.style.Theme_Diy_Dialog; the dots of the XML style name become
         * underscores in the generated field.
         */
        public static final int dialogTheme = R.style.Theme_Diy_Dialog;
    }
}
