/*
 * Tests app start-up from the manifest's launcher activity: the consent dialog, the update check
 * and download, the first-run guide and the automatic sign-in. launch resolves the launcher
 * through the package manager. until wraps await and advances the looper clock by 200 ms each
 * round, so delayed posts fire. opened pops the next started activity from the application's
 * shadow, and started first waits until one exists. Because opened consumes the intent, each start
 * can be checked only once, and in order.
 */
package com.solmerel.future.teacher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.numberprogressbar.NumberProgressBar;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.teacher.application.FutureApplication;
import com.solmerel.future.teacher.main.MainActivity;
import com.solmerel.future.teacher.ui.login.LoginActivity;
import com.solmerel.future.teacher.ui.splash.SplashActivity;
import com.solmerel.future.teacher.ui.update.DownloaderService;
import com.solmerel.future.teacher.ui.view.GuideViewPager;
import com.solmerel.future.teacher.ui.view.OpenWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import standin.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends StandInTest {

    /** Starts the launcher activity of the manifest, as Android and the start command do. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class from the launch intent starts whichever activity the manifest marks
        // as launcher, as StartApp does.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // so shows is true when the first match is a TextView.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0) instanceof TextView;
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    static void until(BooleanSupplier condition) {
        await(() -> {
            // Each round moves the clock 200 ms, so delayed posts such as the splash delay fire,
            // which a plain idle would never do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The next activity started, checked to be of the given class. */
    static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null class skips the check, as the install intent has no component to compare.
        if (screen != null) assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity started, once one is, checked to be of the given class. */
    static Intent started(Class<?> screen) {
        // peek leaves the intent in the queue, so opened can then pop and check it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return opened(screen);
    }

    /** Clicks the view whose whole text is the given one. */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only views whose whole text equals the given one are clicked, so a longer text that
        // merely contains it is left alone.
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GuideViewPager guide(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The guide is added straight under the content frame, so only its direct children are
        // searched.
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof GuideViewPager) return (GuideViewPager) content.getChildAt(i);
        return null;
    }

    /**
     * On a first run, with no consent stored, the splash shows the consent dialog with its 同意并继续
     * button.
     */
    @Test
    public void firstRunShowsTheConsentDialogOverTheSplash() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "同意并继续"));
    }

    @Test
    public void consentLinksOpenTheirPagesDecliningLeavesAgreeingInitialisesAndGoesOn() throws Exception {
        Activity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.confirm_text_view);
        TreeSet<String> pages = new TreeSet<>();
        for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            // Each clickable span in the consent text opens OpenWebActivity, and the URL it
            // carries is collected; the TreeSet sorts them, so the span order doesn't matter.
            link.onClick(text);
            pages.add(opened(OpenWebActivity.class).getStringExtra("url"));
        }
        assertEquals("[https://www.teacher.example/container/mobile/df_agreement.jsp, https://www.teacher.example/container/mobile/df_privacy.jsp]", pages.toString());
        // Declining finishes the splash and stores no consent.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertTrue(first.isFinishing());
        assertFalse(PreferenceUtils.getBoolean("is_privacy_checked", false));

        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Agreeing stores the consent and initialises the app's modules, the image loader among
        // them, before start-up goes on to the guide.
        assertTrue(PreferenceUtils.getBoolean("is_privacy_checked", false) && FutureApplication.initialized);
        assertTrue(ImageLoader.getInstance().isInited());
        until(() -> guide(splash) != null);
    }

    @Test
    public void acceptedCompulsoryUpdateDownloadsChecksTheMd5AndShowsProgress() throws Exception {
        agreePrivacy();
        State.AppVersion v = server.state().setNewestVersion("TEACHER01", "1.3.0001", 1, "1、阅卷提速2、报告更清楚");
        Application app = RuntimeEnvironment.getApplication();
        DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
        // The bind call from the app is answered with this service's binder, so the splash screen
        // talks to the same service instance the test drives below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloaderService.class), service.onBind(null));
        Activity splash = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The prompt shows the version, then each numbered note on its own line.
        assertTrue(shows(prompt, "1.3.0001版本\n1、阅卷提速\n2、报告更清楚"));
        TextView title = prompt.findViewById(R.id.dialog_title);
        assertTrue(title.isShown() && "升级提示".equals(title.getText().toString()));
        assertTrue(shows(prompt, "退出程序"));
        tap(prompt, "现在升级");
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(server.state().fileUrl(v.file), download.getStringExtra("url"));
        // The download intent is handed to the service by hand, since the shadow only records
        // started services.
        service.onStartCommand(download, 0, 1);
        NumberProgressBar bar = splash.findViewById(R.id.num_pro_bar);
        // The wait lasts until the bar reaches 100 and the install activity has been started.
        until(() -> bar.getProgress() == 100 && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        Intent install = opened(null);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(download.getStringExtra("filePath"));
        // The saved APK has the exact bytes the server serves for this version.
        assertArrayEquals(server.state().fileBytes(v.file), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aWrongMd5IsReportedAndTheFileDroppedWhileStartUpGoesOn() throws Exception {
        agreePrivacy();
        State.AppVersion v = server.state().setNewestVersion("TEACHER01", "1.3.0001", 0, "修复");
        v.md5 = "00000000000000000000000000000000";
        Activity splash = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "现在升级");
        assertEquals(splash.getString(R.string.str_update_download_start_pro), ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Here the service is built from the download intent and started directly, without the
        // binding set up in the previous test.
        Robolectric.buildService(DownloaderService.class, download).create().startCommand(0, 1);
        // The checksum mismatch shows 文件解析错误 and the downloaded file is deleted; start-up still
        // goes on to the guide.
        until(() -> "文件解析错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(download.getStringExtra("filePath")).exists());
        until(() -> guide(splash) != null);
    }

    @Test
    public void cancellingACompulsoryUpdateClosesAndASuggestedOneGoesOn() throws Exception {
        agreePrivacy();
        server.state().setNewestVersion("TEACHER01", "1.3.0001", 1, "");
        Activity first = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Under a compulsory update the prompt offers 退出程序, which finishes the splash.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出程序");
        assertTrue(first.isFinishing());

        server.state().setNewestVersion("TEACHER01", "1.3.0002", 0, "");
        Activity second = launch();
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        // A suggested update offers 下次再说, and start-up continues to the guide.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次再说");
        until(() -> guide(second) != null);
        assertFalse(second.isFinishing());
    }

    @Test
    public void theFirstRunGuideEndsAtLogin() throws Exception {
        agreePrivacy();
        Activity splash = launch();
        until(() -> guide(splash) != null);
        ViewPager pager = guide(splash).getViewPager();
        assertEquals(3, pager.getAdapter().getCount());
        // The pager has three pages; moving to the last one and waiting for its views makes the
        // clickable page available.
        pager.setCurrentItem(2);
        until(() -> pager.getChildCount() > 0);
        // Only children with a click listener are clicked, which on the last page leads to the
        // login screen.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        opened(LoginActivity.class);
        // Finishing the guide marks splash_guide as shown, so later starts skip it.
        assertTrue(splash.isFinishing() && GuideViewPager.hasShown(splash, "splash_guide"));
    }

    /** A later start: consent given, guide seen. */
    static void seenBefore() {
        agreePrivacy();
        // Writes the guide flag straight into GuideHelperPre, the state after the guide has been
        // seen, so launch goes past it.
        RuntimeEnvironment.getApplication().getSharedPreferences("GuideHelperPre", 0).edit().putBoolean("splash_guide", false).commit();
    }

    @Test
    public void aStoredLoginSignsInAgainAndOpensMainOrLoginWhenItFails() throws Exception {
        // loginAs stores the account, password and last-login flag, which the next start uses to
        // sign in again.
        loginAs("zhanglin", "teach123");
        seenBefore();
        String before = UserManager.getInstance().getToken();
        launch();
        started(MainActivity.class);
        assertEquals(server.state().lastToken("zhanglin"), UserManager.getInstance().getToken());
        // The new sign-in replaces the token, so the one kept before differs from the server's
        // latest one.
        assertNotEquals(before, UserManager.getInstance().getToken());

        // Changing the password on the server makes the stored sign-in fail, so start-up opens
        // LoginActivity.
        server.state().teacher("zhanglin").password = "changed1";
        launch();
        started(LoginActivity.class);
    }

    @Test
    public void withoutAStoredLoginLoginOpensAfterTheSplashDelay() throws Exception {
        seenBefore();
        Activity splash = launch();
        // After 1900 ms of looper time no activity has started yet; started then moves the clock
        // further until LoginActivity opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        started(LoginActivity.class);
    }
}
