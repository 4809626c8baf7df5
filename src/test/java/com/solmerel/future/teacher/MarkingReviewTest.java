package com.solmerel.future.teacher;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorridex.marklib.ui.mark.activities.MarkActivity;
import com.dorridex.marklib.ui.mark.ui.dialog.TopicCompleteDialog;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.solmerel.future.framework.entities.user.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MarkingEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review of marked papers (回评) and arbitration. */
public class MarkingReviewTest extends MarkingTestBase {

    /**
     * Looks the popup up afresh on each call and asserts it is showing, so a closed popup fails
     * the test instead of being read.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void theRecordListFiltersAndJumpsAndAReopenedPaperIsRestoredAndResubmitted() {
        MarkActivity mark = openSession("zhanglin", "teach123", 0, "数学");
        // This is the round-2 task of the first sheet, the paper this teacher gets first.
        MarkingEndpoints.Task mine = marking().task(3001, 2, "13", "s10101", 2);
        // Three steps of 4 make item 13 total 12.0, the score later seen in the record list.
        for (String v : new String[]{"4", "4", "4"}) bar(mark, v);
        CanvasPhotoView c = canvas(mark);
        // Adds one stamp, the excellent flag and a comment. All three must come back when the
        // paper is reopened for review.
        tap(mark.findViewById(R.id.tool_show_panel));
        tap(mark.findViewById(R.id.tool_option_c));
        touchSheet(c, 0.75f, 0.4f);
        tap(mark.findViewById(R.id.tool_option_a));
        tap(mark.findViewById(R.id.tool_option_f));
        ((EditText) mark.findViewById(R.id.et_content)).setText("步骤清楚");
        // After the submit the next paper is held, and no third-round task exists for the
        // submitted sheet.
        tap(mark.findViewById(R.id.portrait_bar));
        await(() -> mine.marked() && holds("zhanglin", "s10201") && loaded(mark));
        assertNull(marking().task(3001, 2, "13", "s10101", 3));

        // Records list newest first: the paper just marked (12.0) is index 2, and the earlier
        // seeded one (9.0) is index 1.
        tap(mark.findViewById(R.id.tab_second_panel));
        await(() -> popupRows(R.id.rv_review_record).contains("12.0"));
        assertEquals("2 12.0\n1 9.0", popupRows(R.id.rv_review_record));
        ((EditText) popup().findViewById(R.id.et_score_min)).setText("10");
        ((EditText) popup().findViewById(R.id.et_score_max)).setText("12");
        // A score range of 10 to 12 keeps only the 12.0 paper, which is numbered 1 in the filtered
        // list.
        tap(popup().findViewById(R.id.iv_score_search));
        await(() -> popupRows(R.id.rv_review_record).equals("1 12.0"));

        // Reopening restores the scores, the single stamp, the excellent flag and the comment
        // text.
        tap(popup(), "1");
        await(() -> "回评(1/1)".equals(text(mark, R.id.tv_title)) && loaded(mark));
        assertEquals("13.12.0 1.4.0 2.4.0 3.4.0", items(mark));
        assertEquals(1, canvas(mark).getMarkList().size());
        assertTrue(mark.findViewById(R.id.iv_empty_state).isShown());
        assertEquals("步骤清楚", ((EditText) mark.findViewById(R.id.et_content)).getText().toString());

        // Returning to the score tab lists both papers again. The index tab then jumps by number
        // to paper 1 of 2, the 9.0 one.
        tap(popup().findViewById(R.id.tv_score_tab));
        await(() -> popupRows(R.id.rv_review_record).equals("2 12.0\n1 9.0"));
        tap(popup().findViewById(R.id.tv_index_tab));
        ((EditText) popup().findViewById(R.id.et_review_index)).setText("1");
        tap(popup().findViewById(R.id.iv_index_jump));
        await(() -> "回评(1/2)".equals(text(mark, R.id.tv_title)) && items(mark).startsWith("13.9.0") && loaded(mark));
        assertEquals("13.9.0 1.3.0 2.3.0 3.3.0", items(mark));
        // Setting step 1 from 3 to 1 lowers the total from 9 to 7. The resubmit then updates the
        // seeded task, whose markingTime moves off its createTime.
        bar(mark, "1");
        assertEquals("13.7.0 1.1.0 2.3.0 3.3.0", items(mark));
        tap(mark.findViewById(R.id.portrait_bar));
        MarkingEndpoints.Task seeded = marking().task(3001, 2, "13", "s10102", 2);
        await(() -> seeded.markingTime != seeded.createTime);
        assertEquals("{13,1=1.0, 13,2=3.0, 13,3=3.0}", seeded.scores.toString());
        await(() -> "第1份答卷重新提交分数成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPaperPickedFromTheMarkingRecordsButtonOpensAndIsResubmitted() {
        MarkActivity mark = openSession("zhanglin", "teach123", 0, "数学");
        // The records button opens a dialog instead of the popup. Picking row 1 opens review with
        // a plain title, without the "(i/n)" count.
        tap(mark.getWindow().getDecorView(), "阅卷记录");
        View records = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> StartUpTest.shows(records, "9分"));
        tap(records, "1");
        await(() -> "回评".equals(text(mark, R.id.tv_title)) && loaded(mark));
        assertEquals("13.9.0 1.3.0 2.3.0 3.3.0", items(mark));
        // The head view's record list, looked at and closed without picking from it.
        tap(mark.findViewById(R.id.tab_second_panel));
        await(() -> popupRows(R.id.rv_review_record).equals("1 9.0"));
        // Dismissing the popup directly closes it without choosing a record, so the reviewed paper
        // stays the one picked in the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        bar(mark, "1");
        tap(mark.findViewById(R.id.portrait_bar));
        MarkingEndpoints.Task seeded = marking().task(3001, 2, "13", "s10102", 2);
        await(() -> seeded.markingTime != seeded.createTime);
        assertEquals("{13,1=1.0, 13,2=3.0, 13,3=3.0}", seeded.scores.toString());
        // This toast has no paper number, unlike the one shown after a resubmit from the popup.
        await(() -> "答卷重新提交分数成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theArbitratorMarksThePaperWhoseTwoScoresDifferSeeingThemWithTheirTeachers() {
        MarkActivity mark = openSession("wangjun", "master456", 0, "数学");
        // The arbitrator gets the round-3 task for the sheet whose two earlier scores were 3.0 and
        // 9.0. Both scores are shown with their markers.
        MarkingEndpoints.Task task = held("wangjun");
        assertEquals(3, task.round);
        assertEquals("s10102", task.sheet.student);
        assertEquals("一评: 3.0(李萍) ", text(mark, R.id.tv_one_score));
        assertEquals("二评: 9.0(张琳) ", text(mark, R.id.tv_two_score));
        // Three steps of 2 give 6.0, and markedBy records the arbitrator's id.
        for (String v : new String[]{"2", "2", "2"}) bar(mark, v);
        tap(mark.findViewById(R.id.portrait_bar));
        await(() -> task.marked() && ShadowDialog.getLatestDialog() instanceof TopicCompleteDialog);
        assertEquals("{13,1=2.0, 13,2=2.0, 13,3=2.0}", task.scores.toString());
        assertEquals("1002", task.markedBy);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));

        UserManager.getInstance().getTeacherUserInfo().setToken("expired"); // the list comes after a re-login
        // The record list holds only the arbitrated paper. In review the second score is still
        // shown next to it.
        tap(mark.findViewById(R.id.tab_second_panel));
        await(() -> popupRows(R.id.rv_review_record).equals("1 6.0"));
        tap(popup(), "1");
        await(() -> "回评(1/1)".equals(text(mark, R.id.tv_title)) && loaded(mark));
        assertEquals("13.6.0 1.2.0 2.2.0 3.2.0", items(mark));
        assertEquals("二评: 9.0(张琳) ", text(mark, R.id.tv_two_score));
    }
}
