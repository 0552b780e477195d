package com.oblarel.NewCloudApp.beans;

import java.util.List;

/**
 * Feedback request body; useR_SN is the server's camel-cased USER_SN key, img holds base64 PNGs.
 */
public class FeekBackPost {

    private String useR_SN;
    private String comment;
    private String contact;
    private List<String> img;

    public void setUseR_SN(String useR_SN) {
        this.useR_SN = useR_SN;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

}
