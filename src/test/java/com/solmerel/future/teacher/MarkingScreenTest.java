package com.solmerel.future.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorridex.marklib.ui.home.view.ListHistoryView;
import com.dorridex.marklib.ui.home.view.ListMarkingView;
import com.dorridex.marklib.ui.mark.activities.MarkActivity;
import com.dorridex.marklib.ui.mark.ui.dialog.TopicCompleteDialog;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.solmerel.future.framework.ui.widget.nicespinner.NiceSpinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MarkingEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The marking screen: a paper, its scores and marks, submitting, problem papers, progress, topics, locks. */
public class MarkingScreenTest extends MarkingTestBase {

    @Test
    public void theScreenLoadsTheNextPaperWithItsSheetItemsAndProgress() {
        // The first paper for this teacher is the first sheet in round 2.
        MarkActivity mark = openSession("zhanglin", "teach123", 0, "数学");
        MarkingEndpoints.Task task = held("zhanglin");
        assertEquals("s10101", task.sheet.student);
        assertEquals(2, task.round);
        Drawable sheet = canvas(mark).getDrawable();
        // The sheet drawable is exactly twice as tall as it is wide.
        assertEquals(2 * sheet.getIntrinsicWidth(), sheet.getIntrinsicHeight());
        // Unscored items show only their number, such as "13." with an empty score.
        assertEquals("13. 1. 2. 3.", items(mark));
        assertEquals("第13题", text(mark, R.id.spinner_topic));
        assertEquals("该组题您已阅1/8份，最多可阅任务3份", text(mark, R.id.tv_title));
    }

    @Test
    public void keypadAndScoreBarScoreTheItemsAndStepsAddUp() {
        MarkActivity mark = openSession("zhanglin", "teach123", 0, "数学");
        // Submitting with nothing scored shows a dialog and sends nothing.
        tap(mark.findViewById(R.id.portrait_bar));
        assertTrue(StartUpTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第13题还没有打分"));
        ShadowDialog.getLatestDialog().dismiss();
        // Bar taps fill the steps in order: 4, 3 and 2 give step scores of 4.0, 3.0 and 2.0 and a
        // total of 9.0.
        bar(mark, "4");
        bar(mark, "3");
        bar(mark, "2");
        assertEquals("13.9.0 1.4.0 2.3.0 3.2.0", items(mark));

        // With the keypad tab on, a step is chosen by tapping its label before a key. A 9 on step
        // 1 exceeds its full marks, which the 满分 key below shows as 4, so a toast appears.
        tap(mark.findViewById(R.id.tab_4));
        GridView keys = mark.findViewById(R.id.panel_grid);
        tap(mark.findViewById(R.id.canvas_layout), "1.");
        tapItem(keys, "9");
        assertEquals("超过满分，请重新打分！", ShadowToast.getTextOfLatestToast());
        // 零分 and 满分 set every step at once. The totals show as 0 and 12 here, without a decimal.
        tapItem(keys, "零分");
        assertEquals("13.0 1.0 2.0 3.0", items(mark));
        tapItem(keys, "满分");
        assertEquals("13.12 1.4.0 2.4.0 3.4.0", items(mark));
        // Clear empties the steps, but the total stays at 12, as the string shows.
        tap(mark.findViewById(R.id.btn_clear));
        assertEquals("13.12 1. 2. 3.", items(mark));
        // Each pair is a step label and its key: 3 + 2 + 1 gives a total of 6.0.
        String[] keyed = {"1.", "3", "2.", "2", "3.", "1"};
        for (int i = 0; i < keyed.length; i += 2) {
            tap(mark.findViewById(R.id.canvas_layout), keyed[i]);
            tapItem(keys, keyed[i + 1]);
        }
        assertEquals("13.6.0 1.3.0 2.2.0 3.1.0", items(mark));
        MarkingEndpoints.Task task = held("zhanglin");
        // The server keys scores as "item,step".
        tap(mark.findViewById(R.id.btn_commit));
        await(() -> task.marked());
        assertEquals("{13,1=3.0, 13,2=2.0, 13,3=1.0}", task.scores.toString());
    }

    /** Switches the topic through the head's topic list and waits for its paper. */
    static void topic(MarkActivity mark, String shown, String firstItem) {
        // The spinner's list is filled once it has been tapped open. The await needs firstItem to
        // differ from the old paper's first item, or it could pass before the new paper arrives.
        NiceSpinner spinner = mark.findViewById(R.id.spinner_topic);
        tap(spinner);
        tapItem(spinner.getListView(), shown);
        await(() -> items(mark).startsWith(firstItem) && loaded(mark));
    }

    @Test
    public void scoreStampsMarksCommentExcellentEraserClearAndZoomMarkThePaper() {
        MarkActivity mark = openSession("zhanglin", "teach123", 0, "数学");
        topic(mark, "第14,15题", "14.");
        CanvasPhotoView c = canvas(mark);
        // Stamps from the tab_1 grid are placed by touching the sheet. The -2 and -1 stamps leave
        // 8.0 on item 14 and 5.0 on item 15.
        tap(mark.findViewById(R.id.tab_1));
        GridView keys = mark.findViewById(R.id.panel_grid);
        tapItem(keys, "-2");
        touchSheet(c, 0.75f, 0.3f);
        tap(mark.findViewById(R.id.canvas_layout), "15.");
        tapItem(keys, "-1");
        touchSheet(c, 0.75f, 0.5f);
        assertEquals("14.8.0 15.5.0", items(mark));

        // Options c, d and b each add a mark at their touch, giving 3. Option e, touched on the
        // third mark's spot, removes it, leaving 2. Clear removes all marks, but only after its
        // confirm dialog.
        tap(mark.findViewById(R.id.tool_show_panel));
        tap(mark.findViewById(R.id.tool_option_c));
        touchSheet(c, 0.75f, 0.3f);
        tap(mark.findViewById(R.id.tool_option_d));
        touchSheet(c, 0.75f, 0.5f);
        tap(mark.findViewById(R.id.tool_option_b));
        touchSheet(c, 0.75f, 0.7f);
        assertEquals(3, c.getMarkList().size());
        tap(mark.findViewById(R.id.tool_option_e));
        touchSheet(c, 0.75f, 0.7f);
        assertEquals(2, c.getMarkList().size());
        tap(mark.findViewById(R.id.tool_clear));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(0, c.getMarkList().size());

        // Zooming in scales the canvas to 1.5 and shows the zoom indicator; zooming out returns it
        // to 1.
        tap(mark.findViewById(R.id.tool_zoom_in));
        assertEquals(1.5f, c.getScale(), 0.01f);
        assertTrue(mark.findViewById(R.id.iv_zoom_in).isShown());
        tap(mark.findViewById(R.id.tool_zoom_out));
        assertEquals(1f, c.getScale(), 0.01f);
        // One mark, the excellent flag and a comment are submitted. The server stores superiority
        // "1", the comment as an "edit" entry and the mark as "rightfd", in that order.
        tap(mark.findViewById(R.id.tool_option_c));
        touchSheet(c, 0.75f, 0.4f);
        tap(mark.findViewById(R.id.tool_option_a));
        assertTrue(mark.findViewById(R.id.iv_empty_state).isShown());
        tap(mark.findViewById(R.id.tool_option_f));
        ((EditText) mark.findViewById(R.id.et_content)).setText("步骤清楚");
        MarkingEndpoints.Task task = held("zhanglin");
        tap(mark.findViewById(R.id.btn_commit));
        await(() -> task.marked());
        assertEquals("{14,1=8.0, 15,1=5.0}", task.scores.toString());
        assertEquals("1", task.superiority);
        assertEquals(2, task.markContent.size());
        assertEquals("edit 步骤清楚", markType(task, 0) + " " + task.markContent.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("rightfd", markType(task, 1));
    }

    @Test
    public void submittingStoresTheScoresLoadsTheNextPaperThenCompletesAndTheTabRefreshes() {
        // Card 1 has a single item, 21, with two papers for this teacher.
        MarkActivity mark = openSession("zhanglin", "teach123", 1, "数学");
        MarkingEndpoints.Task first = held("zhanglin");
        assertEquals("21.", items(mark));
        bar(mark, "6");
        tap(mark.findViewById(R.id.portrait_bar));
        // The next paper counts as loaded once item 21 is back to unscored and a new task is held.
        await(() -> first.marked() && held("zhanglin") != null && loaded(mark) && items(mark).equals("21."));
        assertEquals("{21,1=6.0}", first.scores.toString());
        assertEquals("s10202", held("zhanglin").sheet.student);
        assertEquals("该组题您已阅1/2份，最多可阅任务1份", text(mark, R.id.tv_title));

        // Submitting the last paper opens the completion dialog, and confirming it finishes the
        // screen.
        bar(mark, "8");
        tap(mark.findViewById(R.id.portrait_bar));
        await(() -> ShadowDialog.getLatestDialog() instanceof TopicCompleteDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("阅卷任务已全部完成，点击确认返回阅卷任务页面", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.topic_complete_dialog_message)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        assertTrue(mark.isFinishing());

        // Restarting the main screen, which openSession had stopped, shows card 1 at 2/2 and adds
        // the session to history.
        mainScreen.restart().resume();
        Activity main = mainScreen.get();
        ListMarkingView list = child(main.findViewById(R.id.view_pager), ListMarkingView.class);
        await(() -> count(list) == 10 && StartUpTest.shows(row(list, 1), "2/2"));
        ListHistoryView history = child(main.findViewById(R.id.view_pager), ListHistoryView.class);
        await(() -> count(history) == 10 && "高一二月周测".equals(text(row(history, 2), R.id.exam_name)));
    }

    @Test
    public void aProblemPaperIsRecordedWithItsReasonAndTheNextPaperLoads() {
        // tool_undo opens the problem-paper dialog. The chosen reason is stored as exceptionType
        // 3, with a score of 0.0, and the next paper loads.
        MarkActivity mark = openSession("zhanglin", "teach123", 1, "数学");
        MarkingEndpoints.Task first = held("zhanglin");
        tap(mark.findViewById(R.id.tool_show_panel));
        tap(mark.findViewById(R.id.tool_undo));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapItem(dialog.findViewById(R.id.problem_paper_choice_list), "字迹不清晰");
        tap(dialog.findViewById(R.id.dialog_confirm));
        await(() -> first.marked() && holds("zhanglin", "s10202") && loaded(mark));
        assertEquals(3, first.exceptionType);
        assertEquals("{21,1=0.0}", first.scores.toString());
        assertEquals("问题卷提交成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressShowsInAPopupAndASwitchedTopicReturnsTheHeldPaper() {
        MarkActivity mark = openSession("zhanglin", "teach123", 0, "数学");
        // The progress popup shows a header row and one row per topic.
        tap(mark.findViewById(R.id.tab_first_panel));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("题号 整体进度 整体均分 我的均分\n13 37.50% 7.00 9.00", popupRows(R.id.rv_mark_progress));

        // Switching topic releases the held paper, clearing lockedBy, and holds a paper of the new
        // topic.
        MarkingEndpoints.Task before = held("zhanglin");
        topic(mark, "第14,15题", "14.");
        assertNull(before.lockedBy);
        assertEquals("14,15", held("zhanglin").block.indexList);
        assertEquals("14. 15.", items(mark));
    }

    @Test
    public void whenEveryPaperLeftIsLockedTheLockInfoReloadsTheOwnPaperWhichLeavingReturns() {
        // Locks every unmarked paper of this block for ten minutes: the teacher's own paper to id
        // 1001, the rest to another id. With nothing free left, the screen must reload the
        // teacher's own locked paper.
        MarkingEndpoints.Task own = marking().task(3001, 2, "13", "s10101", 2);
        for (MarkingEndpoints.Task t : marking().tasks) {
            if (t.block == own.block && !t.marked()) {
                t.lockedBy = t == own ? "1001" : "1003";
                t.lockUntil = System.currentTimeMillis() + 600_000;
            }
        }
        MarkActivity mark = openSession("zhanglin", "teach123", 0, "数学");
        assertEquals(own, held("zhanglin"));
        assertEquals("13. 1. 2. 3.", items(mark));
        assertEquals("该组题您已阅1/8份，最多可阅任务3份", text(mark, R.id.tv_title));
        // Destroying the screen releases the lock on the own paper.
        lastScreen.pause().stop().destroy();
        await(() -> own.lockedBy == null);
    }

    @Test
    public void aSessionPausedWhileMarkingRefusesTheSubmitAndTheScreenSaysSo() {
        MarkActivity mark = openSession("zhanglin", "teach123", 1, "数学");
        MarkingEndpoints.Task task = held("zhanglin");
        marking().exams.get(1).sessions.get(1).state = 41;
        bar(mark, "5");
        tap(mark.findViewById(R.id.portrait_bar));
        await(() -> "阅卷状态错误，请刷新阅卷列表后重试！".equals(text(mark, R.id.tv_footer)));
        assertEquals("阅卷状态错误", ShadowToast.getTextOfLatestToast());
        assertFalse(task.marked());
    }

    /**
     * Reads the "type" field of the i-th submitted mark's JSON object.
     */
    private static String markType(MarkingEndpoints.Task task, int i) {
        return task.markContent.get(i).getAsJsonObject().get("type").getAsString();
    }
}
