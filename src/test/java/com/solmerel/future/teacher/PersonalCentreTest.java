/*
 * Tests the personal centre tab of MainActivity against the test server: the header, password and
 * phone changes, the version row, the web pages and logout. centre opens the tab and returns its
 * list, row scrolls to a position and waits for its holder, and dialog gives the newest dialog's
 * view for text checks. Tests change server data through server.state() and then assert both the
 * screen and what the server or preferences hold. Two of them restart the app through StartUpTest
 * to see which screen the next start opens. The helpers are static, so other tests can import
 * them.
 */
package com.solmerel.future.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.ValidationUtils;
import com.solmerel.future.teacher.main.MainActivity;
import com.solmerel.future.teacher.ui.login.LoginActivity;
import com.solmerel.future.teacher.ui.personal.center.ChangePasswordActivity;
import com.solmerel.future.teacher.ui.personal.center.ChangePhoneNumberActivity;
import com.solmerel.future.teacher.ui.update.DownloaderService;
import com.solmerel.future.teacher.ui.view.OpenWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.solmerel.future.teacher.MainScreenTest.mainScreen;
import static com.solmerel.future.teacher.MainScreenTest.shown;
import static com.solmerel.future.teacher.MainScreenTest.tapTab;
import static com.solmerel.future.teacher.SignInTest.toast;
import static com.solmerel.future.teacher.SignInTest.type;
import static com.solmerel.future.teacher.StartUpTest.opened;
import static com.solmerel.future.teacher.StartUpTest.shows;
import static com.solmerel.future.teacher.StartUpTest.tap;
import static com.solmerel.future.teacher.StartUpTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCentreTest extends StandInTest {

    /**
     * The tab at index 3 is the centre, and its shown fragment holds the list. The rows used below
     * are 0 header, 1 password, 2 phone, 3 version, 4 to 6 web pages and 8 logout.
     */
    static RecyclerView centre(MainActivity main) {
        tapTab(main, 3);
        return shown(main).getView().findViewById(R.id.list_view);
    }

    /**
     * Holders exist only for rows that are laid out, so the list is scrolled first and the wait
     * lasts until the holder appears.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only the latest dialog is returned, so a check must come right after the action that opens
     * the dialog it expects.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theHeaderShowsTheTeacherWithTheTenureFromTheServerAndTheAvatarTapItsMessage() {
        MainActivity main = mainScreen();
        // The role names are changed on the server after sign-in, so the header shows them only
        // after a reload. That is why the check waits, and why UserManager must hold the new value
        // too.
        server.state().teacher("zhanglin").roleNames = "任课教师,高一年级组长";
        View head = row(centre(main), 0);
        until(() -> shows(head, "角色:任课教师,高一年级组长"));
        assertTrue(shows(head, "张琳(zhanglin)") && shows(head, "晓学堂实验中学"));
        assertEquals("任课教师,高一年级组长", UserManager.getInstance().getTeacherUserInfo().getRoleNames());
        head.findViewById(R.id.img_head).performClick();
        // Tapping the avatar shows a message dialog rather than changing the image.
        assertTrue(shows(dialog(), "正在升级,暂时无法更新头像"));
    }

    @Test
    public void aPasswordChangeNeedsTheOldOneAndChangesWhatLogsInNext() throws Exception {
        MainActivity main = mainScreen();
        row(centre(main), 1).performClick();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, opened(ChangePasswordActivity.class)).setup().get();
        // The wrong current password is caught first, with a dialog, even though both new entries
        // match.
        type(change, R.id.edt_current_pwd, "teach124");
        type(change, R.id.edt_input_new_pwd, "fresh2025");
        type(change, R.id.edt_input_new_pwd_again, "fresh2025");
        change.findViewById(R.id.txt_sure).performClick();
        assertTrue(shows(dialog(), "当前密码输入有误"));
        type(change, R.id.edt_current_pwd, "teach123");
        // The current password is now right and the confirmation is blanked, so the second check,
        // the confirmation hint from ValidationUtils, is the one that fires.
        type(change, R.id.edt_input_new_pwd_again, "");
        change.findViewById(R.id.txt_sure).performClick();
        assertTrue(shows(dialog(), ValidationUtils.CONFIRM_PASSWORD_INVALID_HINT));
        type(change, R.id.edt_input_new_pwd_again, "fresh2025");
        change.findViewById(R.id.txt_sure).performClick();
        until(change::isFinishing);
        toast("新密码设置成功");
        // The server holds the new password once the screen finishes with its success toast.
        assertEquals("fresh2025", server.state().password("zhanglin"));

        StartUpTest.seenBefore();
        StartUpTest.launch();
        // After the change, a restart still goes straight to MainActivity.
        StartUpTest.started(MainActivity.class);
    }

    @Test
    public void aNewPhoneIsCheckedByCodeBoundAndShownInTheCentre() {
        MainActivity main = mainScreen();
        RecyclerView list = centre(main);
        row(list, 2).performClick();
        // The confirm dialog quotes the number bound at sign-in.
        assertTrue(shows(dialog(), "当前绑定的手机号为 13800000001，确定要更换吗？"));
        tap(dialog(), "更换");
        Activity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class, opened(ChangePhoneNumberActivity.class)).setup().get();
        View newPhone = change.findViewById(R.id.ll_input_phone_num);
        // The new-number field stays hidden until the password is verified; a wrong one only gives
        // a toast.
        assertFalse(newPhone.isShown());
        type(change, R.id.edt_input_password, "teach124");
        change.findViewById(R.id.txt_operation).performClick();
        toast("密码错误");
        assertFalse(newPhone.isShown());
        type(change, R.id.edt_input_password, "teach123");
        change.findViewById(R.id.txt_operation).performClick();
        until(newPhone::isShown);
        type(change, R.id.edt_input_phone_num, "13600000009");
        change.findViewById(R.id.txt_get_identify_code).performClick();
        // The code is read from the server's record of the last SMS sent to that number, once it
        // exists.
        until(() -> server.state().lastSmsCode("13600000009") != null);
        type(change, R.id.edt_input_ide_code, server.state().lastSmsCode("13600000009"));
        change.findViewById(R.id.txt_operation).performClick();
        until(change::isFinishing);
        assertEquals("13600000009", server.state().phone("zhanglin"));
        // The centre row refreshes on its own after the change screen closes, hence the wait.
        until(() -> shows(row(list, 2), "13600000009"));
    }

    @Test
    public void aTeacherWithoutAPhoneBindsOneAndTheRowTurnsToChangeIt() {
        // Signs in another account and builds MainActivity directly for it.
        loginAs("liping", "nophone789");
        RecyclerView list = centre(Robolectric.buildActivity(MainActivity.class).setup().get());
        // For an account with no phone the row offers binding, and a tap opens the phone screen
        // with no confirm dialog first.
        assertTrue(shows(row(list, 2), "绑定手机号"));
        row(list, 2).performClick();
        Activity bind = Robolectric.buildActivity(ChangePhoneNumberActivity.class, opened(ChangePhoneNumberActivity.class)).setup().get();
        type(bind, R.id.edt_input_password, "nophone789");
        bind.findViewById(R.id.txt_operation).performClick();
        until(bind.findViewById(R.id.ll_input_phone_num)::isShown);
        type(bind, R.id.edt_input_phone_num, "13700000003");
        bind.findViewById(R.id.txt_get_identify_code).performClick();
        until(() -> server.state().lastSmsCode("13700000003") != null);
        type(bind, R.id.edt_input_ide_code, server.state().lastSmsCode("13700000003"));
        bind.findViewById(R.id.txt_operation).performClick();
        until(() -> shows(row(list, 2), "13700000003"));
        // Once a number is bound, the same row turns to the change label.
        assertTrue(shows(row(list, 2), "更换手机号"));
    }

    @Test
    public void theVersionRowChecksForAnUpdateOnlyWhenOneIsKnown() {
        MainActivity main = mainScreen();
        server.state().setNewestVersion("TEACHER01", "1.3.0001", 0, "修复");
        UserManager.getInstance().setHasNewVersion(false);
        RecyclerView list = centre(main);
        // The row reads up to date with the app's own versionName because the UserManager flag is
        // false, even though the server knows a newer version.
        assertTrue(shows(row(list, 3), "已是最新版本 " + AppConfig.versionName));
        // Cleared so that the null check sees only a dialog this click might open.
        ShadowDialog.reset();
        row(list, 3).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        UserManager.getInstance().setHasNewVersion(true);
        row(list, 3).performClick();
        // With the flag set, the click fetches the newest version and shows it in a dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && shows(dialog(), "1.3.0001版本修复"));
        tap(dialog(), "现在升级");
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Upgrading starts DownloaderService with the package address the server gives for that
        // file.
        assertEquals(DownloaderService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.state().fileUrl("FutureTea_Android_1.3.0001.apk"), download.getStringExtra("url"));
        toast("开始下载更新");
    }

    @Test
    public void thePrivacyAboutAndCancellationRowsOpenTheirPages() {
        RecyclerView list = centre(mainScreen());
        // The expected address and page title for each web row, in row order.
        String[][] pages = {{"https://www.school-service.example/container/mobile/df_privacy.jsp", "隐私政策"},
                {"https://ui.school-service.example/TeacherReport4M/report/about", "关于我们"},
                {"https://www.school-service.example/container/mobile/cancellation.jsp", "注销说明"}};
        for (int i = 0; i < 3; i++) {
            // Rows 4, 5 and 6 each start OpenWebActivity with a url extra, and the built page
            // shows its title.
            row(list, 4 + i).performClick();
            Intent page = opened(OpenWebActivity.class);
            assertEquals(pages[i][0], page.getStringExtra("url"));
            Activity web = Robolectric.buildActivity(OpenWebActivity.class, page).setup().get();
            assertTrue(shows(web.getWindow().getDecorView(), pages[i][1]));
        }
    }

    @Test
    public void logoutConfirmedOpensLoginAndTheNextStartGoesToLogin() throws Exception {
        MainActivity main = mainScreen();
        // The logout button sits inside row 8; the row itself is not what is clicked.
        row(centre(main), 8).findViewById(R.id.txt_exit).performClick();
        assertTrue(shows(dialog(), "确定要退出登录吗？"));
        tap(dialog(), "确定");
        opened(LoginActivity.class);
        assertTrue(main.isFinishing());
        // Logout stores key_last_login as false, so the restart below opens LoginActivity.
        assertFalse(PreferenceUtils.getBoolean("key_last_login", true));

        StartUpTest.seenBefore();
        StartUpTest.launch();
        StartUpTest.started(LoginActivity.class);
    }
}
