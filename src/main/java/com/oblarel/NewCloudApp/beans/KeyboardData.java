/*
 * Holds five private fields behind setters and getters, with a toString for display.
 */
package com.oblarel.NewCloudApp.beans;

public class KeyboardData {
    private boolean isCollection;
    private int commentCount;
    private int colType;
    private int itemID;
    private String title;

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setColType(int colType) {
        this.colType = colType;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The boolean getter is named isIsCollection. By bean naming rules, introspection reports the
     * property as "isCollection".
     */
    public boolean isIsCollection() {
        return isCollection;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getColType() {
        return colType;
    }

    public int getItemID() {
        return itemID;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Builds a single line in which only title is quoted. A null title renders as
        // title='null', and the ints and the boolean appear unquoted.
        return "KeyboardData{" +
                "isCollection=" + isCollection +
                ", commentCount=" + commentCount +
                ", colType=" + colType +
                ", itemID=" + itemID +
                ", title='" + title + '\'' +
                '}';
    }
}
