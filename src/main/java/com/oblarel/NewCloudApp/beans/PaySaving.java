/*
 * Holds a numeric qnyz value, six public string fields and an int, all open for direct access.
 * compareTo orders rows ascending by qnyz using Double.compare, which puts NaN after every number.
 */
package com.oblarel.NewCloudApp.beans;

import android.support.annotation.NonNull;

public class PaySaving implements Comparable<PaySaving> {
    public double qnyz;
    public String jjje;
    public String shsj;
    public String gzje;
    public String jjse;
    public String gsze;
    public String gjse;
    public int mI;

    public PaySaving(double qnyz, int mI) {
        this.qnyz = qnyz;
        this.mI = mI;
    }

    /**
     * Leaves qnyz at 0.0 and every string null for the caller to assign.
     */
    public PaySaving() {
    }

    @Override
    public int compareTo(@NonNull PaySaving o) {
        // ascending by qnyz
        return Double.compare(this.qnyz, o.qnyz);
    }
}
