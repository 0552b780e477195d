/*
 * Pairs a year with its list of month cells. ABSDateAdapter reads slots 0 to 11 of that list, so
 * the list needs at least twelve entries.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class ABSFinalDate {

    private int year;
    private List<ABSResetDate> dates;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public List<ABSResetDate> getDates() {
        return dates;
    }

    public void setDates(List<ABSResetDate> dates) {
        this.dates = dates;
    }

}
