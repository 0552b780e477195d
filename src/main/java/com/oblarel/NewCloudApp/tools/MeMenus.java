/*
 * Plain holder for a menu entry's int id, title and icon URL, filled through setters.
 */
package com.oblarel.NewCloudApp.tools;

/**
 * “我的”页菜单项
 */
public class MeMenus {

    private int id;
    private String title;
    private String iconsUrl;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconsUrl(String iconsUrl) {
        this.iconsUrl = iconsUrl;
    }
}
