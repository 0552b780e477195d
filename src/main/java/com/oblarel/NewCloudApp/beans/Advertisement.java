/*
 * Read-only bean for one advertisement: ids for its type and itself, a display type, title,
 * modified date, three picture fields, a click count and a link. No code here sets the fields.
 */
package com.oblarel.NewCloudApp.beans;

public class Advertisement {

    private int typeID;
    private int adid;
    private int dispType;
    private String title;
    private String modifyedDate;
    private String picOne;
    private String picTwo;
    private String picThree;
    private int clickTimes;
    private String link;

    public int getTypeID() {
        return typeID;
    }

    public int getAdid() {
        return adid;
    }

    public int getDispType() {
        return dispType;
    }

    public String getTitle() {
        return title;
    }

    public String getModifyedDate() {
        return modifyedDate;
    }

    public String getPicOne() {
        return picOne;
    }

    public String getPicTwo() {
        return picTwo;
    }

    public String getPicThree() {
        return picThree;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public String getLink() {
        return link;
    }

}
