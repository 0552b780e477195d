package com.oblarel.NewCloudApp.beans;

/**
 * A code-table row (subKey, value1, value2, num1, num2): news columns, and the sign-in
 * award configs and quote/background rows.
 */
public class Column {

    private int subKey;
    private String value1;
    private String value2;
    private double num1;
    private int num2;

    public int getSubKey() {
        return subKey;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public double getNum1() {
        return num1;
    }

    public int getNum2() {
        return num2;
    }

}
