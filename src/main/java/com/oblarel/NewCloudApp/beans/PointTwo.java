/*
 * Holds two parallel sets of values, each made of a key string, a year, a month and a position,
 * plus one boolean flag. The values are reached through plain getters and setters. The fields are
 * package-private, so code in the same package can also read and write them directly, bypassing
 * the accessors.
 */
package com.oblarel.NewCloudApp.beans;

public class PointTwo {
    String oneKey;
    String twoKey;

    /**
     * Years, months and positions default to 0 and are stored without range checks, so a month of
     * 0 or 13 is kept exactly as given.
     */
    int oneYear;
    int twoYear;

    int ontMonth;
    int twoMonth;

    int onePosition;
    int twoPosition;

    /**
     * isOneSure defaults to false, and its accessors are named isOneSure and setIsOneSure.
     */
    boolean isOneSure;

    public boolean isOneSure() {
        return isOneSure;
    }

    public void setIsOneSure(boolean isOneSure) {
        this.isOneSure = isOneSure;
    }

    public String getOneKey() {
        return oneKey;
    }

    public void setOneKey(String oneKey) {
        this.oneKey = oneKey;
    }

    public String getTwoKey() {
        return twoKey;
    }

    public void setTwoKey(String twoKey) {
        this.twoKey = twoKey;
    }

    public int getOneYear() {
        return oneYear;
    }

    public void setOneYear(int oneYear) {
        this.oneYear = oneYear;
    }

    public int getTwoYear() {
        return twoYear;
    }

    public void setTwoYear(int twoYear) {
        this.twoYear = twoYear;
    }

    public int getOnePosition() {
        return onePosition;
    }

    public void setOnePosition(int onePosition) {
        this.onePosition = onePosition;
    }

    public int getOntMonth() {
        return ontMonth;
    }

    public void setOntMonth(int ontMonth) {
        this.ontMonth = ontMonth;
    }

    public int getTwoPosition() {
        return twoPosition;
    }

    public void setTwoPosition(int twoPosition) {
        this.twoPosition = twoPosition;
    }

    public int getTwoMonth() {
        return twoMonth;
    }

    public void setTwoMonth(int twoMonth) {
        this.twoMonth = twoMonth;
    }
}
