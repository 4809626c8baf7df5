/*
 * Shows a report page in a WebViewEx. start passes four ids as extras. onCreate builds a path URL
 * of account, school, room, exam and subject, choosing between two base paths by subjectId, and
 * loads it. A loading dialog is shown when a page starts and dismissed when it finishes or the
 * activity is destroyed. The activity registers itself with the page as reportDelegate, so page
 * script can call goBack and stopOrCanScroll.
 */
package com.solmerel.future.teacher.ui.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import util.LoadingDialogUtils;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.webview.WebViewEx;
import com.solmerel.future.teacher.R;

public class ReportWebView extends Activity implements WebViewEx.OnLoadPageListener{
    private String url;
    private WebViewEx webView;
    private Dialog loadingDialog;

    /**
     * A null context is ignored and nothing starts.
     */
    public static final void start(Context context, String roomId, String examId, String subjectId, String schoolId) {
        if (context !=  null) {
            Intent intent = new Intent(context, ReportWebView.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("examId", examId);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("schoolId", schoolId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onPageStarted(WebViewEx view, String url) {
        // The dialog is stored so that onPageFinished and onDestroy can dismiss it.
        loadingDialog = LoadingDialogUtils.show(ReportWebView.this, "正在加载");
    }

    @Override
    public void onPageFinished(WebViewEx view, String url) {
        LoadingDialogUtils.dismiss(loadingDialog);
    }

    /**
     * Called from page script through reportDelegate; closes the activity.
     */
    @JavascriptInterface
    public void goBack() {
        finish();
    }

    @Override
    @SuppressLint({"AddJavascriptInterface", "WrongViewCast"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report);
        String roomId = getIntent().getStringExtra("roomId");
        String examId = getIntent().getStringExtra("examId");
        String subjectId = getIntent().getStringExtra("subjectId");
        String schoolId = getIntent().getStringExtra("schoolId");
        webView = (WebViewEx)findViewById(R.id.report_webView);
        // Page script reaches goBack and stopOrCanScroll under the name reportDelegate.
        webView.addJavascriptInterface(this, "reportDelegate");
        webView.setOnLoadPageListener(this);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Insecure resources requested from within a secure page are blocked.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        String uri;
        // A subjectId of "-888" selects the multi base path; any other value, including null,
        // selects the sin path. For example, "-888" yields the multi base followed by account,
        // school, room, exam and -888. A missing extra appears as the text null in the path.
        if ("-888".equals(subjectId)) {
            uri = "https://ui.school-service.example/TeacherReport4M/report/multi";
        } else {
            uri = "https://ui.school-service.example/TeacherReport4M/report/sin";
        }
        uri += "/" + UserManager.getInstance().getUserAccount();
        uri += "/" + schoolId;
        uri += "/" + roomId;
        uri += "/" + examId;
        uri += "/" + subjectId;
        url = uri;
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy() so it is not left showing over
        // a finished activity.
        if (loadingDialog != null) {
            LoadingDialogUtils.dismiss(loadingDialog);
            loadingDialog = null;
        }
        super.onDestroy();
        // The WebView is detached from its parent and its child views removed before destroy, and
        // the field is then cleared.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @JavascriptInterface
    public void stopOrCanScroll(boolean cancelScroll) {
        webView.setCancelScroll(cancelScroll);
    }
}
