/*
 * Write-only request body naming an ad by adID, together with a count.
 */
package com.oblarel.NewCloudApp.beans;

public class ShowAdPost {

    private int adID;
    private int count;

    public void setAdID(int adID) {
        this.adID = adID;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
