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
import com.tencent.smtt.export.external.interfaces.p_2;
import com.tencent.smtt.export.external.interfaces.q_2;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.l0_2;
import com.tencent.smtt.sdk.s0_2;

/**
 * WebView subclass that applies one fixed configuration in both constructors and reports page
 * start and finish to an optional listener.
 */
public class WebViewEx extends WebView {

    private boolean cancelScroll = true;

    private OnLoadPageListener onLoadPageListener = null;

    public WebViewEx(Context context) {
        super(context);
        // Both constructors must call configureWebView so that every instance gets the same
        // settings and clients.
        configureWebView();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureWebView();
    }

    private void configureWebView() {
        // Only the student app swallows long presses; returning true marks the event as consumed.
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
        // A null settings object returns early, so the clients below are never installed and the
        // page listener never fires.
        if(settings == null) {
            return;
        }

        settings.t0(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.K0(false);
        settings.J0(false);
        settings.S0(false);
        settings.b0(false);
        settings.s0(true);
        settings.r0(true);

        settings.T(false);
        settings.S(false);

        settings.A0(1);

        setLongClickable(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        //使用自定义的WebViewClient
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
    }

    public void disableZoom() {
        final com.tencent.smtt.sdk.WebSettings settings = getSettings();
        settings.k0(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setCancelScroll(boolean cancelScroll) {
        this.cancelScroll = cancelScroll;
    }

    s0_2 webViewClient = new s0_2() {

        @Override
        public boolean x(WebView view, String url) {
            Log.d("WebViewClient", "shouldOverrideUrlLoading");
            WebViewEx.this.x0(url);
            return true;
        }

        @Override
        public void d(WebView view, String url) {
            super.d(view, url);
        }

        @Override
        public void g(WebView view, String url, Bitmap favicon) {
            // A color of 0 is fully transparent ARGB, and it is reapplied at the start of every
            // page load.
            view.setBackgroundColor(0);
            // 页面开始状态回调 do your work
            if (onLoadPageListener != null) {
                // This cast holds only while the client is attached to WebViewEx instances.
                onLoadPageListener.onPageStarted((WebViewEx) view, url);
            }
            super.g(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void f(WebView view, String url) {
            // 页面结束状态回调 do your work
            if (onLoadPageListener != null) {
                onLoadPageListener.onPageFinished((WebViewEx) view, url);
            }
            super.f(view, url);
        }

    };

    l0_2 webChromeClient = new l0_2() {

        @Override
        public void u(WebView view, String url) {
            super.u(view, url);
        }

        @Override
        public boolean k(WebView view, String url, String message, q_2 result) {
            // The message is shown as a toast for 3000 ms, and returning true reports the alert as
            // handled here.
            CustomToast.show2(getContext(), message, 3000);
            return true;
        };

        @Override
        public boolean m(WebView view, String url, String message,
                q_2 result) {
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
        public boolean n(WebView view, String url, String message, String value,
                p_2 result) {
            return super.n(view, url, message, value, result);
        };
    };

    public interface OnLoadPageListener {
        void onPageStarted(WebViewEx view, String url);
        void onPageFinished(WebViewEx view, String url);
    }

    /**
     * Passing null clears the listener; both callbacks check for null before calling it.
     */
    public void setOnLoadPageListener(OnLoadPageListener onLoadPageListener) {
        this.onLoadPageListener = onLoadPageListener;
    }
}
