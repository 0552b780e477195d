/*
 * Flat, mutable record of a home module for local storage: a section title and order, a base url
 * and url, the module's own title, its rewrite flag and a module url. Unlike HomeModule it has
 * setters and no nested lists, so each value it holds is a single string, int or boolean.
 */
package com.oblarel.NewCloudApp.beans;

/**
 * Saved with Gson in the "homeModule" preference: keep the field names.
 */
public class SaveHomeModule {

    private String title;
    private int homeOrder;
    private String baseUrl;
    private String url;
    private String moduleTitle;
    /**
     * rewrite stays false when a stored entry has no value for it, because that is the boolean
     * default.
     */
    private boolean rewrite;
    private String moduleUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHomeOrder() {
        return homeOrder;
    }

    public void setHomeOrder(int homeOrder) {
        this.homeOrder = homeOrder;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public boolean isRewrite() {
        return rewrite;
    }

    public void setRewrite(boolean rewrite) {
        this.rewrite = rewrite;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

}
