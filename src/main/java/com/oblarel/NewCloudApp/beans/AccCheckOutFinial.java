/*
 * Pairs a year string with the AccCheckoutModel.ValueBean list for that year. The inner comparator
 * sorts such groups by year. It is a non-static inner class, so it is built from an existing
 * instance, as outer.new ComparatorComment().
 */
package com.oblarel.NewCloudApp.beans;

import java.util.Comparator;
import java.util.List;

public class AccCheckOutFinial {
    private String year;
    private List<AccCheckoutModel.ValueBean> valueBeans;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<AccCheckoutModel.ValueBean> getValueBeans() {
        return valueBeans;
    }

    public void setValueBeans(List<AccCheckoutModel.ValueBean> valueBeans) {
        this.valueBeans = valueBeans;
    }

    // Orders by year, newest first.
    public class ComparatorComment implements Comparator<AccCheckOutFinial> {
        @Override
        public int compare(AccCheckOutFinial m1, AccCheckOutFinial m2) {
            // Arguments are swapped to give descending order. For years "2019" and "2021", this is
            // Integer.compare(2021, 2019) = 1, so 2021 sorts first. A null or non-numeric year
            // makes Integer.parseInt throw NumberFormatException.
            return Integer.compare(Integer.parseInt(m2.getYear()), Integer.parseInt(m1.getYear()));
        }
    }
}
