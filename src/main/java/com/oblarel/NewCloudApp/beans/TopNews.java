/*
 * Holds one news record as private fields, each with a getter and setter, plus a nested list of
 * NewsListEntity items that pair a type id with an article id. Values are stored exactly as passed
 * and nothing is derived, so the start and real read counts stay separate numbers that no method
 * combines. toString prints every field, including the nested list, which makes the object easy to
 * log.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class TopNews {

    private int articleID;
    private int dispType;
    private String title;
    private String author;
    private String editDate;
    private String source;
    private String picOne;
    private String picTwo;
    private String picThree;
    /**
     * startReadTimes and realReadTimes are two separate ints; no method here adds or compares
     * them.
     */
    private int startReadTimes;
    private int realReadTimes;
    /**
     * startLikeTimes is an int but realLikeTimes is an Object, so the two cannot be combined
     * without a cast or type check.
     */
    private int startLikeTimes;
    private Object realLikeTimes;
    /**
     * Object-typed like realLikeTimes and topDate, so any value or null may be stored; check the
     * runtime type before use.
     */
    private Object commentTimes;
    /**
     * topFlag (int) and top (boolean) are set independently, and nothing keeps them in agreement.
     */
    private int topFlag;
    private Object topDate;
    private int createBy;
    private String createDate;
    /**
     * createTime is a long while createDate is a String; neither is derived from the other.
     */
    private long createTime;
    private int modifiedBy;
    private String modifyedDate;
    private Object newsDetail;
    private String tag;
    /**
     * A long that stays 0 until setLoadTime is called.
     */
    private long loadTime;
    private String link;
    private boolean top;
    /**
     * Null until setNewsList is called; the list reference is stored without copying, so later
     * edits to it show through getNewsList.
     */
    private List<NewsListEntity> newsList;

    /**
     * The is prefix makes this the JavaBeans-style read accessor for the boolean property top.
     */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Setters are plain assignments with no range or null checks, so negative counts or null
     * strings are stored as passed.
     */
    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public void setDispType(int dispType) {
        this.dispType = dispType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPicOne(String picOne) {
        this.picOne = picOne;
    }

    public void setPicTwo(String picTwo) {
        this.picTwo = picTwo;
    }

    public void setPicThree(String picThree) {
        this.picThree = picThree;
    }

    public void setStartReadTimes(int startReadTimes) {
        this.startReadTimes = startReadTimes;
    }

    public void setRealReadTimes(int realReadTimes) {
        this.realReadTimes = realReadTimes;
    }

    public void setStartLikeTimes(int startLikeTimes) {
        this.startLikeTimes = startLikeTimes;
    }

    public void setRealLikeTimes(Object realLikeTimes) {
        this.realLikeTimes = realLikeTimes;
    }

    public void setCommentTimes(Object commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public void setTopDate(Object topDate) {
        this.topDate = topDate;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifyedDate(String modifyedDate) {
        this.modifyedDate = modifyedDate;
    }

    public void setNewsDetail(Object newsDetail) {
        this.newsDetail = newsDetail;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNewsList(List<NewsListEntity> newsList) {
        this.newsList = newsList;
    }

    /**
     * Getters return the stored value directly; reference fields such as newsList come back
     * without copying.
     */
    public int getArticleID() {
        return articleID;
    }

    public int getDispType() {
        return dispType;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getSource() {
        return source;
    }

    public String getPicOne() {
        return picOne;
    }

    public String getPicTwo() {
        return picTwo;
    }

    public String getPicThree() {
        return picThree;
    }

    public int getStartReadTimes() {
        return startReadTimes;
    }

    public int getRealReadTimes() {
        return realReadTimes;
    }

    public int getStartLikeTimes() {
        return startLikeTimes;
    }

    public Object getRealLikeTimes() {
        return realLikeTimes;
    }

    public Object getCommentTimes() {
        return commentTimes;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public Object getTopDate() {
        return topDate;
    }

    public int getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    public String getModifyedDate() {
        return modifyedDate;
    }

    public Object getNewsDetail() {
        return newsDetail;
    }

    public String getTag() {
        return tag;
    }

    public List<NewsListEntity> getNewsList() {
        return newsList;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not, so a null title prints as
     * title='null'; Object fields and newsList print through their own toString.
     */
    @Override
    public String toString() {
        return "TopNews{" +
                "articleID=" + articleID +
                ", dispType=" + dispType +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", editDate='" + editDate + '\'' +
                ", source='" + source + '\'' +
                ", picOne='" + picOne + '\'' +
                ", picTwo='" + picTwo + '\'' +
                ", picThree='" + picThree + '\'' +
                ", startReadTimes=" + startReadTimes +
                ", realReadTimes=" + realReadTimes +
                ", startLikeTimes=" + startLikeTimes +
                ", realLikeTimes=" + realLikeTimes +
                ", commentTimes=" + commentTimes +
                ", topFlag=" + topFlag +
                ", topDate=" + topDate +
                ", createBy=" + createBy +
                ", createDate='" + createDate + '\'' +
                ", createTime=" + createTime +
                ", modifiedBy=" + modifiedBy +
                ", modifyedDate='" + modifyedDate + '\'' +
                ", newsDetail=" + newsDetail +
                ", tag='" + tag + '\'' +
                ", loadTime=" + loadTime +
                ", link='" + link + '\'' +
                ", top=" + top +
                ", newsList=" + newsList +
                '}';
    }

    /**
     * Static nested class, so entries can be built without a TopNews instance; both ints default
     * to 0.
     */
    public static class NewsListEntity {

        private int typeID;
        private int articleID;

        public void setTypeID(int typeID) {
            this.typeID = typeID;
        }

        public void setArticleID(int articleID) {
            this.articleID = articleID;
        }

        public int getTypeID() {
            return typeID;
        }

        public int getArticleID() {
            return articleID;
        }

        /**
         * Prints both ids, e.g. typeID 3 and articleID 42 give NewsListEntity{typeID=3,
         * articleID=42}.
         */
        @Override
        public String toString() {
            return "NewsListEntity{" +
                    "typeID=" + typeID +
                    ", articleID=" + articleID +
                    '}';
        }
    }
}
