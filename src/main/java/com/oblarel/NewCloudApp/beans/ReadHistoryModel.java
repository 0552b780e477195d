/*
 * Mutable row for the reading and push history list, holding an article id, title, url, date, a
 * which label and a search key, all as strings. isEdit and isChecked are list-state booleans that
 * start false. Setters accept any value, null included, without checks.
 */
package com.oblarel.NewCloudApp.beans;

/**
 * One row of the reading/push history list; which is "阅读" or "推送", key is the search word.
 */
public class ReadHistoryModel {

    /**
     * atr_id is a string, unlike the int ids in other beans, so comparisons must use equals rather
     * than ==.
     */
    private String atr_id;
    private String title;
    private String url;
    private String date;
    private String which;
    private String key;
    private boolean isEdit;
    private boolean isChecked;

    public String getAtr_id() {
        return atr_id;
    }

    public void setAtr_id(String atr_id) {
        this.atr_id = atr_id;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWhich() {
        return which;
    }

    public void setWhich(String which) {
        this.which = which;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
