/*
 * Gives the marking module one place to read the app's resource ids. Each nested class copies
 * values from R at class initialization, grouped by resource type. Most field names match the R
 * names exactly, but several are camelCase aliases of snake_case resources, so a search for the
 * field name will not find the resource.
 */
package res;

import com.solmerel.future.teacher.R;

/**
 * 阅卷模块用到的资源编号，取自应用的 R（编译期常量，可用于 switch）
 */
public final class ResourceIds {
    /**
     * No instances; only the static nested classes are used.
     */
    private ResourceIds() {
    }

    /** 控件 id */
    public static final class ViewIds {
        /**
         * The add, reduce, default and custom type buttons and items belong together with
         * type_options_panel.
         */
        public static final int add_type_button = R.id.add_type_button;
        public static final int add_type_item = R.id.add_type_item;
        public static final int arbitrate_icon = R.id.arbitrate_icon;
        public static final int arrow_icon = R.id.arrow_icon;
        public static final int auto_commit_label = R.id.auto_commit_label;
        public static final int auto_commit_switch = R.id.auto_commit_switch;
        /**
         * Order inside this class has no effect; each value comes only from the R field it names.
         */
        public static final int back_button = R.id.back_button;
        public static final int bottom_background = R.id.bottom_background;
        public static final int btn_home = R.id.btn_home;
        public static final int btn_more = R.id.btn_more;
        public static final int card_background = R.id.card_background;
        public static final int category_text = R.id.category_text;
        public static final int clear_button = R.id.clear_button;
        public static final int confirm_button = R.id.confirm_button;
        public static final int content_view = R.id.content_view;
        public static final int custom_type_item = R.id.custom_type_item;
        public static final int default_type_button = R.id.default_type_button;
        public static final int default_type_item = R.id.default_type_item;
        public static final int et_content = R.id.et_content;
        public static final int exam_grade = R.id.exam_grade;
        public static final int exam_name = R.id.exam_name;
        public static final int exam_time = R.id.exam_time;
        public static final int first_icon = R.id.first_icon;
        /**
         * Field names differ from the resources: historyTab, historyTabIcon and historyTabText
         * read history_tab, history_tab_icon and history_tab_text.
         */
        public static final int historyTab = R.id.history_tab;
        public static final int historyTabIcon = R.id.history_tab_icon;
        public static final int historyTabText = R.id.history_tab_text;
        public static final int invert_order_icon = R.id.invert_order_icon;
        public static final int invert_order_item = R.id.invert_order_item;
        public static final int item_root = R.id.item_root;
        public static final int iv_done = R.id.iv_done;
        public static final int iv_edit = R.id.iv_edit;
        public static final int iv_mark = R.id.iv_mark;
        public static final int iv_mark_button = R.id.iv_mark_button;
        public static final int iv_setting = R.id.iv_setting;
        public static final int landscape_switch = R.id.landscape_switch;
        public static final int layout_select = R.id.layout_select;
        public static final int line_first_panel = R.id.line_first_panel;
        public static final int line_second_panel = R.id.line_second_panel;
        /**
         * line_tab_1 to line_tab_4 share their index with tab_N and tv_tab_N below.
         */
        public static final int line_tab_1 = R.id.line_tab_1;
        public static final int line_tab_2 = R.id.line_tab_2;
        public static final int line_tab_3 = R.id.line_tab_3;
        public static final int line_tab_4 = R.id.line_tab_4;
        public static final int ll_more = R.id.ll_more;
        /**
         * Field names differ from the resources: markingTab, markingTabIcon and markingTabText
         * read marking_tab, marking_tab_icon and marking_tab_text.
         */
        public static final int markingTab = R.id.marking_tab;
        public static final int markingTabIcon = R.id.marking_tab_icon;
        public static final int markingTabText = R.id.marking_tab_text;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_status = R.id.progress_status;
        public static final int progress_text = R.id.progress_text;
        public static final int progress_total = R.id.progress_total;
        public static final int reduce_toggle_button = R.id.reduce_toggle_button;
        public static final int reduce_type_button = R.id.reduce_type_button;
        public static final int reduce_type_item = R.id.reduce_type_item;
        public static final int rv_panel_list = R.id.rv_panel_list;
        public static final int score_chip_list = R.id.score_chip_list;
        public static final int second_icon = R.id.second_icon;
        public static final int session_background = R.id.session_background;
        public static final int session_divider = R.id.session_divider;
        public static final int session_list = R.id.session_list;
        public static final int session_root = R.id.session_root;
        public static final int session_subject = R.id.session_subject;
        public static final int spinner_topic = R.id.spinner_topic;
        public static final int state_text = R.id.state_text;
        public static final int status_background = R.id.status_background;
        public static final int status_text = R.id.status_text;
        /**
         * step_button_1 to step_button_7 are separate ids, not a range. Code that loops over them
         * must list each id, since R does not promise consecutive values.
         */
        public static final int step_button_1 = R.id.step_button_1;
        public static final int step_button_2 = R.id.step_button_2;
        public static final int step_button_3 = R.id.step_button_3;
        public static final int step_button_4 = R.id.step_button_4;
        public static final int step_button_5 = R.id.step_button_5;
        public static final int step_button_6 = R.id.step_button_6;
        public static final int step_button_7 = R.id.step_button_7;
        public static final int step_buttons_container = R.id.step_buttons_container;
        public static final int subject_name = R.id.subject_name;
        /**
         * tab_1 to tab_4 pair with tv_tab_N and line_tab_N of the same index.
         */
        public static final int tab_1 = R.id.tab_1;
        public static final int tab_2 = R.id.tab_2;
        public static final int tab_3 = R.id.tab_3;
        public static final int tab_4 = R.id.tab_4;
        /**
         * tab_first_panel, line_first_panel, tab_second_panel, line_second_panel and
         * tv_second_panel form the two panel groups.
         */
        public static final int tab_first_panel = R.id.tab_first_panel;
        public static final int tab_second_panel = R.id.tab_second_panel;
        public static final int third_icon = R.id.third_icon;
        public static final int top_background = R.id.top_background;
        public static final int tv_avg_score = R.id.tv_avg_score;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_guide_land = R.id.tv_guide_land;
        public static final int tv_guide_port = R.id.tv_guide_port;
        public static final int tv_my_avg_score = R.id.tv_my_avg_score;
        public static final int tv_num = R.id.tv_num;
        public static final int tv_one_score = R.id.tv_one_score;
        public static final int tv_panel_list_item = R.id.tv_panel_list_item;
        public static final int tv_rank = R.id.tv_rank;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_score_chip = R.id.tv_score_chip;
        public static final int tv_second_panel = R.id.tv_second_panel;
        public static final int tv_tab_1 = R.id.tv_tab_1;
        public static final int tv_tab_2 = R.id.tv_tab_2;
        public static final int tv_tab_3 = R.id.tv_tab_3;
        public static final int tv_tab_4 = R.id.tv_tab_4;
        public static final int tv_three_score = R.id.tv_three_score;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_topic = R.id.tv_topic;
        public static final int tv_topic_index = R.id.tv_topic_index;
        public static final int tv_total_progress = R.id.tv_total_progress;
        public static final int tv_total_score = R.id.tv_total_score;
        public static final int tv_two_score = R.id.tv_two_score;
        public static final int type_options_panel = R.id.type_options_panel;
        /**
         * Field name viewPager reads R.id.view_pager.
         */
        public static final int viewPager = R.id.view_pager;
        public static final int zero_full_icon = R.id.zero_full_icon;
        public static final int zero_full_item = R.id.zero_full_item;
        /**
         * loading_layout, portrait_layout and landscape_layout are the three top-level layout ids
         * in this group.
         */
        public static final int loading_layout = R.id.loading_layout;
        public static final int portrait_layout = R.id.portrait_layout;
        public static final int landscape_layout = R.id.landscape_layout;
        /**
         * The score-filter and index-jump ids here come in input, container and button groups.
         */
        public static final int et_review_index = R.id.et_review_index;
        public static final int et_score_min = R.id.et_score_min;
        public static final int et_score_max = R.id.et_score_max;
        public static final int ll_score_filter = R.id.ll_score_filter;
        public static final int ll_index_jump = R.id.ll_index_jump;
        public static final int iv_score_search = R.id.iv_score_search;
        public static final int iv_index_jump = R.id.iv_index_jump;
        public static final int tv_score_tab = R.id.tv_score_tab;
        public static final int tv_index_tab = R.id.tv_index_tab;
        public static final int rv_review_record = R.id.rv_review_record;
        public static final int rv_mark_progress = R.id.rv_mark_progress;
    }

    /** 布局 */
    public static final class LayoutIds {
        public static final int activity_panel_set = R.layout.activity_panel_set;
        /**
         * Field name fragmentMarkingHome reads R.layout.fragment_marking_home.
         */
        public static final int fragmentMarkingHome = R.layout.fragment_marking_home;
        public static final int item_head_spinner = R.layout.item_head_spinner;
        public static final int item_history = R.layout.item_history;
        public static final int item_mark_progress = R.layout.item_mark_progress;
        public static final int item_mark_record = R.layout.item_mark_record;
        public static final int item_marking = R.layout.item_marking;
        public static final int item_marking_session = R.layout.item_marking_session;
        public static final int item_panel_list = R.layout.item_panel_list;
        public static final int item_recent_marking_more = R.layout.item_recent_marking_more;
        public static final int item_score_chip = R.layout.item_score_chip;
        public static final int view_arbitrate = R.layout.view_arbitrate;
        public static final int view_edit = R.layout.view_edit;
        public static final int view_head = R.layout.view_head;
        public static final int view_mark = R.layout.view_mark;
        public static final int view_panel_list = R.layout.view_panel_list;
        public static final int view_score_item = R.layout.view_score_item;
        /**
         * The two popup layouts are listed after the view layouts.
         */
        public static final int popup_review_record = R.layout.popup_review_record;
        public static final int popup_mark_progress = R.layout.popup_mark_progress;
    }

    /** 图片 */
    public static final class DrawableIds {
        public static final int arbitrate_progress = R.drawable.arbitrate_progress;
        public static final int arbitrate_row_background = R.drawable.arbitrate_row_background;
        public static final int bg_head_spinner = R.drawable.bg_head_spinner;
        public static final int bg_panel_list_item = R.drawable.bg_panel_list_item;
        /**
         * The normal and selected drawables come in pairs; code that swaps selection state should
         * use both ids of a pair.
         */
        public static final int bg_score_chip_normal = R.drawable.bg_score_chip_normal;
        public static final int bg_score_chip_selected = R.drawable.bg_score_chip_selected;
        public static final int bg_score_normal = R.drawable.bg_score_normal;
        public static final int bg_score_selected = R.drawable.bg_score_selected;
        public static final int check_off = R.drawable.check_off;
        public static final int check_on = R.drawable.check_on;
        /**
         * Field names differ: historyIconNormal, historyIconSelected and historyTabBackground read
         * history_icon_normal, history_icon_selected and history_tab_background.
         */
        public static final int historyIconNormal = R.drawable.history_icon_normal;
        public static final int historyIconSelected = R.drawable.history_icon_selected;
        public static final int historyTabBackground = R.drawable.history_tab_background;
        public static final int history_icon_first = R.drawable.history_icon_first;
        public static final int history_icon_second = R.drawable.history_icon_second;
        public static final int history_icon_third = R.drawable.history_icon_third;
        public static final int history_status_background = R.drawable.history_status_background;
        /**
         * ic_mark_type_0 to ic_mark_type_3 are separate ids; an index must be mapped to one of
         * them explicitly.
         */
        public static final int ic_mark_type_0 = R.drawable.ic_mark_type_0;
        public static final int ic_mark_type_1 = R.drawable.ic_mark_type_1;
        public static final int ic_mark_type_2 = R.drawable.ic_mark_type_2;
        public static final int ic_mark_type_3 = R.drawable.ic_mark_type_3;
        public static final int ic_score_bar = R.drawable.ic_score_bar;
        public static final int ic_score_board = R.drawable.ic_score_board;
        /**
         * Field names differ: markingIconNormal, markingIconSelected and markingTabBackground read
         * marking_icon_normal, marking_icon_selected and marking_tab_background.
         */
        public static final int markingIconNormal = R.drawable.marking_icon_normal;
        public static final int markingIconSelected = R.drawable.marking_icon_selected;
        public static final int markingTabBackground = R.drawable.marking_tab_background;
        public static final int marking_progress = R.drawable.marking_progress;
        public static final int marking_row_background = R.drawable.marking_row_background;
        public static final int option_normal_bg = R.drawable.option_normal_bg;
        public static final int recent_card_background = R.drawable.recent_card_background;
        public static final int step_normal_bg = R.drawable.step_normal_bg;
        public static final int step_selected_bg = R.drawable.step_selected_bg;
        public static final int switch_off = R.drawable.switch_off;
        public static final int switch_on = R.drawable.switch_on;
        public static final int type_normal_bg = R.drawable.type_normal_bg;
        public static final int type_selected_bg = R.drawable.type_selected_bg;
        /**
         * The lock tip background and the three mark-result icons come after the alphabetical part
         * of this group.
         */
        public static final int bg_lock_tip = R.drawable.bg_lock_tip;
        public static final int ic_mark_right = R.drawable.ic_mark_right;
        public static final int ic_mark_wrong = R.drawable.ic_mark_wrong;
        public static final int ic_mark_half_right = R.drawable.ic_mark_half_right;
    }

    /** 尺寸 */
    public static final class DimenIds {
        public static final int exam_name_size = R.dimen.exam_name_size;
        /**
         * Field name pageMargin reads R.dimen.page_margin.
         */
        public static final int pageMargin = R.dimen.page_margin;
        public static final int score_chip_width = R.dimen.score_chip_width;
        public static final int mark_view_size = R.dimen.mark_view_size;
        public static final int edit_view_width = R.dimen.edit_view_width;
        public static final int edit_view_height = R.dimen.edit_view_height;
        /**
         * score_item_width, score_item_height and score_item_margin size the same item and are
         * usually read together.
         */
        public static final int score_item_width = R.dimen.score_item_width;
        public static final int score_item_height = R.dimen.score_item_height;
        public static final int score_item_margin = R.dimen.score_item_margin;
    }
}
