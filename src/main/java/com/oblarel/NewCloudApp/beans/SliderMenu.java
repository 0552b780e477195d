/*
 * Mutable menu entry with parent and id links, a title, an image base url, a target url and a url,
 * and the base of Tools. id has a setter but no getter, so outside this class it can be written
 * but not read back except through serialization.
 */
package com.oblarel.NewCloudApp.beans;

/**
 * Menu entry; parent -1 is top level. Saved with Gson in the "slidermenu" preferences: keep the field names.
 */
public class SliderMenu {

    private int parent;
    private int id;
    private String title;
    private String imageBaseUrl;
    private String targetUrl;
    private String url;

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
