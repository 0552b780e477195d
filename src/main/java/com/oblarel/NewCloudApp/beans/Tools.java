/*
 * A menu entry that adds an icons url to all the SliderMenu fields.
 */
package com.oblarel.NewCloudApp.beans;

public class Tools extends SliderMenu {

    private String iconsUrl;

    public String getIconsUrl() {
        return iconsUrl;
    }

    public void setIconsUrl(String iconsUrl) {
        this.iconsUrl = iconsUrl;
    }

}
