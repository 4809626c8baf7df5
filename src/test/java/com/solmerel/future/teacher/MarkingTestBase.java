package com.solmerel.future.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.marklib.ui.home.fragment.MarkingHomeFragment;
import com.dorridex.marklib.ui.home.view.ListMarkingView;
import com.dorridex.marklib.ui.mark.activities.MarkActivity;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.solmerel.future.teacher.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import standin.MarkingEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the marking tests: the marking tab, taps past the app's 500 ms click guard, the paper. */
abstract class MarkingTestBase extends StandInTest {
    private static long lastTap;
    static ActivityController<MainActivity> mainScreen;
    static ActivityController<?> lastScreen;

    MarkingEndpoints.Marking marking() {
        return MarkingEndpoints.of(server.state());
    }

    /** The unmarked paper locked to this teacher, or null. */
    MarkingEndpoints.Task held(String account) {
        String id = server.state().teacher(account).id;
        for (MarkingEndpoints.Task t : marking().tasks) if (id.equals(t.lockedBy) && !t.marked()) return t;
        return null;
    }

    boolean holds(String account, String student) {
        MarkingEndpoints.Task t = held(account);
        return t != null && t.sheet.student.equals(student);
    }

    /** Waits out ClickGuard: the app drops a tap that comes within 500 ms of the last one. */
    private static void guard() {
        long wait = lastTap + 520 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        lastTap = System.currentTimeMillis();
    }

    static void tap(View v) {
        guard();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the nearest clickable view around the shown text view under root with exactly this text. */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!((TextView) v).getText().toString().equals(text) || !v.isShown()) continue;
            while (!v.isClickable()) v = (View) v.getParent();
            tap(v);
            return;
        }
        throw new AssertionError("no " + text);
    }

    /** Clicks the item of a grid or list whose view is tagged with, or first shows, this label. */
    static void tapItem(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (label.equals(String.valueOf(v.getTag())) || label.equals(child(v, TextView.class).getText().toString())) {
                guard();
                list.performItemClick(v, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Taps a value of the score bar, scrolled into view. */
    static void bar(Activity a, String value) {
        RecyclerView list = a.findViewById(R.id.rv_panel_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView item = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_panel_list_item);
            if (item.getText().toString().equals(value)) {
                tap(item);
                return;
            }
        }
        throw new AssertionError("no " + value + " on the score bar");
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, its clock going on, for ms of real time (network replies come meanwhile). */
    static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return System.currentTimeMillis() > end;
        });
    }

    static Activity markingTab(String account, String password) {
        loginAs(account, password);
        return markingTab();
    }

    /** Opens the main screen and its marking tab. */
    static Activity markingTab() {
        MarkingHomeFragment.needRefresh = false;
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = mainScreen.get();
        tap(main.findViewById(R.id.tab_view), "阅卷");
        await(() -> main.findViewById(R.id.view_pager) != null);
        return main;
    }

    static RecyclerView rows(View list) {
        return list.findViewById(R.id.list_base_recycler_view);
    }

    static int count(View list) {
        return rows(list).getAdapter().getItemCount();
    }

    /** The row at this position, scrolled into view. */
    static View row(View list, int position) {
        rows(list).scrollToPosition(position);
        run(100);
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a finger down (dy > 0: refresh) or up (load more) across a view. */
    static void pull(View v, int dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, of this class, built as Android would. */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        lastScreen = screen;
        return screen.get();
    }

    /** Signs in, taps the subject's row on the card at this position of the marking list, waits for the paper. */
    static MarkActivity openSession(String account, String password, int card, String subject) {
        Activity main = markingTab(account, password);
        ListMarkingView list = child(main.findViewById(R.id.view_pager), ListMarkingView.class);
        await(() -> count(list) > card);
        tap(row(list, card), subject + ": ");
        mainScreen.pause().stop();
        MarkActivity mark = started(MarkActivity.class);
        await(() -> loaded(mark));
        return mark;
    }

    /** Whether a paper shows: its score items, and its sheet images loaded (and merged) onto the canvas. */
    static boolean loaded(Activity a) {
        CanvasPhotoView c = canvas(a);
        return c != null && !items(a).isEmpty()
                && c.getDrawable().getIntrinsicHeight() == ((VDHRelativeLayout) a.findViewById(R.id.canvas_layout)).getPicHeight();
    }

    /** The shown score items as number and score ("13.9.0 1.4.0 ..."), steps after their item. */
    static String items(Activity a) {
        StringBuilder sb = new StringBuilder();
        ViewGroup layout = a.findViewById(R.id.canvas_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof ScoreItemView && v.isShown()) {
                sb.append(sb.length() > 0 ? " " : "").append(text(v, R.id.tv_num)).append(text(v, R.id.tv_score));
            }
        }
        return sb.toString();
    }

    /** The first view of this class under root. */
    static <T extends View> T child(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = child(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the rows of a list in the popup that shows, one line per row ("" with none). */
    static String popupRows(int list) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) return "";
        RecyclerView rows = popup.getContentView().findViewById(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) sb.append(j > 0 ? " " : i > 0 ? "\n" : "").append(((TextView) row.getChildAt(j)).getText());
        }
        return sb.toString();
    }

    /** The canvas page showing the answer sheet (the pager's middle page). */
    static CanvasPhotoView canvas(Activity a) {
        ViewGroup pager = a.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CanvasPhotoView c = (CanvasPhotoView) pager.getChildAt(i);
            if (c.getDrawable() != null) return c;
        }
        return null;
    }

    /**
     * Touches the answer sheet at the share (fx, fy) of its shown picture, the canvas drawn first as
     * the device draws it before any touch (the marks' layers exist only once drawn).
     */
    static void touchSheet(CanvasPhotoView c, float fx, float fy) {
        RectF r = new RectF(c.getDrawable().getBounds());
        c.getBaseMatrix().mapRect(r);
        c.draw(new Canvas(Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        float x = r.left + r.width() * fx, y = r.top + r.height() * fy;
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
