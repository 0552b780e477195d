/*
 * Three public fields, an int id and two strings, with no methods.
 */
package com.oblarel.NewCloudApp.beans;

public class Advertising {

    public int adId;
    public String adLink;
    public String adUrl;

}
