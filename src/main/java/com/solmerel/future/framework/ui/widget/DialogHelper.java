/*
 * Builds ActionDialogs from the same dialog_custom layout that DialogFactory uses; each one plays
 * the Effectstype.Fliph effect when it appears. The public shortcuts inflate a message layout, set
 * its text, then hand the view, the button labels and the ActionCallbacks to one of three private
 * builders before calling show(). Unlike DialogFactory, a button tap always dismisses the dialog
 * before its callback, and the title view is left in its layout default when no title is given.
 * All methods are static synchronized on this class.
 */
package com.solmerel.future.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmerel.future.framework.ui.effects.AnimationEffect;
import com.solmerel.future.framework.ui.effects.Effectstype;
import res.R2;


public abstract class DialogHelper {

    /**
     * 根据传入的View决定内容，可带title
     */
    private static synchronized ActionDialog createViewDialog(Context context, String title, View view) {
        // Only a non-null, non-empty title is written into the title view.
        ActionDialog dialog = new ActionDialog(context);
        if (title != null && !"".equals(title)) {
            TextView titleTextView = (TextView) dialog.findViewById(R2.Id.dialog_title);
            titleTextView.setText(title);
        }
        // Hides the button bar entirely; showTripleChoiceDialog supplies its own choice views in
        // the content instead.
        dialog.setOptionalVisible(false);
        dialog.setContent(view);
        return dialog;
    }

    /**
     * 基本的Dialog,传入的View，下方两个按钮
     */
    private static synchronized ActionDialog createActionDialog(Context context,
                                                                String positive, ActionCallback positiveCallback,
                                                                String negative, ActionCallback negativeCallback, View view) {

        // A null label hides that button; callbacks may be null, in which case the button only
        // closes the dialog.
        ActionDialog dialog = new ActionDialog(context);
        dialog.setupPositive(positive, positiveCallback);
        dialog.setupNegative(negative, negativeCallback);
        dialog.setContent(view);
        return dialog;
    }

    /**
     * 同样样式，可以加标题
     */
    private static synchronized ActionDialog createTitledActionDialog(Context context, String title,
                                                                      String positive, ActionCallback positiveCallback,
                                                                      String negative, ActionCallback negativeCallback,
                                                                      View view) {

        ActionDialog dialog = new ActionDialog(context);

        if (title != null && !"".equals(title)) {
            TextView titleTextView = (TextView) dialog.findViewById(R2.Id.dialog_title);
            titleTextView.setText(title);
        }

        dialog.setupPositive(positive, positiveCallback);
        dialog.setupNegative(negative, negativeCallback);
        dialog.setContent(view);
        return dialog;
    }

    /**
     * Uses the dialog_action_message layout and always makes the dialog cancelable.
     */
    public static synchronized ActionDialog showCancelableDialog(Context context, String title,
                                                                 String positive, String negative,
                                                                 String message,
                                                                 ActionCallback listener, ActionCallback dismissListener) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View reminderView = layoutInflater.inflate(R2.Layout.dialog_action_message, null);
        TextView reminderText = (TextView) reminderView.findViewById(R2.Id.dialog_message);
        reminderText.setText(message);

        ActionDialog dialog = createTitledActionDialog(context,
                title, positive, listener, negative, dismissListener, reminderView);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }


    /**
     * 显示dialog，可设置能否取消
     */
    public static synchronized ActionDialog showDialogWithCancelable(Context context, String title,
                                                                     String positive, String negative,
                                                                     String message,
                                                                     ActionCallback listener, ActionCallback dismissListener,
                                                                     Boolean cancelable) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Uses the dialog_action_message_cancelable layout. The Boolean cancelable is unboxed at
        // setCancelable, so null throws NullPointerException.
        View reminderView = layoutInflater.inflate(R2.Layout.dialog_action_message_cancelable, null);
        TextView reminderText = (TextView) reminderView.findViewById(R2.Id.dialog_message);
        reminderText.setText(message);

        ActionDialog dialog = createTitledActionDialog(context,
                title, positive, listener, negative, dismissListener, reminderView);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    // =================================================================================
    // ======  Shortcut 快捷方式，方便调用
    // =================================================================================

    public static synchronized void showMessageRes(Context context, int messageRes) {
        showMessage(context, context.getString(messageRes));
    }

    public static synchronized void showConfirmRes(Context context, int messageRes, ActionCallback onConfirm,
                                                   ActionCallback onCancel) {
        showConfirm(context, context.getString(messageRes), onConfirm, onCancel);
    }


    public static synchronized void showMessage(Context context, String message) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View reminderView = layoutInflater.inflate(R2.Layout.dialog_message_content, null);
        TextView reminderText = (TextView) reminderView.findViewById(R2.Id.dialog_message);
        reminderText.setText(message);
        // Puts the confirm label on the positive button with no callback and hides the negative
        // button, so the only button just closes the dialog.
        ActionDialog dialog = createActionDialog(context, context.getString(R2.Str.dialog_confirm),
                null, null, null, reminderView);
        dialog.show();
    }

    public static synchronized void showMessageWithAction(Context context, String message, ActionCallback onConfirm) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View reminderView = layoutInflater.inflate(R2.Layout.dialog_message_content, null);
        TextView reminderText = (TextView) reminderView.findViewById(R2.Id.dialog_message);
        reminderText.setText(message);
        // Like showMessage, but onConfirm runs after the single button dismisses the dialog.
        ActionDialog dialog = createActionDialog(context, context.getString(R2.Str.dialog_confirm),
                onConfirm, null, null, reminderView);
        dialog.show();
    }

    public static synchronized void showConfirm(Context context, String message, ActionCallback onConfirm,
                                                ActionCallback onCancel) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View reminderView = layoutInflater.inflate(R2.Layout.dialog_message_content, null);
        TextView reminderText = (TextView) reminderView.findViewById(R2.Id.dialog_message);
        reminderText.setText(message);
        // Confirm on the positive button calls onConfirm, and cancel on the negative button calls
        // onCancel.
        ActionDialog dialog = createActionDialog(context, context.getString(R2.Str.dialog_confirm),
                onConfirm, context.getString(R2.Str.dialog_cancel), onCancel, reminderView);
        dialog.show();
    }

    /**
     * 使用SpannableStringBuilder显示带格式的文字
     */
    public static synchronized void showRichMessage(Context context, String title, SpannableStringBuilder message,
                                                    ActionCallback onConfirm) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View reminderView = layoutInflater.inflate(R2.Layout.dialog_message_content, null);
        TextView reminderText = (TextView) reminderView.findViewById(R2.Id.dialog_message);
        // A SpannableStringBuilder keeps its spans when passed to setText, so styled text shows as
        // formatted.
        reminderText.setText(message);
        // The single button label is a fixed literal here, not a string resource.
        ActionDialog dialog = createTitledActionDialog(context,
                title, "知道了", onConfirm, null, null, reminderView);
        dialog.show();
    }

    /**
     * 在界面上显示三个选项。
     */
    public static synchronized ActionDialog showTripleChoiceDialog(Context context, String title, String message,
                                                                   ActionCallback confirm, ActionCallback cancel, ActionCallback original, Boolean isCancelAble) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R2.Layout.dialog_triple_choice, null);
        TextView reminderText = (TextView) view.findViewById(R2.Id.dialog_message);

        reminderText.setText(message);
        // dialog is final so the click listeners below can capture it and dismiss it.
        final ActionDialog dialog = createViewDialog(context, title, view);
        view.findViewById(R2.Id.choice_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (confirm != null) {
                    confirm.onConfirm();
                }
            }
        });
        view.findViewById(R2.Id.choice_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onConfirm();
                }
            }
        });
        view.findViewById(R2.Id.choice_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (original != null) {
                    original.onConfirm();
                }
            }
        });

        dialog.setCancelable(isCancelAble);
        dialog.show();
        return dialog;
    }

    /**
     * Buttons here call only onConfirm; every method is an empty default, so a subclass overrides
     * only what it needs.
     */
    public static abstract class ActionCallback {
        public void onConfirm() {

        }

        public void onItem(String text, int index) {

        }

        public void onCheck(boolean isOn) {

        }

    }

    /**
     * Dialog built from dialog_custom whose parts are looked up once in the constructor; only the
     * enclosing DialogHelper can reach the private setup methods.
     */
    public static class ActionDialog extends Dialog {

        private Button positiveButton;
        private Button negativeButton;
        private LinearLayout contentContainer;
        /**
         * Holds the button bar; setOptionalVisible shows or hides it.
         */
        private LinearLayout optionalContainer;
        private View contentView;

        protected ActionDialog(Context context) {
            super(context, R2.Style.dialog_theme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // view is final so the show listener below can animate this root view.
            final View view = LayoutInflater.from(context).inflate(R2.Layout.dialog_custom, null);

            setContentView(view);
            positiveButton = (Button) findViewById(R2.Id.dialog_positive);
            negativeButton = (Button) findViewById(R2.Id.dialog_negative);
            contentContainer = (LinearLayout) findViewById(R2.Id.dialog_content);
            optionalContainer = (LinearLayout) findViewById(R2.Id.dialog_button_bar);
            // Each time the dialog is shown, the root view is made visible and the Fliph effect
            // plays on it for 400 ms.
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    view.setVisibility(View.VISIBLE);
                    AnimationEffect click = Effectstype.Fliph.getAnimator();
                    click.setDuration(400L);
                    click.playEffect(view);
                }
            });
        }


        private void setContent(View contentView) {
            // Clears the content area first, so calling this again replaces the view instead of
            // adding another one.
            contentContainer.removeAllViews();
            contentContainer.addView(contentView);
            this.contentView = contentView;
        }

        private void setOptionalVisible(boolean visible) {
            if (visible) {
                optionalContainer.setVisibility(View.VISIBLE);
            } else {
                optionalContainer.setVisibility(View.GONE);
            }
        }

        private void setupPositive(String positive, final ActionCallback callback) {
            if (positive == null) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positive);
                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Dismisses before the callback runs, so a callback can open another
                        // dialog without this one still on screen.
                        dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
            }
        }

        private void setupNegative(String negative, final ActionCallback callback) {
            if (negative == null) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negative);
                negativeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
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

        public Button getPositiveButton() {
            return positiveButton;
        }

        public Button getNegativeButton() {
            return negativeButton;
        }

    }


}
