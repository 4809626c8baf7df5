/*
 * Tests the request layer without screens: ApiClient GETs against the test server, queries signed
 * by SignatureUtils, UserManager storing and restoring the teacher, and cached panel settings that
 * expire. setUpApp hands the Robolectric application to the shared managers before each test. get
 * turns ApiClient's success and error callbacks into one blocking call.
 */
package com.solmerel.future.teacher;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.dorridex.marklib.cache.greendao.DataCache;
import com.dorridex.marklib.cache.greendao.DataCacheDao;
import com.dorridex.marklib.ui.set.bean.PanelListSetInfo;
import com.loopj.android.http.RequestParams;
import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.framework.entities.user.TeacherUserInfo;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.ImageLoaderUtils;
import com.solmerel.future.framework.utils.Md5Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.SignatureUtils;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.network.ApiError;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.AppComponents;
import panel.PanelListSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RequestLayerTest extends StandInTest {

    /**
     * Runs before each test. ImageLoader is initialised only when not yet inited, since its
     * instance is shared across tests.
     */
    @Before
    public void setUpApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppManagers.getInstance().setContext(app);
        AppManagers.getInstance().setApplication(app);
        PreferenceUtils.setContext(app);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtils.initImageLoader(app, "");
        }
    }

    /**
     * Returns the body, or null when the error callback fired first. The error holder belongs to
     * the caller, so it keeps an earlier error when reused across calls.
     */
    private String get(String url, AtomicReference<ApiError> error) {
        AtomicReference<String> result = new AtomicReference<>();
        ApiClient.getInstance().getString(url, result::set, error::set);
        await(() -> result.get() != null || error.get() != null);
        return result.get();
    }

    @Test
    public void loginGoesThroughTheSettingAndReadsBackTheTeacher() {
        AtomicReference<ApiError> error = new AtomicReference<>();
        String json = get("https://www.school-app.example/container/auth4app?loginName=wangjun&password=master456", error);

        // Parsing the sign-in reply stores the token the server issued last for that account,
        // along with the teacher.
        assertTrue(UserManager.getInstance().parseJson(json));
        TeacherUserInfo user = UserManager.getInstance().getTeacherUserInfo();
        assertEquals(server.state().lastToken("wangjun"), UserManager.getInstance().getToken());
        assertEquals("王军", user.getName());
        assertTrue(UserManager.getInstance().isPrincipal());
        assertEquals(3, user.getRooms().size());

        String wrong = get("https://www.school-app.example/container/auth4app?loginName=wangjun&password=nope", error);
        assertNull(wrong);
        // A wrong password gives no body, and the server's message arrives through ApiError.
        assertEquals("账号或密码错误", error.get().getErrorMessage());
    }

    @Test
    public void requestParamsMakeTheQueryThatIsSigned() {
        RequestParams params = new RequestParams();
        params.put("appNo", "TEACHER01");
        params.put("versionNo", "1.2.0001");
        // Pairs are joined with & in the order put, and this exact string is what gets signed.
        assertEquals("appNo=TEACHER01&versionNo=1.2.0001", params.toString());

        String url = SignatureUtils.buildSignedUrl("https://www.school-platform.example/container/api/common/checkAppVersion", params.toString());
        // The signature is the MD5 of the query with SIGN_KEY appended, added last to the URL.
        assertTrue(url.endsWith("&signature=" + Md5Utils.md5Text(params + SignatureUtils.SIGN_KEY)));
        AtomicReference<ApiError> error = new AtomicReference<>();
        assertEquals("\"\"", get(url, error));

        get(url.replace("1.2.0001", "1.2.0002"), error);
        assertTrue(error.get() != null);
    }

    @Test
    public void userManagerRestoresTheStoredTeacher() throws Exception {
        AtomicReference<ApiError> error = new AtomicReference<>();
        UserManager.getInstance().parseJson(get("https://www.school-app.example/container/auth4app?loginName=zhanglin&password=teach123", error));

        // Clearing the static instance by reflection forces getInstance to build a new manager,
        // which must restore the teacher from storage.
        Field instance = UserManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("zhanglin", UserManager.getInstance().getUserAccount());
        assertEquals("13800000001", UserManager.getInstance().getPhoneNumber());

        UserManager.getInstance().clearUserInfo();
        instance.set(null, null);
        // After clearUserInfo, a fresh instance reads an empty phone number.
        assertEquals("", UserManager.getInstance().getPhoneNumber());
    }

    @Test
    public void panelSettingsAreCachedAndExpire() {
        PanelListSettings.saveSetInfo("7,1", 0.5f, new ArrayList<>(Arrays.asList("2", "4")));
        PanelListSetInfo info = PanelListSettings.loadSetInfo("7,1");
        assertEquals(0.5f, info.getStepLength(), 0);
        assertEquals(Arrays.asList("2", "4"), info.getLikeScore());

        DataCacheDao dao = AppComponents.getInstance().getDaoSession().getDataCacheDao();
        DataCache row = dao.loadAll().get(0);
        // Moves the row back 61 days: 61 × 24 × 3600 × 1000 = 5,270,400,000 ms. This is above the
        // int maximum of 2,147,483,647, so 61L keeps the product long. Loading after this returns
        // null and removes the row.
        row.setUpdateTime(System.currentTimeMillis() - 61L * 24 * 3600 * 1000);
        dao.update(row);
        assertNull(PanelListSettings.loadSetInfo("7,1"));
        assertTrue(dao.loadAll().isEmpty());
    }
}
