/*
 * Read-only bean that Gson fills through its fields; any key missing from the JSON leaves that
 * field null.
 */
package com.solmerel.future.framework.ui.widget.banner;

/**
 * 服务端返回的轮播图（Gson 解析）：标题、图片地址、跳转地址
 */
public class BannerVO {
    private String title;
    private String url;
    private String navigateUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getNavigateUrl() {
        return navigateUrl;
    }
}
