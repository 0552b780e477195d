/*
 * Write-only request body for paging cash history: pageIndex, pageCount and a time string, read
 * only by a serializer.
 */
package com.oblarel.NewCloudApp.beans;

public class PostCashHistory {

    private int pageIndex;
    private int pageCount;
    private String time;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
