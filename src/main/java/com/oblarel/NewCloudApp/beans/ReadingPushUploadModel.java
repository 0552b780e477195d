/*
 * Wraps one ancmSn string, which stays null until setAncmSn is called.
 */
package com.oblarel.NewCloudApp.beans;

public class ReadingPushUploadModel {

    String ancmSn;

    public String getAncmSn() {
        return ancmSn;
    }

    public void setAncmSn(String ancmSn) {
        this.ancmSn = ancmSn;
    }

}
