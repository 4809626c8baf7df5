/*
 * Clickable text span that opens WebLinkActivity with its URL and share text as extras, then runs
 * an optional callback, and draws its text in a fixed color.
 */
package com.solmerel.future.framework.entities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solmerel.future.framework.ui.widget.WebLinkActivity;

public class CustomSiteUrl extends ClickableSpan {
	private String mUrl;
	private String mShareContent;
	private Context mCtx;
    private SpanClickHandler mDoClick;
	
	
	/**
	 * Leaves the URL, share text and handler null until the setters are called; if they are not
	 * called, the activity receives null extras.
	 */
	public CustomSiteUrl(Context ctx) {
		mCtx = ctx;
	}
	
	public CustomSiteUrl(Context ctx, String url,String shareContent,SpanClickHandler doClick) {
		mCtx = ctx;
		mUrl = url;
		mShareContent = shareContent;
		mDoClick = doClick;
	}

	public void setShareContent(String shareContent){
		mShareContent = shareContent;
	}

    public void setSpanClick(SpanClickHandler doClick){
        mDoClick = doClick;
    }
	
	public void setUrl(String url){
		mUrl = url;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(mCtx, WebLinkActivity.class);
		intent.putExtra("linkurl", mUrl);
		intent.putExtra("sharecontent", mShareContent);
		((Activity)mCtx).startActivity(intent);
        if(mDoClick != null){
            mDoClick.onClick(widget);
        }
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#6680b8"));
	}

    public static interface SpanClickHandler {
        void onClick(View widget);
    }
}
