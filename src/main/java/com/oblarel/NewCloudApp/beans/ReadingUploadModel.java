/*
 * Write-only upload body for one reading record: a creation date and an item serial, both strings.
 */
package com.oblarel.NewCloudApp.beans;

public class ReadingUploadModel {

    private String createDate;
    private String itemSn;

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setItemSn(String itemSn) {
        this.itemSn = itemSn;
    }

}
