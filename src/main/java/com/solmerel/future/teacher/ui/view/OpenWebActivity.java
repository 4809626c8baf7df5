/*
 * Shows a web page in a WebViewEx under a header with a back button and a title. launch passes the
 * URL and title as extras. onCreate shows a loading state and starts the load, and onPageFinished
 * hides the loading state and sets the title. Back, from the header or the system, steps through
 * web history before closing, and onDestroy tears the web view down.
 */
package com.solmerel.future.teacher.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.solmerel.future.framework.ui.widget.webview.WebViewEx;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingActivity;

public class OpenWebActivity extends BaseLoadingActivity implements WebViewEx.OnLoadPageListener {

    private WebViewEx webView;

    private TextView titleView;

    public static final void launch(Context context, String url, String title) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, OpenWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onPageStarted(WebViewEx webView, String url) {

    }

    @Override
    public void onPageFinished(WebViewEx webView, String url) {
        hidePageLoading();
        // The page's own title wins, with the title extra as the fallback when the page has none.
        // This runs again for each finished page load, so the header follows navigation.
        if (!TextUtils.isEmpty(this.webView.getTitle())) {
            titleView.setText(this.webView.getTitle());
        } else {
            titleView.setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers calls after onDestroy has cleared the field. Back goes to the web
        // view while it can go back, and otherwise closes the activity.
        if (webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_web_layout);
        Intent intent = getIntent();

        webView = (WebViewEx) findViewById(R.id.web_view);
        webView.setOnLoadPageListener(this);

        titleView = findViewById(R.id.txt_head_title);
        titleView.setText(intent.getStringExtra("title"));

        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the header arrow also steps back through web
                // history before closing.
                onBackPressed();
            }
        });

        // Loading is shown before loadUrl and hidden only when onPageFinished arrives.
        showLoading();
        String targetUrl = getIntent().getStringExtra("url");

        webView.loadUrl(targetUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // Detached from its parent before removeAllViews and destroy(). The field is then nulled so
            // later calls skip it.
            ViewParent viewParent = webView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
