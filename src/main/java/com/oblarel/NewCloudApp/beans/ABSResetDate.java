/*
 * Plain mutable bean for one month cell. ABSDateAdapter reads its flags to choose the cell's look
 * and to decide whether the cell takes taps.
 */
package com.oblarel.NewCloudApp.beans;

/**
 * One month cell of the period picker. Placeholder cells carry key "isAdded" and year -1.
 */
public class ABSResetDate {

    private int year;
    private int month;
    private String key;
    private int position;
    /**
     * Only cells with isUsed set react to taps in ABSDateAdapter; the others that carry no
     * highlight flag get the textNull colour.
     */
    private boolean isUsed;
    /**
     * isSelect, isLeftCheck and isRightCheck each give the same filled background and white text
     * in ABSDateAdapter.
     */
    private boolean isSelect;
    /**
     * isCheck only tints the text with the main colour, and only when none of the three flags
     * above is set.
     */
    private boolean isCheck;
    private boolean isLeftCheck;
    private boolean isRightCheck;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isLeftCheck() {
        return isLeftCheck;
    }

    public void setIsLeftCheck(boolean isLeftCheck) {
        this.isLeftCheck = isLeftCheck;
    }

    public boolean isRightCheck() {
        return isRightCheck;
    }

    public void setIsRightCheck(boolean isRightCheck) {
        this.isRightCheck = isRightCheck;
    }

}
