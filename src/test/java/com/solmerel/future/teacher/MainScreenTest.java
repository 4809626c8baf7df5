/*
 * Robolectric tests of the teacher app's main screen, run against the server provided by
 * StandInTest. Each test logs in through loginAs, builds MainActivity and drives it with clicks,
 * looper idling and main-thread messages. StartUpTest.until polls for lists that load over the
 * network. Helpers find the visible tab fragment, tap a tab by index and search the view tree
 * depth-first for a view type. The tests cover tab switching, home reloads, shortcuts, the banner
 * carousel and its cache, banner link targets with the JavaScript bridge, and the recent marking
 * and report lists.
 */
package com.solmerel.future.teacher;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorridex.marklib.ui.home.adapter.MarkingRecyclerAdapter;
import com.dorridex.marklib.ui.home.fragment.MarkingHomeFragment;
import com.dorridex.marklib.ui.home.view.ListMarkingView;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.OkHttpClientFactory;
import com.solmerel.future.framework.ui.widget.banner.WebDetailActivity;
import com.solmerel.future.framework.ui.widget.photoview.PhotoView;
import com.solmerel.future.framework.ui.widget.tabview.TabView;
import com.solmerel.future.framework.ui.widget.webview.WebViewEx;
import com.solmerel.future.framework.utils.UserScopedCache;
import com.solmerel.future.teacher.main.HomeFragment;
import com.solmerel.future.teacher.main.MainActivity;
import com.solmerel.future.teacher.ui.banner.BannerView;
import com.solmerel.future.teacher.ui.personal.center.PersonalCenterFragment;
import com.solmerel.future.teacher.ui.report.ReportWebView;
import com.solmerel.future.teacher.ui.report.ReportPagerFragment;
import com.solmerel.future.teacher.ui.view.FullScreenSeeImgActivity;
import com.solmerel.future.teacher.ui.view.WXOfficialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import app.engine.AppEngine;
import standin.State;
import app.teacher.util.AppActions;

import static com.solmerel.future.teacher.StartUpTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends StandInTest {

    /**
     * Logs in first so MainActivity starts with a user, then idles the main looper so that work
     * posted during startup has run before the test inspects the screen.
     */
    static MainActivity mainScreen() {
        loginAs("zhanglin", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The tab fragment that shows. */
    static Fragment shown(MainActivity main) {
        // Idling first lets pending fragment transactions commit. The method returns the first
        // unhidden fragment in the tab container, or null if there is none.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are matched by container id and visibility, not by type, so any tab fragment
        // can be returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.tab_view_container && !f.isHidden()) return f;
        return null;
    }

    static void tapTab(MainActivity main, int index) {
        ((ViewGroup) ((TabView) main.findViewById(R.id.tab_view)).getChildAt(1)).getChildAt(index).performClick();
    }

    static <T> T first(View root, Class<T> type) {
        // A depth-first pre-order search: the root itself wins, and each child's whole subtree is
        // searched before the next sibling. It returns null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The recent-marking list of the home tab. */
    static MarkingRecyclerAdapter recentMarking(MainActivity main) {
        // The first RecyclerView found under the pager vp is taken as the recent-marking list, so
        // a RecyclerView placed earlier in that tree would change what these tests read.
        return (MarkingRecyclerAdapter) first(main.findViewById(R.id.vp), RecyclerView.class).getAdapter();
    }

    @Test
    public void tabsSwitchByTapBySelectTabAndByMessageAndOnlyMarkingIsToldItWasSelected() {
        MainActivity main = mainScreen();
        assertTrue(shown(main) instanceof HomeFragment);
        tapTab(main, 3);
        assertTrue(shown(main) instanceof PersonalCenterFragment);
        // Selecting by code must land on the same fragment as tapping the tab does.
        main.selectTab(2);
        assertTrue(shown(main) instanceof ReportPagerFragment);
        // Message 0 sent to the main screen switches back to the home tab.
        AppActions.postMessageToMain(0);
        assertTrue(shown(main) instanceof HomeFragment);

        tapTab(main, 1);
        MarkingHomeFragment marking = (MarkingHomeFragment) shown(main);
        ViewPager pages = marking.getView().findViewById(R.id.view_pager);
        // The marking fragment's inner pager is moved to page 1. Leaving for tab 3 and tapping
        // marking again keeps that page.
        pages.setCurrentItem(1);
        main.selectTab(3);
        tapTab(main, 1);
        assertEquals(1, pages.getCurrentItem());
        // Message 1 reselects the same marking instance and, unlike a tap, resets its inner pager
        // to page 0.
        AppActions.postMessageToMain(1);
        assertTrue(shown(main) == marking);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void message1000AndRetryReloadTheHomeTab() {
        MainActivity main = mainScreen();
        // Waiting for the first load means the later non-empty checks can only be met by a reload.
        until(() -> recentMarking(main).getItemCount() > 0);
        // Two reload triggers are tried in turn: a message with what -1000 sent to MainActivity
        // through the framework manager, then onRetry.
        for (Runnable reload : new Runnable[]{() -> {
            Message message = Message.obtain();
            message.what = -1000;
            AppEngine.getInstance().getFrameworkManager().sendMessageTo(MainActivity.class, message);
        }, main::onRetry}) {
            // Clearing the adapter empties the list, so the following wait proves that a fresh
            // load refilled it.
            recentMarking(main).clearItems();
            recentMarking(main).notifyDataSetChanged();
            reload.run();
            until(() -> recentMarking(main).getItemCount() > 0);
        }
    }

    @Test
    public void theShortcutsOpenTheMarkingAndReportTabs() {
        MainActivity main = mainScreen();
        // The home shortcut opens the marking tab. Tab 0 is tapped again before the report
        // shortcut so that the second shortcut also starts from home.
        main.findViewById(R.id.ll_intelligent_mark).performClick();
        assertTrue(shown(main) instanceof MarkingHomeFragment);
        tapTab(main, 0);
        main.findViewById(R.id.ll_exam_report).performClick();
        assertTrue(shown(main) instanceof ReportPagerFragment);
    }

    @Test
    public void theBannerShowsTheCarouselScrollsWhileHomeShowsAndFallsBackToItsCache() {
        loginAs("zhanglin", "teach123");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        BannerView<?> banner = first.get().findViewById(R.id.inner_banner_view);
        // The server supplies three banner pages, and the loaded list is also written to the
        // user-scoped cache under the key banner.
        until(() -> banner.getCount() == 3);
        assertTrue(UserScopedCache.getCachedString("banner").contains("banner_course.png"));
        int at = banner.getCurrentItem();
        // Just over three seconds of looper time advances the carousel by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(at + 1, banner.getCurrentItem());
        tapTab(first.get(), 3);
        // Seven seconds pass on the personal tab without any advance, so the carousel does not
        // scroll while home is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(at + 1, banner.getCurrentItem());
        tapTab(first.get(), 0);
        // Back on home, scrolling resumes from the page where it stopped and reaches at + 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(at + 2, banner.getCurrentItem());
        first.pause().stop().destroy();

        // Pointing the client at port 1 on localhost makes requests fail, so the second activity's
        // three pages can only come from the cached banner string.
        System.setProperty(OkHttpClientFactory.SERVER_SETTING, "http://127.0.0.1:1");
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerView<?> cached = offline.findViewById(R.id.inner_banner_view);
        until(() -> cached.getCount() == 3);
    }

    @Test
    public void aBannerTapOpensItsLinkAsAnImageTheOfficialImageOrAWebPage() throws Exception {
        MainActivity main = mainScreen();
        BannerView<?> banner = main.findViewById(R.id.inner_banner_view);
        // The test waits on the child count rather than getCount because pages are clicked as
        // child views.
        until(() -> banner.getChildCount() == 3);
        Intent[] opened = new Intent[3];
        for (int i = 0; i < 3; i++) {
            View page = banner.getChildAt(i);
            page.performClick();
            // Each page's tag modulo 3 gives its banner index, so opened is ordered by banner
            // whatever the child order: 0 image, 1 official image, 2 web page.
            opened[(Integer) page.getTag() % 3] = shadowOf(main).getNextStartedActivity();
        }
        // Banner 0 hands its image URL to the full-screen viewer in the img extra.
        assertEquals(server.state().fileUrl("banner_marking_detail.png"), opened[0].getStringExtra("img"));
        FullScreenSeeImgActivity image = Robolectric.buildActivity(FullScreenSeeImgActivity.class, opened[0]).setup().get();
        PhotoView photo = image.findViewById(R.id.W1);
        until(() -> photo.getDrawable() != null);
        assertTrue(StartUpTest.shows(image.getWindow().getDecorView(), "期中阅卷安排"));
        long t = SystemClock.uptimeMillis();
        // Down at 0 and 150 ms with ups at 50 and 200 ms form a double tap at one point, which
        // zooms the photo to 1.5 times.
        for (long[] e : new long[][]{{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP}, {150, MotionEvent.ACTION_DOWN}, {200, MotionEvent.ACTION_UP}}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + e[0], (int) e[1], 100, 100, 0));
        }
        assertEquals(1.5f, photo.getScale(), 0.01f);

        WXOfficialActivity official = Robolectric.buildActivity(WXOfficialActivity.class, opened[1]).setup().get();
        until(() -> ((ImageView) official.findViewById(R.id.img)).getDrawable() != null);
        // A long press offers to save the image. Confirming with 确定 writes a non-empty file whose
        // path ends in yingtan/优选精品课.jpg.
        official.findViewById(R.id.img).performLongClick();
        StartUpTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(WXOfficialActivity.getSavedFile().getPath().endsWith("yingtan/优选精品课.jpg") && WXOfficialActivity.getSavedFile().length() > 0);

        // Banner 2's key_url extra points at activity.html and carries the user's token and userId
        // as query parameters.
        String url = opened[2].getStringExtra("key_url");
        assertTrue(url.startsWith(server.state().fileUrl("activity.html")));
        assertTrue(url.contains("token=" + UserManager.getInstance().getToken()) && url.contains("userId=" + UserManager.getInstance().getUserId()));
        WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, opened[2]).setup().get();
        WebViewEx web = page.findViewById(R.id.web_view);
        ShadowWebView shadowWeb = shadowOf((WebView) web.getView());
        // The AppInterface bridge comes from the shadow, and its methods are called by reflection,
        // the way a page script would call them.
        Object bridge = shadowWeb.getJavascriptInterface("AppInterface");
        Method getToken = bridge.getClass().getMethod("getToken");
        Method startActivity = bridge.getClass().getMethod("startActivity", String.class);
        // setAccessible lets the reflective calls go through even when the bridge class is not
        // accessible from this package.
        getToken.setAccessible(true);
        startActivity.setAccessible(true);
        // Turns on the shadow's page-load client callbacks before loadUrl, so loading the page
        // runs them.
        shadowWeb.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
        // On the page of the app's own server, the bridge returns the user's token and starts the
        // named activity.
        assertEquals(UserManager.getInstance().getToken(), getToken.invoke(bridge));
        startActivity.invoke(bridge, MainActivity.class.getName());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // a page of another host gets neither the token nor a screen
        web.loadUrl("https://elsewhere.example/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(getToken.invoke(bridge));
        startActivity.invoke(bridge, MainActivity.class.getName());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The exam name row i of a marking list shows. */
    static String examName(RecyclerView list, int i) {
        // A RecyclerView binds holders only for laid-out rows, so the test scrolls first and then
        // waits until position i has a holder.
        list.scrollToPosition(i);
        until(() -> list.findViewHolderForAdapterPosition(i) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.exam_name)).getText().toString();
    }

    @Test
    public void recentMarkingShowsTheFirstTwoTasksRefreshesOnPullAndMoreOpensTheMarkingTab() {
        MainActivity main = mainScreen();
        RecyclerView recent = first(main.findViewById(R.id.vp), RecyclerView.class);
        // There are three rows: the first two tasks and, at position 2, a row whose click opens
        // the marking tab.
        until(() -> recent.getAdapter().getItemCount() == 3);
        String[] names = {examName(recent, 0), examName(recent, 1)};

        tapTab(main, 1);
        RecyclerView all = first(first(shown(main).getView(), ListMarkingView.class), RecyclerView.class);
        until(() -> all.getAdapter().getItemCount() > 2);
        // The two home rows match the first two rows of the marking tab's full list, in the same
        // order.
        assertEquals(examName(all, 0), names[0]);
        assertEquals(examName(all, 1), names[1]);

        tapTab(main, 0);
        recentMarking(main).clearItems();
        recentMarking(main).notifyDataSetChanged();
        View pull = main.findViewById(R.id.list_base_refresh_container);
        long t = SystemClock.uptimeMillis();
        // A down at y 50, moves from y 100 to 800 in 50-pixel steps 50 ms apart, then an up form a
        // pull-down on the refresh container, which reloads the cleared list.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int y = 100; y <= 800; y += 50) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 50, 800, 0));
        until(() -> recent.getAdapter().getItemCount() == 3);

        recent.scrollToPosition(2);
        until(() -> recent.findViewHolderForAdapterPosition(2) != null);
        recent.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(shown(main) instanceof MarkingHomeFragment);
    }

    @Test
    public void recentReportsListTheNewestOnesARowOpensItsReportAndSeeMoreOpensTheReportTab() {
        // Setting gen and open on every exam in the server state before startup gives the
        // recent-report list its entries.
        for (State.Exam e : server.state().exams) e.gen = e.open = true;
        MainActivity main = mainScreen();
        main.findViewById(R.id.ll_recent_report).performClick();
        ListView list = first(main.findViewById(R.id.vp), ListView.class);
        // Waits for three entries and at least one laid-out child, because rows are clicked as
        // child views.
        until(() -> list.getCount() == 3 && list.getChildCount() > 0);
        assertTrue(StartUpTest.shows(list, "高一下学期期中考试"));
        list.getChildAt(0).performClick();
        Intent report = StartUpTest.opened(ReportWebView.class);
        // The first row opens ReportWebView with examId E4 and roomId 101 taken from the server
        // data.
        assertEquals("E4", report.getStringExtra("examId"));
        assertEquals("101", report.getStringExtra("roomId"));

        // The third entry is scrolled into view and the last visible child is clicked; that final
        // row opens the report tab instead of a single report.
        list.setSelection(2);
        until(() -> list.getLastVisiblePosition() == 2);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertTrue(shown(main) instanceof ReportPagerFragment);
    }
}
