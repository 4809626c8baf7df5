/*
 * Extends the com.tencent.smtt WebView with fixed settings applied from both constructors, and
 * sends page events through its own client objects. configureWebView turns JavaScript on, turns
 * saved passwords, form data, and file and content access off, and hides the vertical scroll bar;
 * in the student app it also swallows long presses. Link navigations are reloaded inside this same
 * view, and JavaScript alerts become toasts. Page start and finish are passed to one optional
 * OnLoadPageListener set through setOnLoadPageListener.
 */
package com.solmerel.future.framework.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewEx extends WebView {

    private boolean cancelScroll = true;

    private OnLoadPageListener onLoadPageListener = null;

    public WebViewEx(Context context) {
        super(context);
        configureWebView();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureWebView();
    }

    /**
     * Called from each constructor after super(). If getSettings returns null, the method returns
     * before any setting, the long-click and scroll-bar flags, or the two clients are applied, so
     * the view keeps the base class behaviour.
     */
    private void configureWebView() {
        if (AppConfig.isStudentApp()) {
            // 消费长按事件
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }

        com.tencent.smtt.sdk.WebSettings settings = getSettings();
        if(settings == null) {
            return;
        }

        settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);

        settings.setMixedContentMode(1);

        setLongClickable(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        //使用自定义的WebViewClient
        setWebViewClient(webViewClient);
        // Both clients are field initializers, which Java runs after super() returns and before
        // the constructor body. They are therefore already non-null when passed here.
        setWebChromeClient(webChromeClient);
    }

    /**
     * Only hides the on-screen zoom buttons, since configureWebView already turns built-in zoom
     * off. Unlike configureWebView, it does not check getSettings for null.
     */
    public void disableZoom() {
        final com.tencent.smtt.sdk.WebSettings settings = getSettings();
        settings.setDisplayZoomControls(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setCancelScroll(boolean cancelScroll) {
        this.cancelScroll = cancelScroll;
    }

    /**
     * Reads onLoadPageListener each time an event fires, so a listener set after loading has begun
     * still receives later events.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WebViewClient", "shouldOverrideUrlLoading");
            WebViewEx.this.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Color 0 is fully transparent ARGB, so the view's own background is cleared before
            // each page draws.
            view.setBackgroundColor(0);
            // 页面开始状态回调 do your work
            if (onLoadPageListener != null) {
                // The cast holds because this client is installed only by configureWebView on a
                // WebViewEx.
                onLoadPageListener.onPageStarted((WebViewEx) view, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面结束状态回调 do your work
            if (onLoadPageListener != null) {
                onLoadPageListener.onPageFinished((WebViewEx) view, url);
            }
            super.onPageFinished(view, url);
        }

    };

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String url) {
            super.onReceivedTitle(view, url);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the alert text as a long toast instead of a dialog and confirms at once, so
            // the page script continues without waiting for the user.
            CustomToast.show2(getContext(), message, CustomToast.DURATION_LONG);
            result.confirm();
            return true;
        };

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                JsResult result) {
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            };
            return true;
        };
        //改写此方法，input输入型alert
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String value,
                JsPromptResult result) {
            return super.onJsPrompt(view, url, message, value, result);
        };
    };

    /**
     * Both callbacks run before the base client's handler for the same event.
     */
    public interface OnLoadPageListener {
        void onPageStarted(WebViewEx view, String url);
        void onPageFinished(WebViewEx view, String url);
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null turns the callbacks
     * off.
     */
    public void setOnLoadPageListener(OnLoadPageListener onLoadPageListener) {
        this.onLoadPageListener = onLoadPageListener;
    }
}
