/*
 * Bundles a NewsDetail reference with three author strings behind plain setters and getters.
 * toString renders all four fields into one line for display or logging.
 */
package com.oblarel.NewCloudApp.beans;

public class InfoNews {

    private NewsDetail newsDetail;
    private String authorName;
    private String authorFace;
    private String authorOrCode;

    public void setNewsDetail(NewsDetail newsDetail) {
        this.newsDetail = newsDetail;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorFace(String authorFace) {
        this.authorFace = authorFace;
    }

    public void setAuthorOrCode(String authorOrCode) {
        this.authorOrCode = authorOrCode;
    }

    public NewsDetail getNewsDetail() {
        return newsDetail;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorFace() {
        return authorFace;
    }

    public String getAuthorOrCode() {
        return authorOrCode;
    }

    @Override
    public String toString() {
        // Concatenation turns a null field into the text null, so nothing throws. An author name
        // of A renders as ", authorName='A'", and newsDetail is rendered by its own toString.
        return "InfoNews{" +
                "newsDetail=" + newsDetail +
                ", authorName='" + authorName + '\'' +
                ", authorFace='" + authorFace + '\'' +
                ", authorOrCode='" + authorOrCode + '\'' +
                '}';
    }

    public static class NewsDetailEntity {
    }
}
