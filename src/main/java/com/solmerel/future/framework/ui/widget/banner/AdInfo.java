/*
 * Mutable bean with the same three string fields as BannerVO, but with setters so callers can fill
 * it; every field stays null until set.
 */
package com.solmerel.future.framework.ui.widget.banner;

/**
 * 轮播图的一项：标题、图片地址 url、点击后打开的地址 navigateUrl
 */
public class AdInfo {
    private String title;
    private String url;
    private String navigateUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNavigateUrl() {
        return navigateUrl;
    }

    public void setNavigateUrl(String navigateUrl) {
        this.navigateUrl = navigateUrl;
    }
}
