/*
 * Public-field holder for a banner's picture, link and title.
 */
package com.oblarel.NewCloudApp.beans;

public class Banner {

    public String picOne;
    public String link;
    public String adTitle;

}
