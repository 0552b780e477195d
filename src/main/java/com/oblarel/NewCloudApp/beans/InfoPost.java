/*
 * Write-only request body for a paged, date-bounded query: count, page, and start and end dates as
 * strings. With no getters, only a serializer reads it.
 */
package com.oblarel.NewCloudApp.beans;

public class InfoPost {

    private int count;
    private int page;
    private String startDate;
    private String endDate;

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}
