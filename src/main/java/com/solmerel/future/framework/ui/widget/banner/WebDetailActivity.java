/*
 * Shows a web page in a WebView with a header and toolbar, and exposes a JavaScript bridge that
 * lets the page read user data, show toasts, change the title, toolbar and back behaviour, save
 * images and open other screens. start() builds the launch intent: it appends token, userId and
 * app parameters to the url and reads toolbarVisibility and openParamVerify from its query.
 * initView reads those extras back, attaches the bridge and the WebViewClient, and loads the page.
 * Bridge methods run on a thread other than the main one, so calls that touch views post messages
 * to ActivityHandler, which runs them on the main thread. pageUrl, set in onPageStarted, is
 * checked by isSameHost against the opened url before the token is handed out or a screen is
 * opened.
 */
package com.solmerel.future.framework.ui.widget.banner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.Callbacks;
import com.solmerel.future.framework.network.TokenHelper;
import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.HeadView;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.webview.WebViewEx;
import com.solmerel.future.framework.utils.BitmapUtils;
import com.solmerel.future.framework.utils.ImageCacheHelper;
import com.solmerel.future.framework.utils.OSUtils;
import com.solmerel.future.framework.utils.StringUtils;
import com.solmerel.future.framework.utils.logger.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import res.R2;
import cache.CacheManager;
import app.router.LoginTarget;

public class WebDetailActivity extends BaseActivity {
    private static final String TAG = "WebDetailActivity";
    private static String savedUrl;
    /**
     * Extra keys that start() writes and initView reads back.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String KEY_BACK_TYPE = "key_back_type";
    /**
     * Message codes that bridge methods post and ActivityHandler dispatches on.
     */
    private static final int MSG_SET_TITLE = 1;
    private static final int MSG_UPDATE_TOKEN = 2;
    private static final int MSG_SET_TOOLBAR = 3;
    private static final int MSG_SHOW_TOAST = 4;
    private static final int MSG_SHOW_TOAST_DURATION = 5;
    private static final int MSG_GO_BACK = 6;
    private String url;
    /** The page now shown: only pages of the opened url's host get the token or open screens. */
    private volatile String pageUrl;
    private WebViewEx webView;
    private LinearLayout rootLayout;
    private LinearLayout toolbarLayout;
    /**
     * Name under which JsBridge is visible to page scripts.
     */
    private final String jsInterfaceName = "AppInterface";
    /**
     * WEBVIEW by default, so back first walks the page history and leaves the screen only when
     * none is left.
     */
    private BackType backType = BackType.WEBVIEW;
    /**
     * Replaced in initView by the KEY_TITLE extra, which is null when the extra is absent.
     */
    private String title="活动详情";
    private Context context;
    /**
     * 是否对URL中的参数进行验证
     */
    private boolean openParamVerify=true;
    private HeadView headView;
    /**
     * Created during construction on the main thread, so messages posted from the bridge thread
     * are handled there.
     */
    private final Handler handler = new ActivityHandler(this);

    /**
     * Back behaviour chosen by the page: NOR always leaves the screen, WEBVIEW goes back in
     * history first, JS calls a named page function. An enum constant is a single instance, so the
     * callback name set on JS is shared by every use of it until overwritten.
     */
    public enum BackType {
        NOR,
        WEBVIEW,
        JS;

        private String callBackName;

        public String getCallBackName() {
            return callBackName;
        }

        public void setCallBackName(String callBackName) {
            this.callBackName = callBackName;
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen alive; once the
     * activity is collected, messages are dropped.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<WebDetailActivity> activityRef;

        public ActivityHandler(WebDetailActivity activity) {
            activityRef = new WeakReference<WebDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebDetailActivity outActivity = activityRef.get();
            if (outActivity != null) {
                // Unknown codes fall through and are ignored.
                switch (msg.what) {
                    case MSG_SET_TITLE:
                        if (msg.obj != null) {
                            activityRef.get().updateTitle((String) msg.obj);
                        }
                        break;
                    case MSG_UPDATE_TOKEN:
                        activityRef.get().refreshToken();
                        break;
                    case MSG_SET_TOOLBAR:
                        activityRef.get().applyToolbarVisibility(msg.arg1);
                        break;
                    case MSG_SHOW_TOAST:
                        activityRef.get().showToast2((String) msg.obj);
                        break;
                    case MSG_SHOW_TOAST_DURATION:
                        activityRef.get().showToastWithDuration((String) msg.obj, msg.arg1);
                        break;
                    case MSG_GO_BACK:
                        activityRef.get().onBackPressed();
                        break;
                }
            }
        }
    }

    /**
     * Object injected into the page; each annotated method can be called from script.
     */
    private class JsBridge {
        private Map<String, String> jsParams = new HashMap();

        @JavascriptInterface
        public int getAppVersion() {
            return AppConfig.versionCode;
        }

        /**
         * Returns null when the page now shown is on a different host from the opened url, so a
         * page reached by navigating away never receives the token.
         */
        @JavascriptInterface
        public String getToken() {
            if (!isSameHost(pageUrl)) {
                return null;
            }
            return UserManager.getInstance().getToken();
        }

        @JavascriptInterface
        public String getUserId() {
            return UserManager.getInstance().getUserId();
        }

        /**
         * time goes to CustomToast as its duration; the toast is shown on the main thread via the
         * handler.
         */
        @JavascriptInterface
        public void showToast(String msg, int time) {
            Message message = Message.obtain();
            message.what = MSG_SHOW_TOAST_DURATION;
            message.arg1 = time;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void callHotline(String tel) {
        }

        @JavascriptInterface
        public String getChannelNo() {
            return AppConfig.appId;
        }

        /**
         * Finishes the screen directly, without going through the back type rules.
         */
        @JavascriptInterface
        public void close() {
            finish();
        }

        /**
         * imgUrl is decoded by decodeBase64Image; the file is named imageName plus ".jpg" in the
         * image cache directory.
         */
        @JavascriptInterface
        public void saveImageWithUrl(String imgUrl, String imageName) {
            new SaveImageTask(imgUrl, imageName).execute();
        }

        /**
         * Only http and https urls open an external browser; a url without a scheme gives a null
         * scheme and is ignored. A device with no browser only logs the error.
         */
        @JavascriptInterface
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error(TAG, e.getMessage());
            }
        }

        /**
         * Four-argument form, forwarded with null platform and null content.
         */
        @JavascriptInterface
        public void share(String imgUrl, String link, String title, String resUrl) {
            share(null, imgUrl, link, title, null, resUrl);
        }

        /**
         * Five-argument form, forwarded with a null platform.
         */
        @JavascriptInterface
        public void share(String imgUrl, String link, String title, String content, String resUrl) {
            share(null, imgUrl, link, title, content, resUrl);
        }

        @JavascriptInterface
        public void share(String platform, String imgUrl, String link, String title, String content, String resUrl) {

        }

        /**
         * Hands the credentials to the login target obtained from CacheManager, with this screen
         * as the context.
         */
        @JavascriptInterface
        public void reLogin(String uname, String pwd) {
            CacheManager.getInstance().getTarget(1, LoginTarget.class).reLogin(WebDetailActivity.this, uname, pwd);
        }

        @JavascriptInterface
        public void productEntry(String id) {
            CacheManager.getInstance().openProduct(context, id);
        }

        @JavascriptInterface
        public void bindChild() {
        }

        /**
         * Opens a screen by its fully qualified class name, only for pages on the opened url's
         * host; an unknown name prints the stack trace and does nothing.
         */
        @JavascriptInterface
        public void startActivity(String className) {
            if (!isSameHost(pageUrl)) {
                return;
            }
            Class<?> clazz = null;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (clazz == null) {
                return;
            }
            Intent Intent = new Intent(context, clazz);
            context.startActivity(Intent);
        }

        @JavascriptInterface
        public void showToast(String msg) {
            Message message = Message.obtain();
            message.what = MSG_SHOW_TOAST;
            message.obj = msg;
            handler.sendMessage(message);
        }

        /**
         * The text is posted to the main thread; ActivityHandler skips a null text, so the title
         * stays unchanged.
         */
        @JavascriptInterface
        public void setTitle(String text) {
            if (handler != null) {
                Message message = Message.obtain();
                message.obj = text;
                message.what = MSG_SET_TITLE;
                handler.sendMessage(message);
            }
        }

        /**
         * Only same-host pages may ask; the new token comes back later through refreshToken's
         * onTokenAccess call.
         */
        @JavascriptInterface
        public void updateToken() {
            if (handler != null && isSameHost(pageUrl)) {
                Message message = Message.obtain();
                message.what = MSG_UPDATE_TOKEN;
                handler.sendMessage(message);
            }
        }

        /**
         * Only a progress of exactly 100 triggers notifyWindowClose, which just logs.
         */
        @JavascriptInterface
        public void notifyMissionProgressUpdate(int progress) {
            Logger.info(TAG, "progress = " + progress);
            if (progress == 100) {
                WebDetailActivity.this.notifyWindowClose();
            }
        }

        /**
         * Values outside 0 to 2 are dropped here; 0 hides the toolbar, 1 shows it, 2 makes it
         * invisible but keeps its space.
         */
        @JavascriptInterface
        public void setToolbarVisibility(int toolbarVisibility) {
            if (toolbarVisibility >= 0 && toolbarVisibility <= 2) {
                Message message = Message.obtain();
                message.what = MSG_SET_TOOLBAR;
                message.arg1 = toolbarVisibility;
                handler.sendMessage(message);
            }
        }

        /**
         * 0 selects NOR, 1 WEBVIEW, 2 JS when a callback name is given and NOR otherwise; any
         * other type leaves backType as it was.
         */
        @JavascriptInterface
        public void setGoBackType(int type, String callBackName) {
            switch (type) {
                case 0:
                    backType = BackType.NOR;
                    break;
                case 1:
                    backType = BackType.WEBVIEW;
                    break;
                case 2:
                    if (!TextUtils.isEmpty(callBackName)) {
                        backType = BackType.JS;
                        backType.setCallBackName(callBackName);
                    } else {
                        backType = BackType.NOR;
                    }
                    break;
            }
        }

        /**
         * Posted so onBackPressed, and with it the current back type rules, runs on the main
         * thread.
         */
        @JavascriptInterface
        public void goBack() {
            Message message = Message.obtain();
            message.what = MSG_GO_BACK;
            handler.sendMessage(message);
        }

    }

    /**
     * Returns null for null or empty input. Input shorter than 22 characters throws in substring
     * and returns null; input of exactly 22 characters leaves an empty string and also returns
     * null. BitmapFactory gives null when the bytes are not an image.
     */
    private Bitmap decodeBase64Image(String imgUrl) {
        if (imgUrl == null || imgUrl.length() == 0) {
            return null;
        }
        // skip the data URL prefix in front of the base64 payload
        try {
            imgUrl = imgUrl.substring(22);
        } catch (Exception e) {
            return null;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            return null;
        }
        byte[] bitmapArray = Base64.decode(imgUrl.getBytes(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        return bitmap;
    }

    /**
     * The decoded bitmap is stored in the bitmap field by doInBackground, and onPostExecute writes
     * it to disk on the main thread and clears the field afterwards.
     */
    class SaveImageTask extends AsyncTask<String, Integer, String> {
        Bitmap bitmap = null;
        String imageUrl;
        String fileName;

        public SaveImageTask(String imageUrl, String filename) {
            this.fileName = filename;
            this.imageUrl = imageUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            bitmap = decodeBase64Image(imageUrl);
            CustomToast.show(context, "正在保存", 0);
            return imageUrl;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null bitmap, from empty, short or undecodable input, shows the failure toast and
            // writes nothing.
            if (bitmap != null) {
                BitmapUtils.saveBitmapToFile(bitmap, ImageCacheHelper.getImageDir() + fileName + ".jpg");
                CustomToast.show(context, "图片保存在" + ImageCacheHelper.getImageDir() + fileName + ".jpg", 0);
            } else {
                CustomToast.show(context, "保存失败", 0);
            }
            bitmap = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * headView stays null when initView returned early on an empty url.
     */
    private void updateTitle(String title) {
        if (headView != null) {
            headView.setHeadTitle(title);
        }
    }

    /**
     * Any value other than 0, 1 or 2 shows the toolbar; a null toolbarLayout, left so by an early
     * return in initView, makes this a no-op.
     */
    private void applyToolbarVisibility(int visibility) {
        if (toolbarLayout == null) {
            return;
        }

        switch (visibility) {
            case 0:
                toolbarLayout.setVisibility(View.GONE);
                break;
            case 1:
                toolbarLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                toolbarLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                toolbarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showToast2(String msg)
    {
        CustomToast.show(context, msg, CustomToast.DURATION_LONG);
    }
    private void showToastWithDuration(String msg, int duration)
    {
        CustomToast.show(context, msg, duration);
    }

    /**
     * Compares hosts case-insensitively, so hosts differing only in letter case match. A target
     * without a host, such as a relative path, gives false.
     */
    private boolean isSameHost(String target) {
        String host = Uri.parse(url).getHost();
        return host != null && target != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Recorded before the load goes on so bridge checks during the new page see its url.
            pageUrl = s;
            webView.setBackgroundColor(Color.TRANSPARENT);
            super.onPageStarted(webView, s, bitmap);
        }

        // Offline, the navigation is cancelled, a toast is shown and backType becomes NOR, so the
        // next back leaves the screen. The url parameter shadows the field, so isSameHost compares
        // this link against the opened url.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!OSUtils.isNetworkAvailable(context)) {
                CustomToast.show(context, "似乎已断开与网络的链接，请稍后再试哦~", CustomToast.DURATION_LONG);
                backType=BackType.NOR;
                return true;
            }
            // webView here is the activity's field, not the view parameter; when it is set, this
            // client loads the link itself and returns true.
            if (webView != null) {
                if(openParamVerify && isSameHost(url))
                {
                    url=appendAuthParams(url,null);
                }
                // A link without toolbarVisibility yields 1, so following it shows the toolbar
                // again.
                int toolbarVisibility=parseToolbarVisibility(url);
                applyToolbarVisibility(toolbarVisibility);
                webView.loadUrl(url);
                return true;
            }
            return false;
        }
    };

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    /**
     * Only logs; called when the page reports progress 100.
     */
    public void notifyWindowClose() {
        Logger.info(TAG, "notifyWidowClose()");
    }

    /**
     * 刷新token
     */
    public void refreshToken() {
        // The result reaches the page as a script call; for status true and token abc the page
        // runs onTokenAccess(true,'abc').
        TokenHelper.getInstance().refreshToken(new Callbacks.TokenCallback() {
            @Override
            public void onTokenResult(boolean status, String token) {
                if (webView != null) {
                    webView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", status, token));
                }
            }
        });
    }

    /**
     * The final call to the base method is reached when WEBVIEW has no history left or JS has no
     * callback name; NOR leaves at once through the default branch.
     */
    @Override
    public void onBackPressed() {
        switch (backType) {
            case WEBVIEW:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                break;
            case JS:
                String callBackName = backType.getCallBackName();
                if (webView != null && !TextUtils.isEmpty(callBackName)) {
                    webView.loadUrl(String.format("javascript:%s()", callBackName));
                    return;
                }
                break;
            default:
                super.onBackPressed();
                return;
        }
        super.onBackPressed();
    }

    /**
     * context is set before init so the bridge, client and save task have it when they run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.activity_web_detail);
        context = this;
        init();
    }

    /**
     * An empty url returns before any view is looked up, leaving the views null and nothing
     * loaded.
     */
    private void initView() {
        url = this.getIntent().getStringExtra(KEY_URL);
        this.title = this.getIntent().getStringExtra(KEY_TITLE);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        rootLayout = findViewById(R2.Id.root_layout);
        toolbarLayout = findViewById(R2.Id.toolbar_layout);
        headView =  findViewById(R2.Id.head_view);
        headView.setRightViewStatus(View.GONE);
        headView.setHeadTitle(this.title);
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onRightClick(View leftView, View rightView) {

            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        // The toolbar is changed only when the extra exists; start() always puts it, taken from
        // the url.
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            applyToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
        }

        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            openParamVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }

        webView = findViewById(R2.Id.web_view);
        JsBridge jsBridge = new JsBridge();
        // Attached before loadUrl so the first page already sees the bridge.
        webView.addJavascriptInterface(jsBridge, jsInterfaceName);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(-1);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVisibility(View.VISIBLE);
        webView.setVerticalScrollbarOverlay(false);
        webSettings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8388608 bytes of app cache.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // The same cache directory holds both the app cache and the web databases.
        String appCaceDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCaceDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(appCaceDir);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    private void init() {
        initView();
    }

    @Override
    protected void onDestroy() {
        // Views are detached from the root before the WebView is destroyed.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 启动
     *
     * @param context 上下文
     * @param url     跳转的地址
     * @param title   标题
     */
    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, title);
        String newUrl = appendAuthParams(url, null);
        intent.putExtra(KEY_URL, newUrl);
        intent.putExtra(KEY_TOOLBAR_VISIBILITY, parseToolbarVisibility(url));
        intent.putExtra(KEY_OPEN_PARAM_VERIFY, parseOpenParamVerify(url));
        context.startActivity(intent);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so openParamVerify=TRUE
     * gives true, =no gives false, and an absent parameter keeps the default true.
     */
    public static boolean parseOpenParamVerify(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        boolean openParamVerify = true;

        if (map != null && map.containsKey("openParamVerify")) {
            try {
                openParamVerify = Boolean.parseBoolean(map.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
                openParamVerify = true;
            }
        }
        return openParamVerify;
    }

    /**
     * With no query parameters, the url gets "?token=T&userId=U&app=1" appended. With a query,
     * only the missing userId, app and token are appended with "&". A token that differs from the
     * current one replaces every "token=" value up to the next "&", and a given webView is stopped
     * and reloaded with the new url.
     */
    public static String appendAuthParams(String url, WebView webView) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        String userId = UserManager.getInstance().getUserId();
        String token = UserManager.getInstance().getToken();
        if (map == null || map.size() == 0) {
            return url + "?token=" + token + "&userId=" + userId + "&app=1";
        } else {
            if (!map.containsKey("userId")) {
                url += "&userId=" + userId;
            }
            if (!map.containsKey("app")) {
                url += "&app=1";
            }
            if (!map.containsKey("token")) {
                url += "&token=" + token;
            } else {
                if (!token.equals(map.get("token"))) {
                    url = url.replaceAll("(token=[^&]*)", "token=" + token);
                    if (webView != null) {
                        webView.stopLoading();
                        webView.loadUrl(url);
                    }
                }
            }
        }
        return url;
    }

    /**
     * Defaults to 1 (toolbar shown) when absent or not a number; toolbarVisibility=0 gives 0,
     * which applyToolbarVisibility turns into GONE. Out-of-range numbers are returned as they are.
     */
    public static int parseToolbarVisibility(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        int toolbarVisibility = 1;
        if (map != null && map.containsKey("toolbarVisibility")) {
            try {
                toolbarVisibility = Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
                toolbarVisibility = 1;
            }
        }
        return toolbarVisibility;
    }

    /**
     * Same parsing as parseToolbarVisibility; the default 1 corresponds to WEBVIEW in
     * setGoBackType's numbering.
     */
    public static int parseBackType(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        int backType = 1;
        if (map != null && map.containsKey("backType")) {
            try {
                backType = Integer.parseInt(map.get("backType"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
                backType = 1;
            }
        }
        return backType;
    }
}
