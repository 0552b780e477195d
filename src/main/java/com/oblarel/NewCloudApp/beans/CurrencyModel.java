/*
 * Read-only currency row: a numeric id, a code, a name, and a rate held as a decimal string, so
 * the rate keeps its exact text instead of a floating-point value.
 */
package com.oblarel.NewCloudApp.beans;

public class CurrencyModel {

    private int id;
    private String code;
    private String name;
    private String rateDecimal;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRateDecimal() {
        return rateDecimal;
    }

}
