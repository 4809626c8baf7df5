/*
 * Runs the score bar's settings screen end to end under Robolectric. Each test opens a marking
 * session, taps the settings entry on the bar, builds PanelSetActivity by hand from the intent the
 * marking screen started for a result, changes options and checks what PanelListSettings stores.
 * The first test also hands the screen's result back to the marking screen and marks with a new
 * bar value. It then reopens the subject from the main screen's list to see the stored options
 * applied again. The other two check that backing out leaves the stored settings as they were, and
 * that the reduce type survives a tap on custom scoring.
 */
package com.solmerel.future.teacher;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.marklib.ui.home.view.ListMarkingView;
import com.dorridex.marklib.ui.mark.activities.MarkActivity;
import com.dorridex.marklib.ui.mark.activities.MarkLandscapeActivity;
import com.dorridex.marklib.ui.set.activities.PanelSetActivity;
import com.dorridex.marklib.ui.set.bean.PanelListSetInfo;
import com.dorridex.marklib.ui.set.panellist.PanelListType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import panel.PanelListSettings;
import standin.MarkingEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The score bar's settings screen (PanelSetActivity). */
public class PanelSettingsTest extends MarkingTestBase {

    /** The values on the score bar, in order. */
    private static String barItems(Activity a) {
        // Each position up to the adapter's count is scrolled to and the looper run before its
        // holder is looked up, because findViewHolderForAdapterPosition gives null for rows that
        // are not laid out. Values are joined with single spaces.
        RecyclerView list = a.findViewById(R.id.rv_panel_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            run(20);
            sb.append(i > 0 ? " " : "").append(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_panel_list_item));
        }
        return sb.toString();
    }

    @Test
    public void everySettingIsKeptAndAppliesWhenTheMarkingScreenComesBack() {
        MarkActivity mark = openSession("zhanglin", "teach123", 1, "数学");
        // The default bar is the settings entry followed by the scores 0 to 8 in ascending order.
        assertEquals("设置 0 1 2 3 4 5 6 7 8", barItems(mark));
        bar(mark, "设置");
        // The settings screen is started for a result, so its intent is taken from the shadow's
        // queue and the activity is built here; Robolectric does not launch it itself.
        Intent request = shadowOf(mark).getNextStartedActivityForResult().intent;
        PanelSetActivity settings = Robolectric.buildActivity(PanelSetActivity.class, request).setup().get();
        tap(settings.findViewById(R.id.auto_commit_switch));
        tap(settings.findViewById(R.id.landscape_switch));
        // This step button is stored as a step length of 2, as asserted below.
        tap(settings.findViewById(R.id.step_button_3));
        tap(settings.findViewById(R.id.invert_order_item));
        tap(settings.findViewById(R.id.zero_full_item));
        // Chips are kept in tap order, [6, 4, 2], not sorted.
        tap(settings.findViewById(R.id.score_chip_list), "6");
        tap(settings.findViewById(R.id.score_chip_list), "4");
        tap(settings.findViewById(R.id.score_chip_list), "2");
        tap(settings.findViewById(R.id.confirm_button));
        // Confirm saves at once, so the static getters below already reflect the switches before
        // any result reaches the marking screen.
        assertTrue(settings.isFinishing());

        assertTrue(PanelListSettings.isAutoCommit() && PanelListSettings.isLandscape()
                && PanelListSettings.isInvertOrder() && PanelListSettings.isZeroFullBefore());
        assertEquals(PanelListType.DEFAULT, PanelListSettings.getPanelType());
        // Step and liked scores are stored per topic, keyed by the key_paper_topic_id extra the
        // marking screen put in its request.
        PanelListSetInfo kept = PanelListSettings.loadSetInfo(request.getStringExtra("key_paper_topic_id"));
        assertEquals(2f, kept.getStepLength(), 0f);
        assertEquals("[6, 4, 2]", kept.getLikeScore().toString());

        ShadowActivity shadow = shadowOf(settings);
        // The result code and intent the settings screen set are handed back as Android would on
        // return. The bar changes only after this.
        shadowOf(mark).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        // With inverted order and zero/full first, the bar reads the settings entry, 8, 0, and
        // then only the liked scores 6 4 2.
        assertEquals("设置 8 0 6 4 2", barItems(mark));
        MarkingEndpoints.Task task = held("zhanglin");
        bar(mark, "6");
        // Auto-commit is on, so one tap submits the score. The wait ends once the task is marked
        // and the account holds the next paper.
        await(() -> task.marked() && holds("zhanglin", "s10202"));
        assertEquals("{21,1=6.0}", task.scores.toString());

        mark.finish();
        ListMarkingView list = child(mainScreen.get().findViewById(R.id.view_pager), ListMarkingView.class);
        tap(row(list, 1), "数学: ");
        // The landscape switch makes the list row open MarkLandscapeActivity.
        MarkActivity again = started(MarkLandscapeActivity.class);
        await(() -> loaded(again));
        assertTrue(again.findViewById(R.id.landscape_layout).isShown());
        // The kept settings are read again when a new marking screen loads, not only from a
        // returned result.
        assertEquals("设置 8 0 6 4 2", barItems(again));
    }

    @Test
    public void customScoringRefusesAutoCommitAndBackKeepsTheSettingsAsTheyWere() {
        MarkActivity mark = openSession("zhanglin", "teach123", 1, "数学");
        bar(mark, "设置");
        PanelSetActivity settings = Robolectric.buildActivity(PanelSetActivity.class,
                shadowOf(mark).getNextStartedActivityForResult().intent).setup().get();
        tap(settings.findViewById(R.id.custom_type_item));
        tap(settings.findViewById(R.id.auto_commit_switch));
        // With custom scoring chosen, turning auto-commit on is refused with a toast.
        assertEquals("点击打分不支持自动提交", ShadowToast.getTextOfLatestToast());
        tap(settings.findViewById(R.id.back_button));
        assertTrue(settings.isFinishing());
        // Back finishes with RESULT_CANCELED, and the type and auto-commit keep their defaults, so
        // nothing chosen is written until confirm.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertEquals(PanelListType.DEFAULT, PanelListSettings.getPanelType());
        assertFalse(PanelListSettings.isAutoCommit());
    }

    @Test
    public void theReduceTypeStaysWhenCustomScoringIsTappedAgain() {
        MarkActivity mark = openSession("zhanglin", "teach123", 1, "数学");
        bar(mark, "设置");
        PanelSetActivity settings = Robolectric.buildActivity(PanelSetActivity.class,
                shadowOf(mark).getNextStartedActivityForResult().intent).setup().get();
        tap(settings.findViewById(R.id.reduce_type_item));
        tap(settings.findViewById(R.id.custom_type_item));
        tap(settings.findViewById(R.id.confirm_button));
        // Tapping custom after reduce does not replace it, so REDUCE is what confirm stores.
        assertEquals(PanelListType.REDUCE, PanelListSettings.getPanelType());
    }
}
