package com.solmerel.future.teacher;

import android.os.Looper;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.OkHttpClientFactory;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.teacher.application.FutureApplication;
import com.solmerel.future.teacher.network.ApiClient;

import app.activity.ActivityStack;
import app.engine.AppEngine;
import cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh stand-in server per test, and the app's server setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // App singletons outlive each test's app (preferences, screens, cached fragments): each
        // test starts as a new process would.
        java.lang.reflect.Field prefs = PreferenceUtils.class.getDeclaredField("sPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        ActivityStack screens = AppEngine.getInstance().getFrameworkManager();
        while (screens.getTopActivity() != null) screens.removeActivity(screens.getTopActivity());
        CacheManager.getInstance().clear();
        AppConfig.versionName = ""; // AppConfig.init then takes this test's folders
        server = StandInServer.start(0);
        System.setProperty(OkHttpClientFactory.SERVER_SETTING, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(OkHttpClientFactory.SERVER_SETTING);
        server.stop();
    }

    /** The privacy consent as the splash dialog stores it; the app then initialises its modules. */
    protected static void agreePrivacy() {
        PreferenceUtils.putBoolean("is_privacy_checked", true);
        FutureApplication.getInstance2().init();
    }

    /** Signs in as LoginActivity does (auth4app, the user kept by UserManager, the account stored). */
    protected static void loginAs(String account, String password) {
        agreePrivacy();
        AtomicReference<String> user = new AtomicReference<>();
        ApiClient.getInstance().getString("https://www.school-app.example/container/auth4app?loginName="
                + account + "&password=" + password, user::set, error -> {
            throw new AssertionError(error.getErrorMessage());
        });
        await(() -> user.get() != null);
        assertTrue(UserManager.getInstance().parseJson(user.get()));
        PreferenceUtils.putString("key_user_name", account);
        PreferenceUtils.putString("key_pwd", password);
        PreferenceUtils.putBoolean("key_last_login", true);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
