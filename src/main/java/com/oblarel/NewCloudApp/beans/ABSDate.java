package com.oblarel.NewCloudApp.beans;

/**
 * One period of the picker reply: Key is the period id, Value reads like "2018年第3期".
 */
public class ABSDate {

    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

}
