/*
 * Shows a web page from the "linkurl" extra in a WebView under a header whose title follows the
 * page title. The header's left button closes the screen, and the right button shares the
 * "sharecontent" text through the system chooser. When that text is empty, the link itself is
 * shared instead. The WebView is paused and resumed along with the activity.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.ui.base.BaseActivity;

import java.io.File;

import res.R2;

public class WebLinkActivity extends BaseActivity{
    private HeadView headView;
    private WebView webView;
    private String linkUrl = "";
    private String shareContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.activity_web_link);
        Intent i = getIntent();
        // Both extras must be present; if either is missing, the activity closes before any view
        // is wired.
        if(!i.hasExtra("linkurl") || !i.hasExtra("sharecontent")){
            finish();
            return;
        }
        linkUrl = i.getStringExtra("linkurl");
        shareContent = i.getStringExtra("sharecontent");
        if(TextUtils.isEmpty(shareContent)){
            shareContent = linkUrl;
        }
        headView = (HeadView)findViewById(R2.Id.head_view);
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onRightClick(View leftView, View rightView) {
                share("分享","",shareContent,"");
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        webView = (WebView)findViewById(R2.Id.web_view);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView rather than handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
        if(AppConfig.isStudentApp()) {
            // In the student app the long press is consumed, so the WebView's default long-press
            // handling never runs.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
        WebChromeClient chromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                headView.setHeadTitle(title);
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(linkUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 分享功能
     *
     * @param dlgTitle  分享对话框标题
     * @param subject   主题
     * @param content   分享内容(文字)
     * @param imgPath   图片路径
     */
    public void share(String dlgTitle, String subject, String content, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // When a path is given that is not an existing file, neither a type nor a stream is set,
        // and only the subject and text are sent.
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser lets the user pick the receiving app each time, with dlgTitle as its
        // heading.
        startActivity(Intent.createChooser(intent, dlgTitle));
    }
}
