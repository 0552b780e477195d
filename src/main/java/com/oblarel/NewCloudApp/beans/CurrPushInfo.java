/*
 * Pairs an int code with one CurrPush, both exposed as public fields.
 */
package com.oblarel.NewCloudApp.beans;

public class CurrPushInfo {

    public int code;
    public CurrPush data;

}
