/*
 * Builds and shows the app's standard dialogs from a single inflated layout. Most public methods
 * are shortcuts that fill in defaults and pass them down one chain: showDialog, then
 * showDialogNoListener, showDialogCancelable, showDialogFlags and finally showFullDialog, each
 * level fixing one more flag. showFullDialog inflates a message view, gets a CustomDialog from
 * buildDialog, applies the back-key, background, button-dismiss and cancel settings, then shows
 * it. Every method is static synchronized, so all of them share the lock on the class and only one
 * thread at a time runs any of them.
 */
package com.solmerel.future.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmerel.future.framework.core.AppManagers;
import res.R2;

public abstract class DialogFactory {

    /**
     * Wraps any view in a CustomDialog whose button bar and divider are replaced by a tappable
     * close area, so the user closes it by tapping there. It returns the dialog without calling
     * show(), so the caller must show it. With a null or empty title the title view keeps its
     * layout default instead of being hidden as buildDialog does.
     */
    public static synchronized CustomDialog showViewDialog(Context context, String title, View view) {
        CustomDialog dialog = new CustomDialog(context);
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = (TextView) dialog.findViewById(R2.Id.dialog_title);
            titleTextView.setText(title);
        }
        dialog.setContent(view);
        dialog.setupDismissArea();
        return dialog;
    }

    /**
     * 基本的Dialog,不带标题
     */
    private static synchronized CustomDialog buildDialogNoTitle(Context context,
                                                                String positive, ButtonCallback positiveCallback,
                                                                String negative, ButtonCallback negativeCallback, View view) {
        // A null title makes buildDialog hide the title view, and isSimple true keeps the layout's
        // default background.
        return buildDialog(context, null,
                positive, positiveCallback,
                negative, negativeCallback, view, true);
    }

    /**
     * 同样样式，可以加标题和调整背景图
     */
    private static synchronized CustomDialog buildDialog(Context context, String title,
                                                         String positive, ButtonCallback positiveCallback,
                                                         String negative, ButtonCallback negativeCallback,
                                                         View view, boolean isSimple) {

        CustomDialog dialog = new CustomDialog(context);

        // TextUtils.isEmpty treats null and "" alike; either one sets the title view to GONE so it
        // takes no space.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = (TextView) dialog.findViewById(R2.Id.dialog_title);
            titleTextView.setText(title);
        } else {
            dialog.findViewById(R2.Id.dialog_title)
                    .setVisibility(View.GONE);
        }

        // A null label hides that button. For example, positive null with negative "OK" gives a
        // one-button dialog whose only button is the negative one.
        dialog.setupPositive(positive, positiveCallback);
        dialog.setupNegative(negative, negativeCallback);
        dialog.setContent(view);
        // With isSimple true the layout's default background stays; with false the container gets
        // dialog_background_plain.
        if (!isSimple) {
            dialog.setRootBackground(R2.Drawable.dialog_background_plain);
        }
        return dialog;
    }

    /**
     * 所有封装的主要接口，其余的方法尽量通过组合这个方法，
     * 尽量减少接口的数量
     */
    public static synchronized CustomDialog showDialog(Context context, String title,
                                                       String positive, String negative,
                                                       String message,
                                                       ButtonCallback listener, ButtonCallback dismissListener) {
        // Fixes cancelable to true and passes no dismiss listener. listener drives the positive
        // button and dismissListener drives the negative button, and both are called through
        // onConfirm.
        return showDialogNoListener(context,
                title, positive, negative, message, listener, dismissListener,
                true);
    }

    /**
     * showDialog，最后一个参数是dialog消失时的监听
     */
    public static synchronized CustomDialog showDialogWithDismiss(Context context, String title,
                                                                  String positive, String negative,
                                                                  String message,
                                                                  ButtonCallback listener, ButtonCallback dismissListener,
                                                                  DialogInterface.OnDismissListener onDismissListener) {
        // Same as showDialog, but attaches onDismissListener, which Dialog calls on every
        // dismissal, whether from a button or from cancelling.
        return showDialogCancelable(context,
                title, positive, negative, message, listener, dismissListener,
                onDismissListener,
                true);

    }

    public static synchronized CustomDialog showDialogCancelable(Context context, String title,
                                                                 String positive, String negative,
                                                                 String message,
                                                                 ButtonCallback listener, ButtonCallback dismissListener,
                                                                 DialogInterface.OnDismissListener onDismissListener,
                                                                 boolean cancelable) {

        // Fixes returnKeyDown to false, so no logout-on-back handler is installed, and isSimple to
        // true, so the default background is kept.
        return showDialogFlags(context,
                title, positive, negative, message, listener, dismissListener,
                onDismissListener, cancelable, false, true);
    }

    public static synchronized CustomDialog showDialogFlags(Context context, String title,
                                                            String positive, String negative,
                                                            String message,
                                                            ButtonCallback listener, ButtonCallback dismissListener,
                                                            DialogInterface.OnDismissListener onDismissListener, boolean cancelable,
                                                            boolean returnKeyDown, boolean isSimple) {
        // Fixes isCancelAt to true, so a tap on either button dismisses the dialog before its
        // callback runs.
        return showFullDialog(context,
                title, positive, negative, message, listener, dismissListener,
                onDismissListener, cancelable, returnKeyDown, isSimple, true);
    }

    public static synchronized CustomDialog showFullDialog(Context context, String title,
                                                           String positive, String negative,
                                                           String message,
                                                           ButtonCallback listener, ButtonCallback dismissListener,
                                                           DialogInterface.OnDismissListener onDismissListener, boolean cancelable,
                                                           boolean returnKeyDown, boolean isSimple, boolean isCancelAt) {
        // The message goes into its own inflated view, which buildDialog places in the content
        // area; a null message leaves the text empty.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View reminderView = layoutInflater.inflate(R2.Layout.dialog_message_content, null);
        TextView reminderText = (TextView) reminderView.findViewById(R2.Id.dialog_message);
        reminderText.setText(message);

        // isSimple is passed as true here so the background is decided only once, below, from this
        // method's own isSimple.
        CustomDialog dialog = buildDialog(context,
                title, positive, listener, negative, dismissListener, reminderView, true);
        // With returnKeyDown, the back key dismisses the dialog, calls logout on the AppManagers
        // instance and returns true to consume the key. Any other key returns false and gets the
        // default handling.
        if (returnKeyDown) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        AppManagers.getInstance().logout();
                        return true;
                    }
                    return false;
                }
            });
        }

        if (!isSimple) {
            dialog.setRootBackground(R2.Drawable.dialog_background_plain);
        }
        // Passing false keeps the dialog open after a button tap, leaving the caller to dismiss it
        // through the returned reference.
        dialog.setCancelOnButton(isCancelAt);
        // Dialog hands keys to its OnKeyListener before its own cancel handling, so the back-key
        // listener above runs even when cancelable is false.
        dialog.setCancelable(cancelable);
        // A null listener clears any dismiss listener; the shortcut methods pass null.
        dialog.setOnDismissListener(onDismissListener);
        // All settings are applied before show(), so the dialog appears already in its final
        // state.
        dialog.show();
        return dialog;
    }

    /**
     * showDialogWithKeyBack 显示dialog，并支持按返回键
     */
    public static synchronized CustomDialog showDialogWithKeyBack(Context context, String title,
                                                                  String positive, String negative,
                                                                  String message,
                                                                  ButtonCallback listener, ButtonCallback dismissListener,
                                                                  Boolean returnKeyDown) {

        // The Boolean returnKeyDown is unboxed here, so passing null throws NullPointerException.
        // cancelable and isSimple are both fixed to true.
        return showDialogFlags(context,
                title, positive, negative, message, listener, dismissListener,
                null, true, returnKeyDown, true);
    }

    /**
     * showDialogNoListener :显示dialog,不要监听
     */
    public static synchronized CustomDialog showDialogNoListener(Context context, String title,
                                                                 String positive, String negative,
                                                                 String message,
                                                                 ButtonCallback listener, ButtonCallback dismissListener,
                                                                 boolean cancelable) {

        // Ends the dismiss-listener chain with null.
        return showDialogCancelable(context,
                title, positive, negative, message, listener, dismissListener,
                null, cancelable);
    }

    public static synchronized CustomDialog showDialogFlagged(Context context, String title,
                                                              String positive, String negative,
                                                              String message,
                                                              boolean isSimple,
                                                              ButtonCallback listener, ButtonCallback dismissListener) {

        // The caller chooses the background through isSimple, while cancelable stays true and no
        // back-key handler is installed.
        return showDialogFlags(context,
                title, positive, negative, message, listener, dismissListener,
                null, true, false, isSimple);
    }

    // =================================================================================
    // ======  Shortcut 快捷方式，方便调用
    // =================================================================================

    public static synchronized void showMessageRes(Context context, int messageRes) {
        // Resolves the string resource, then shows it as a one-button message through showMessage.
        showMessage(context, context.getString(messageRes));
    }

    public static synchronized void showConfirmRes(Context context, int messageRes, ButtonCallback onConfirm,
                                                   ButtonCallback onCancel) {
        showConfirm(context, context.getString(messageRes), onConfirm, onCancel);
    }

    /**
     * Builds an ImageDialog directly instead of going through showFullDialog, so there is no
     * cancelable setting and no back-key handler, and the dialog is not returned. appearence
     * labels the positive button, which calls listener, and originInvite labels the negative
     * button, which calls dismissListener. A null label hides its button.
     */
    public static synchronized void showImageDialog(Context context, int icon, String message,
                                                    String appearence,
                                                    String originInvite, boolean isSimple,
                                                    ButtonCallback listener, ButtonCallback dismissListener) {
        ImageDialog dialog = new ImageDialog(context);
        dialog.setupPositive(appearence, listener);
        dialog.setupNegative(originInvite, dismissListener);
        dialog.setMessage(message);
        dialog.setIcon(icon);
        if (!isSimple) {
            dialog.setRootBackground(R2.Drawable.dialog_background_plain);
        }
        dialog.show();
    }


    public static synchronized void showMessage(Context context, String message) {
        // Only the negative slot gets a label, so the dialog has a single confirm-labelled button;
        // with its callback null, a tap just closes the dialog.
        showDialog(context, null, null, context.getString(R2.Str.dialog_confirm), message, null, null);
    }

    public static synchronized void showMessageWithCallback(Context context, String message, ButtonCallback onConfirm) {
        // onConfirm is attached to the single negative-slot button, so it runs after that button
        // has dismissed the dialog.
        showDialog(context, null, null, context.getString(R2.Str.dialog_confirm), message, null, onConfirm);
    }

    public static synchronized void showConfirm(Context context, String message, ButtonCallback onConfirm,
                                                ButtonCallback onCancel) {
        // Gives two buttons: confirm on the positive side calls onConfirm, and cancel on the
        // negative side calls onCancel.
        showDialog(context, null, context.getString(R2.Str.dialog_confirm), context.getString(R2.Str.dialog_cancel),
                message, onConfirm, onCancel);
    }

    /**
     * 在下方提供确认按钮
     */
    public static synchronized void showTitledDialog(Context context, String message, String confirmText,
                                                     ButtonCallback onConfirm) {
        // confirmText labels the single negative-slot button, and the title stays hidden.
        showDialog(context, null, null, confirmText, message, null, onConfirm);
    }

    public static synchronized void showLabeledDialog(Context context, String title, String message,
                                                      String content,

                                                      ButtonCallback onConfirm) {
        // content is the button label and message is the body; unlike showTitledDialog, a title is
        // shown.
        showDialog(context, title, null, content, message, null, onConfirm);
    }

    public static synchronized void showLabeledDialogFlag(Context context, String title, String message,
                                                          String content,

                                                          ButtonCallback onConfirm, boolean cancelable) {
        // Same as showLabeledDialog, except that it calls showDialogFlags directly so the caller
        // can choose cancelable.
        showDialogFlags(context, title, null, content, message, null, onConfirm, null, cancelable, false, true);
    }

    public static synchronized void showNotice(Context context, String message, ButtonCallback onConfirm) {
        // Like showMessageWithCallback, but the lone button uses the dialog_acknowledge string.
        showDialog(context, null, null, context.getString(R2.Str.dialog_acknowledge), message, null, onConfirm);
    }

    public static synchronized void showSimpleMessage(Context context, String message) {
        showTitledMessage(context, null, message);
    }

    /**
     * 在上方显示标题信息
     */
    public static synchronized void showTitledMessage(Context context, String title, String message) {
        // Both button labels are null, so the dialog has no buttons and closes only by being
        // cancelled, for example with the back key, since cancelable is true.
        showDialog(context, title, null, null, message, null, null);
    }


    /**
     * Every button in this file calls onConfirm. All three methods are empty defaults, so a
     * subclass overrides only the ones it needs.
     */
    public static abstract class ButtonCallback {
        public void onConfirm() {

        }

        public void onItem(String text, int index) {

        }

        public void onCheck(boolean isOn) {

        }

    }


    /**
     * Wraps the dialog_custom layout. The constructor looks up each part once and keeps it in a
     * field, and the private setup methods, reachable only from DialogFactory, fill those parts
     * in.
     */
    public static class CustomDialog extends Dialog {

        /**
         * When true (the default), a button tap dismisses the dialog before its callback runs;
         * when false, only the callback runs. The click handlers read this at click time, so a
         * change made after setup still takes effect.
         */
        private boolean cancelOnButton = true;

        private LinearLayout container;
        private Button positive;
        private Button negative;
        private LinearLayout content;
        /**
         * Holds the button bar, not the dialog; setupDismissArea hides it.
         */
        private LinearLayout dialog;
        private View contentView;
        /**
         * Holds the divider above the buttons; it is hidden together with the bar.
         */
        private View contentContainer;
        /**
         * Holds the tappable close area, which only setupDismissArea makes visible.
         */
        private RelativeLayout root;

        protected CustomDialog(Context context) {
            // FEATURE_NO_TITLE has to be requested before setContentView, or Dialog throws; the
            // layout supplies its own title view.
            super(context, R2.Style.dialog_theme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R2.Layout.dialog_custom, null);
            setContentView(view);

            container = (LinearLayout) findViewById(R2.Id.dialog_container);
            positive = (Button) findViewById(R2.Id.dialog_positive);
            negative = (Button) findViewById(R2.Id.dialog_negative);
            content = (LinearLayout) findViewById(R2.Id.dialog_content);
            dialog = (LinearLayout) findViewById(R2.Id.dialog_button_bar);
            contentContainer = findViewById(R2.Id.dialog_button_divider);
            root = (RelativeLayout) findViewById(R2.Id.dialog_close_area);
        }

        private void setContent(View contentView) {
            // Clears the content area first, so a second call replaces the view instead of adding
            // another one.
            content.removeAllViews();
            content.addView(contentView);
            this.contentView = contentView;
        }

        private void setupPositive(String positive, final ButtonCallback callback) {
            if (positive == null) {
                this.positive.setVisibility(View.GONE);
            } else {
                this.positive.setVisibility(View.VISIBLE);
                this.positive.setText(positive);
                this.positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (cancelOnButton) {
                            dismiss();
                        }
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
            }
        }

        /**
         * Removes the button row and divider, then shows the close area and makes a tap on it
         * dismiss the dialog.
         */
        private void setupDismissArea() {
            this.dialog.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            root.setVisibility(View.VISIBLE);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        private void setupNegative(String negative, final ButtonCallback callback) {
            if (negative == null) {
                this.negative.setVisibility(View.GONE);
            } else {
                this.negative.setVisibility(View.VISIBLE);
                this.negative.setText(negative);
                this.negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cancelOnButton) {
                            dismiss();
                        }
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
            }
        }

        public View getContentView() {
            return contentView;
        }

        /**
         * Exposes the buttons so callers can restyle or relabel them after the dialog is built.
         */
        public Button getPositiveButton() {
            return positive;
        }

        public Button getNegativeButton() {
            return negative;
        }

        public void setRootBackground(int id) {
            container.setBackgroundResource(id);
        }

        public void setCancelOnButton(boolean cancelOnButton) {
            this.cancelOnButton = cancelOnButton;
        }
    }

    /**
     * Variant built from dialog_image, with an icon and a message above two buttons. Unlike
     * CustomDialog, its button taps always dismiss before running the callback, and its setters
     * are public.
     */
    public static class ImageDialog extends Dialog {
        private ImageView imageView;
        private TextView messageView;
        private Button positive;
        private Button negative;

        protected ImageDialog(Context context) {
            super(context, R2.Style.dialog_theme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R2.Layout.dialog_image, null);
            setContentView(view);
            // Sets the window width to a fixed dimension after setContentView, overriding the
            // default so the dialog keeps a constant width.
            Window window = this.getWindow();
            WindowManager.LayoutParams lParams = window.getAttributes();
            // 固定对话框宽度
            lParams.width = this.getContext().getResources()
                    .getDimensionPixelSize(R2.Dimen.dialog_image_width);
            window.setAttributes(lParams);

            imageView = (ImageView) findViewById(R2.Id.dialog_icon);
            messageView = (TextView) findViewById(R2.Id.dialog_image_message);
            positive = (Button) findViewById(R2.Id.dialog_positive);
            negative = (Button) findViewById(R2.Id.dialog_negative);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }

        public void setRootBackground(int id) {
            // Looks up the container on every call instead of keeping it in a field.
            View container = findViewById(R2.Id.dialog_container);
            container.setBackgroundResource(id);
        }

        public void setIcon(int id) {
            imageView.setImageResource(id);
        }

        public void setupPositive(String positive, final ButtonCallback callback) {
            if (positive == null) {
                this.positive.setVisibility(View.GONE);
            } else {
                this.positive.setVisibility(View.VISIBLE);
                this.positive.setText(positive);
                this.positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ImageDialog.this.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
            }
        }

        public void setupNegative(String negative, final ButtonCallback callback) {
            if (negative == null) {
                this.negative.setVisibility(View.GONE);
            } else {
                this.negative.setVisibility(View.VISIBLE);
                this.negative.setText(negative);
                this.negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImageDialog.this.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
            }
        }

    }
}
