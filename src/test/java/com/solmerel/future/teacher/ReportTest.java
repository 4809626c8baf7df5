package com.solmerel.future.teacher;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solmerel.future.framework.ui.widget.webview.WebViewEx;
import com.solmerel.future.teacher.main.MainActivity;
import com.solmerel.future.teacher.ui.report.ReportWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The report tab: its conditions, the class and school report lists, and the class report page. */
public class ReportTest extends StandInTest {

    /** The shown TextView with this text (trimmed) in the top activity or a popup or dialog over it, newest first. */
    static TextView text(String text) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            ArrayList<View> found = new ArrayList<>();
            windows.get(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text) && v.isShown()) return (TextView) v;
            }
            if (((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) break;
        }
        return null;
    }

    /** Waits until a window shows the text, and returns its view. */
    static TextView see(String text) {
        await(() -> text(text) != null);
        return text(text);
    }

    /** Taps the text as a finger would: the click goes to it, the clickable view around it, or its list. */
    static void click(String label) {
        View v = see(label);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a report row (the item view around its name). */
    static void tapRow(String name) {
        ((View) see(name).getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, starts MainActivity and taps its report tab. */
    static Activity reportTab(String account, String password) {
        loginAs(account, password);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click("报告");
        return main;
    }

    @Test
    public void teacherConditionsOfferTheirRoomsAndPickingASubjectLoadsTheList() {
        reportTab("zhanglin", "teach123");
        assertNull(text("校级报告"));
        click("请选择");
        for (String s : new String[]{"高一", "高一(1)班", "高一(2)班", "高一(3)班", "语文"}) see(s);
        assertNull(text("数学"));
        click("高一(3)班");
        TextView english = see("英语");
        assertNull(text("语文"));
        english.performClick();
        see("期中 高一上学期期中考试");
        see("期末 高一上学期期末考试");
        see("高一(3)班英语");
        assertNull(text("月考 高一三月月考"));
    }

    @Test
    public void principalGetsTheSchoolPageAndTheClassPage() {
        reportTab("wangjun", "master456");
        // the school popup opens by itself once the school conditions are there
        for (String s : new String[]{"语文", "英语"}) see(s);
        click("数学");
        see("高一数学");
        see("期末 高一上学期期末考试");
        see("月考 高一三月月考");
        click("班级报告");
        // the class page shows its own choice: the first room and subject until one is picked
        click("高一(1)班语文");
        for (String s : new String[]{"高一(1)班", "高一(2)班", "高一(3)班", "语文", "数学", "英语"}) see(s);
    }

    @Test
    public void aClearedClassGradeDoesNotBreakTheClassLabelAfterASchoolPick() {
        reportTab("wangjun", "master456");
        see("数学"); // the school popup opens by itself
        click("班级报告");
        // the class popup, with 高一 preselected, opens once the class conditions are there
        await(() -> {
            if (text("高一(2)班") == null) click("请选择");
            return text("高一(2)班") != null;
        });
        click("高一"); // tapping the selected grade clears it
        click("请选择"); // closes the popup
        click("校级报告");
        click("请选择");
        click("数学");
        see("高一数学");
        click("班级报告");
        // the class label still names the class choice, not the cleared grade
        see("高一(1)班语文");
        assertNull(text("高一数学"));
    }

    @Test
    @Config(qualifiers = "h640dp") // the mid-term row is the list's fourth
    public void classRowsTellWhyTheyAreLockedAndAPublishedOneOpensItsPage() {
        server.state().exams.get(1).open = false; // E2: generated, not published
        Activity main = reportTab("zhanglin", "teach123");
        click("请选择");
        click("语文");
        see("报告未生成");
        see("报告未发布");
        tapRow("月考 高一三月月考");
        assertEquals("报告未生成！", ShadowToast.getTextOfLatestToast());
        tapRow("期末 高一上学期期末考试");
        assertEquals("报告未发布！", ShadowToast.getTextOfLatestToast());
        tapRow("期中 高一上学期期中考试");
        ReportWebView page = Robolectric.buildActivity(ReportWebView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) ((WebViewEx) page.findViewById(R.id.report_webView)).getView());
        assertEquals("https://ui.school-service.example/TeacherReport4M/report/sin/zhanglin/3201001/101/E1/1", web.getLastLoadedUrl());
        assertEquals(page, web.getJavascriptInterface("reportDelegate"));
    }

    @Test
    public void aSubjectWithoutReportsEmptiesTheList() {
        reportTab("zhanglin", "teach123");
        click("请选择");
        click("语文");
        see("月考 高一三月月考");
        assertNull(text("暂无数据"));
        server.state().exams.removeIf(e -> e.subjects.contains(3));
        click("高一(1)班语文");
        click("高一(3)班");
        click("英语");
        see("暂无数据");
        assertNull(text("月考 高一三月月考"));
    }

    @Test
    public void failedConditionsShowTheRetryPageAndRetryLoadsTheTeachersClasses() {
        server.state().rooms.get(2).teachers.put("9", "1001"); // a subject the stand-in does not know: it refuses
        reportTab("zhanglin", "teach123");
        see("加载失败");
        click("重试");
        // the reply of getTeacherClassList hides the page; it does not load the conditions again
        await(() -> text("正在加载…") == null && text("加载失败") == null);
        see("请选择");
    }
}
