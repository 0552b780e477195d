/*
 * Holds a year, a list of ABSResetDate entries and two independent flags. The flag setters are
 * named setIsSelected and setIsUsed, but the getters are isSelected and isUsed.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class ABSMonthDate {

    private boolean isSelected;
    private boolean isUsed;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public List<ABSResetDate> getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(List<ABSResetDate> monthDate) {
        this.monthDate = monthDate;
    }

    private int year;
    /**
     * Null until setMonthDate is called. The getter returns that same list reference.
     */
    private List<ABSResetDate>  monthDate;

}
