/*
 * Holds a type code, a category name and up to three title and url pairs as public fields.
 */
package com.oblarel.NewCloudApp.beans;

public class TaxLaws {

    public int type;

    public String categoryName;

    /**
     * Puts name into title1, not categoryName, which stays null until assigned directly.
     */
    public TaxLaws(int type,String name) {
        this.type = type;
        title1 = name;
    }

    public String title1;
    public String title2;
    public String title3;
    public String url1;
    public String url2;
    public String url3;
}
