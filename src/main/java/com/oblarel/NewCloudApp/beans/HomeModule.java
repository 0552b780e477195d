/*
 * JSON shape of one home-screen module: its order, title, image base URL and icon list, plus a
 * rewrite flag that sits alongside a target URL and an override URL. All fields are read-only
 * here.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class HomeModule {

    private int homeOrder;
    private String title;
    private String imageBaseUrl;
    private List<IconsBean> icons;
    private boolean rewrite;
    private String targetUrl;
    private String overrideUrl;

    public int getHomeOrder() {
        return homeOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public List<IconsBean> getIcons() {
        return icons;
    }

    public boolean isRewrite() {
        return rewrite;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getOverrideUrl() {
        return overrideUrl;
    }

    /**
     * Each icon carries only a url. Whether that url is used as is or joined to imageBaseUrl is
     * left to the caller.
     */
    public static class IconsBean {

        private String url;

        public String getUrl() {
            return url;
        }

    }

}
