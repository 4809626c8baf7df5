/*
 * Holds one row of the personal-centre list as public mutable fields filled in by
 * PersonalCenterFragment, plus static click routing. handleItemClick maps menu numbers to actions.
 * 1 opens the password screen and 2 the phone flow. 3 checks for updates only when a new version
 * is flagged. 4 to 6 open web pages titled from string resources, and 8 asks before logging out.
 * Any other number does nothing.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.content.Context;
import android.text.TextUtils;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.base.BaseFragmentActivity;
import com.solmerel.future.framework.ui.loadingview.LoadingView;
import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.login.LoginActivity;
import com.solmerel.future.teacher.ui.update.UpdateInfo;
import com.solmerel.future.teacher.ui.update.UpdateController;
import com.solmerel.future.teacher.ui.update.UpdateListener;
import com.solmerel.future.teacher.ui.view.OpenWebActivity;
import app.teacher.util.AppActions;

public class PersonalItem {
    /**
     * Row kinds; itemType holds one of these, fixed by the constructor.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_MENU = 1;
    public static final int TYPE_VERSION = 2;
    public static final int TYPE_SPACE = 3;
    public static final int TYPE_LOGOUT = 4;

    public int itemType;
    /**
     * Stays 0 for rows built without a title, such as the header, logout and space rows.
     */
    public int titleRes = 0;
    public int iconRes;
    public int flags = 0;
    public String subtitle;
    public String note;
    public String hint;

    public PersonalItem(int type) {
        itemType = type;
    }

    /**
     * With no bound number, the change screen opens at once. Otherwise a reminder dialog quotes
     * the current number, and the screen opens only when the dialog is confirmed.
     */
    private static void changePhoneNumber(Context context) {
        if (TextUtils.isEmpty(UserManager.getInstance().getPhoneNumber())) {
            ChangePhoneNumberActivity.start(context);
            return;
        }
        DialogFactory.showDialog(context, context.getString(R.string.str_kindly_reminder),
                context.getString(R.string.str_cancal), context.getString(R.string.str_change_phone_number_pro), context.getString(R.string.str_current_phone_number_pro,
                        UserManager.getInstance().getPhoneNumber()), null, new DialogFactory.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        ChangePhoneNumberActivity.start(context);
                    }
                });
    }

    /**
     * Works only when the context implements LoadingView; any other context returns silently
     * without checking. The loading dialog shown first is dismissed by every listener callback,
     * and an accepted update also shows a toast that the download started.
     */
    private static void checkForUpdate(Context context) {
        LoadingView loading = null;
        if (context instanceof LoadingView) {
            loading = (LoadingView) context;
        }
        if (loading == null) {
            return;
        }
        loading.showLoadingDialog(context.getString(R.string.str_check_update));
        final LoadingView loadingView = loading;
        UpdateController controller = new UpdateController(context, true, new UpdateListener() {
            @Override
            public void onUpdateDismissed() {
                loadingView.dismissLoadingDialog();
            }

            @Override
            public void onUpdateCancelled(boolean force) {
                loadingView.dismissLoadingDialog();

            }

            @Override
            public void onUpdateAccepted(boolean force) {
                loadingView.dismissLoadingDialog();
                AppActions.showToastRes(context, R.string.str_update_download_start_pro);
            }

            @Override
            public void onNewVersionFound(UpdateInfo info) {
                loadingView.dismissLoadingDialog();
            }

            @Override
            public void onNoUpdate() {
                loadingView.dismissLoadingDialog();
            }

            @Override
            public void onCheckFailed(String message) {
                loadingView.dismissLoadingDialog();
            }
        }, false);
        controller.checkForUpdate();
    }

    public static void handleItemClick(Context context, int menu) {
        switch (menu) {
            case 1:
                ChangePasswordActivity.start(context);
                break;
            case 2:
                changePhoneNumber(context);
                break;
            case 3:
                // Does nothing when no new version is flagged, in line with the subtitle the list
                // shows for that case.
                if (UserManager.getInstance().isHasNewVersion()) {
                    checkForUpdate(context);
                }
                break;
            case 4:// 隐私协议
                String imprintUrl1 = "https://www.school-service.example/container/mobile/df_privacy.jsp";
                String privacy = context.getString(R.string.str_privacy_policy);
                OpenWebActivity.launch(context, imprintUrl1, privacy);
                break;
            case 5://关于我们
                String url = "https://ui.school-service.example/TeacherReport4M/report/about";
                String about = context.getString(R.string.str_about_us);
                OpenWebActivity.launch(context, url, about);
                break;
            case 6://注销说明
                String imprintUrl = "https://www.school-service.example/container/mobile/cancellation.jsp";
                String instructions = context.getString(R.string.str_instructions);
                OpenWebActivity.launch(context, imprintUrl, instructions);
                break;
            case 8: {
                // The button labels and the callback slot are in the reverse order of
                // changePhoneNumber's showDialog call.
                DialogFactory.showDialog(context, context.getString(R.string.str_kindly_reminder), context.getString(R.string.str_q_sure), context.getString(R.string.str_cancal),
                        context.getString(R.string.str_check_sure_exit), new DialogFactory.ButtonCallback() {
                            @Override
                            public void onConfirm() {
                                // On confirm, the login screen is started before the current
                                // activity finishes without animation, and then the key_last_login
                                // preference is set false. The cast requires the context to be a
                                // BaseFragmentActivity.
                                LoginActivity.start(context);
                                ((BaseFragmentActivity) context).finishNoAnim();
                                PreferenceUtils.putBoolean("key_last_login", Boolean.FALSE);
                            }
                        }, null);
            }
            break;
        }
    }
}
