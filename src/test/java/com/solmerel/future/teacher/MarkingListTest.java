package com.solmerel.future.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorridex.marklib.ui.home.view.ListHistoryView;
import com.dorridex.marklib.ui.home.view.ListMarkingView;
import com.dorridex.marklib.ui.mark.activities.MarkActivity;
import com.dorridex.marklib.ui.mark.activities.MarkLandscapeActivity;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.OkHttpClientFactory;
import com.solmerel.future.framework.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The marking tab: the list of marking sessions and the history of marked ones. */
public class MarkingListTest extends MarkingTestBase {

    /**
     * Reads the message of the newest dialog and dismisses it before returning, so the next tap
     * starts with no dialog showing.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
        d.dismiss();
        return text;
    }

    /**
     * Takes the next started-activity intent off the application's queue and asserts its target
     * class. If nothing was started, the intent is null and the call fails on getComponent.
     */
    private static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String prompt(View list) {
        return ((TextView) list.findViewById(R.id.prompt_message)).getText().toString();
    }

    @Test
    public void markingListPagesRefreshesAndOpensSessionsByTheirState() {
        // The first page holds 10 sessions, and the first card shows its progress as 3/12.
        Activity main = markingTab("zhanglin", "teach123");
        ListMarkingView list = child(main.findViewById(R.id.view_pager), ListMarkingView.class);
        await(() -> count(list) == 10);
        View first = row(list, 0);
        assertEquals("高一三月月考", text(first, R.id.exam_name));
        assertTrue(StartUpTest.shows(first, "3/12"));

        // Scrolling to row 9, the last loaded, puts the list at its end so the upward pull loads
        // the next page. That page adds one row, making 11.
        row(list, 9);
        pull(list.findViewById(R.id.list_base_refresh_container), -600);
        await(() -> count(list) == 11);
        assertEquals("高一开学摸底", text(row(list, 10), R.id.exam_name));
        // Back at the top, a downward pull refreshes. The list drops the second page and returns
        // to 10 rows.
        row(list, 0);
        pull(list.findViewById(R.id.list_base_refresh_container), 600);
        await(() -> count(list) == 10);

        first = row(list, 0);
        // An open session starts MarkActivity with the exam and subject ids. The arbitration extra
        // is read with a default of true, so the false result proves it was set.
        tap(first, "数学: ");
        Intent intent = opened(MarkActivity.class);
        assertEquals("3001", intent.getStringExtra("examId"));
        assertEquals("2", intent.getStringExtra("subjectId"));
        assertFalse(intent.getBooleanExtra("arbitration", true));
        // The card's other subjects are in states that refuse opening, and each state gets its own
        // dialog message.
        tap(first, "语文: ");
        assertEquals("当前阅卷任务已结束", dialogText());
        tap(first, "英语: ");
        assertEquals("阅卷已暂停，请稍后再试", dialogText());
        tap(row(list, 1), "语文: ");
        assertEquals("阅卷尚未开始", dialogText());

        // With the landscape preference on, the same tap opens the landscape activity instead.
        PreferenceUtils.putBoolean("key_landscape", true);
        tap(row(list, 0), "数学: ");
        opened(MarkLandscapeActivity.class);
    }

    @Test
    public void historyListsTheSessionsMarkedOrEndedPageByPage() {
        Activity main = markingTab("zhanglin", "teach123");
        tap(main.findViewById(R.id.history_tab));
        ListHistoryView list = child(main.findViewById(R.id.view_pager), ListHistoryView.class);
        await(() -> count(list) == 10);
        View first = row(list, 0);
        assertEquals("已阅卷", text(first, R.id.status_text));
        assertEquals("高一三月月考", text(first, R.id.exam_name));
        assertEquals("数学", text(first, R.id.subject_name));
        assertEquals("2025-03-20", text(first, R.id.exam_time));
        assertEquals("高一", text(first, R.id.exam_grade));
        assertEquals("语文", text(row(list, 1), R.id.subject_name));
        assertEquals("联考模拟考", text(row(list, 2), R.id.category_text));
        // History pages the same way as the marking list: 10 rows, then one more after a pull-up.
        row(list, 9);
        pull(list.findViewById(R.id.list_base_refresh_container), -600);
        await(() -> count(list) == 11);
        assertEquals("高一开学摸底", text(row(list, 10), R.id.exam_name));
    }

    /**
     * The null check lets the await poll before the prompt view exists.
     */
    private static boolean shown(View prompt) {
        return prompt != null && prompt.isShown();
    }

    @Test
    public void emptyListsShowTheirPromptsAndTheArbitratorSeesHisRow() {
        // The arbitrator account has one session to mark and an empty history. Both lists load
        // independently, so the await waits for both.
        Activity main = markingTab("wangjun", "master456");
        ListMarkingView marking = child(main.findViewById(R.id.view_pager), ListMarkingView.class);
        ListHistoryView history = child(main.findViewById(R.id.view_pager), ListHistoryView.class);
        await(() -> count(marking) == 1 && shown(history.findViewById(R.id.prompt_message)));
        assertEquals("暂无阅卷记录", prompt(history));
        View first = row(marking, 0);
        assertTrue(StartUpTest.shows(first, "仲裁进度（"));
        assertTrue(StartUpTest.shows(first, "0/1"));
        tap(first, "数学: ");
        // The extra is read with a default of false here, so true shows it was set.
        assertTrue(opened(MarkActivity.class).getBooleanExtra("arbitration", false));

        marking().exams.clear();
        pull(marking.findViewById(R.id.list_base_refresh_container), 600);
        await(() -> count(marking) == 0 && shown(marking.findViewById(R.id.prompt_message)));
        assertEquals("暂无阅卷任务", prompt(marking));
    }

    @Test
    public void failuresShowThePromptOrAToastAndAnExpiredSignInIsRenewed() {
        loginAs("zhanglin", "teach123");
        // The token is replaced after sign-in, so the first successful request has to renew it.
        UserManager.getInstance().getTeacherUserInfo().setToken("expired");
        // The first load goes to an address where requests fail, so the list shows its failure
        // prompt.
        System.setProperty(OkHttpClientFactory.SERVER_SETTING, "http://127.0.0.1:9");
        Activity main = markingTab();
        ListMarkingView list = child(main.findViewById(R.id.view_pager), ListMarkingView.class);
        await(() -> list.findViewById(R.id.prompt_message).isShown());
        assertEquals("加载失败", prompt(list));

        System.setProperty(OkHttpClientFactory.SERVER_SETTING, server.baseUrl());
        pull(list.findViewById(R.id.list_base_refresh_container), 600);
        await(() -> count(list) == 10);
        assertEquals(2, server.state().tokens().size());
        assertEquals(server.state().lastToken("zhanglin"), UserManager.getInstance().getToken());

        // A failed refresh while rows are already shown gives a toast and keeps the 10 rows
        // instead of the prompt.
        System.setProperty(OkHttpClientFactory.SERVER_SETTING, "http://127.0.0.1:9");
        pull(list.findViewById(R.id.list_base_refresh_container), 600);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(10, count(list));

        // The toast is reset so the next await waits for a new toast, not the previous one.
        ShadowToast.reset();
        row(list, 9);
        pull(list.findViewById(R.id.list_base_refresh_container), -600);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.setProperty(OkHttpClientFactory.SERVER_SETTING, server.baseUrl());
        pull(list.findViewById(R.id.list_base_refresh_container), -600); // a failed pull-up can be tried again
        await(() -> count(list) == 11);
    }
}
