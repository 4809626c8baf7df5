/*
 * Gives framework code one place to read the app's resource ids. Each nested class copies values
 * from the matching R class at class initialization, so the numbers always equal R's. Field names
 * match the R resource names exactly; only the nested class names differ from R's (Anim for anim,
 * Str for string, Id for id, and so on). Adding a resource here needs the same name to exist in R,
 * or R2 does not compile.
 */
package res;

import com.solmerel.future.teacher.R;

/**
 * 框架资源的编号，取自应用的 R
 */
public final class R2 {
    /**
     * No instances; only the static nested classes are used.
     */
    private R2() {
    }

    /**
     * Ids of animation resources.
     */
    public static final class Anim {
        public static final int finish_enter = R.anim.finish_enter;
        public static final int finish_exit = R.anim.finish_exit;
    }

    /**
     * Color resource id, not a color value; resolve it through Resources before drawing.
     */
    public static final class Color {
        public static final int popup_background = R.color.popup_background;
    }

    /**
     * Dimension resource ids; convert them to pixels through Resources, since these ints are ids,
     * not sizes.
     */
    public static final class Dimen {
        public static final int dialog_image_width = R.dimen.dialog_image_width;
        public static final int head_bar_height = R.dimen.head_bar_height;
        public static final int popup_height = R.dimen.popup_height;
        public static final int popup_width = R.dimen.popup_width;
    }

    /**
     * Drawable resource id. This nested Drawable is distinct from
     * android.graphics.drawable.Drawable, which R2 does not import.
     */
    public static final class Drawable {
        public static final int dialog_background_plain = R.drawable.dialog_background_plain;
    }

    /**
     * View ids that framework layouts and code share with the app's layouts.
     */
    public static final class Id {
        /**
         * The three choice ids belong together in the same group as dialog_triple_choice.
         */
        public static final int choice_first = R.id.choice_first;
        public static final int choice_second = R.id.choice_second;
        public static final int choice_third = R.id.choice_third;
        public static final int content_container = R.id.content_container;
        public static final int dialog_button_bar = R.id.dialog_button_bar;
        public static final int dialog_button_divider = R.id.dialog_button_divider;
        public static final int dialog_close_area = R.id.dialog_close_area;
        public static final int dialog_container = R.id.dialog_container;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_icon = R.id.dialog_icon;
        public static final int dialog_image_message = R.id.dialog_image_message;
        public static final int dialog_message = R.id.dialog_message;
        public static final int dialog_negative = R.id.dialog_negative;
        public static final int dialog_positive = R.id.dialog_positive;
        public static final int dialog_title = R.id.dialog_title;
        /**
         * head_view, list_view and prompt_view are the same R ids that other code in the app looks
         * up by R directly.
         */
        public static final int head_view = R.id.head_view;
        public static final int item_text = R.id.item_text;
        public static final int list_view = R.id.list_view;
        /**
         * The four photo ids belong together in the same group as dialog_photo_picker.
         */
        public static final int photo_album = R.id.photo_album;
        public static final int photo_camera = R.id.photo_camera;
        public static final int photo_cancel = R.id.photo_cancel;
        public static final int photo_cancel_divider = R.id.photo_cancel_divider;
        public static final int prompt_view = R.id.prompt_view;
        public static final int root_layout = R.id.root_layout;
        public static final int toolbar_layout = R.id.toolbar_layout;
        public static final int web_view = R.id.web_view;
    }

    /**
     * Layout resource ids.
     */
    public static final class Layout {
        public static final int activity_web_detail = R.layout.activity_web_detail;
        public static final int activity_web_link = R.layout.activity_web_link;
        public static final int activity_with_title = R.layout.activity_with_title;
        /**
         * The cancelable variant is a separate layout with its own id.
         */
        public static final int dialog_action_message = R.layout.dialog_action_message;
        public static final int dialog_action_message_cancelable = R.layout.dialog_action_message_cancelable;
        public static final int dialog_custom = R.layout.dialog_custom;
        public static final int dialog_image = R.layout.dialog_image;
        public static final int dialog_message_content = R.layout.dialog_message_content;
        public static final int dialog_photo_picker = R.layout.dialog_photo_picker;
        public static final int dialog_triple_choice = R.layout.dialog_triple_choice;
        public static final int item_drop_down = R.layout.item_drop_down;
        public static final int page_loading = R.layout.page_loading;
        public static final int popup_drop_down = R.layout.popup_drop_down;
    }

    /**
     * Named Str because a nested class named String would shadow java.lang.String throughout R2.
     */
    public static final class Str {
        public static final int dialog_acknowledge = R.string.dialog_acknowledge;
        public static final int dialog_cancel = R.string.dialog_cancel;
        public static final int dialog_confirm = R.string.dialog_confirm;
        public static final int loading = R.string.loading;
    }

    /**
     * Style resource ids, used as themes or window animations.
     */
    public static final class Style {
        public static final int dialog_bottom_animation = R.style.dialog_bottom_animation;
        public static final int dialog_theme = R.style.dialog_theme;
        public static final int popup_animation = R.style.popup_animation;
    }
}
