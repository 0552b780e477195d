/*
 * Pairs an article ID with an optional edit-date string; the one-argument constructor leaves
 * editDate null, the two-argument one sets both, and the setters can change either afterwards.
 */
package com.oblarel.NewCloudApp.beans;

public class NewsId {
    private int articleID;
    private String editDate;

    /**
     * No no-argument constructor exists, so every NewsId starts from an articleID supplied by the
     * caller.
     */
    public NewsId(int articleID) {
        this.articleID = articleID;
    }

    public NewsId(int articleID, String editDate) {
        this.articleID = articleID;
        this.editDate = editDate;
    }

    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public int getArticleID() {
        return articleID;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public String getEditDate() {
        return editDate;
    }

    @Override
    public String toString() {
        return "NewsId{" +
                "articleID=" + articleID +
                ", editDate='" + editDate + '\'' +
                '}';
    }
}
