/*
 * Has the same shape as InfoNewsPost plus an int refreshDirection, all behind plain accessors.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class InfoNewsPost2 {

    private String lastUpdateTime;

    private String startTime;

    private int newsCount;

    private List<IDsEntity> iDs;
    /**
     * A primitive int, so it reads 0 when never set. No values are checked or restricted.
     */
    private int refreshDirection;

    public int getRefreshDirection() {
        return refreshDirection;
    }

    public void setRefreshDirection(int refreshDirection) {
        this.refreshDirection = refreshDirection;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public void setIDs(List<IDsEntity> iDs) {
        this.iDs = iDs;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public List<IDsEntity> getIDs() {
        return iDs;
    }

    /**
     * This IDsEntity is a separate type from the one in InfoNewsPost, with the same shape.
     * Instances of one cannot be put in a list typed for the other.
     */
    public static class IDsEntity {
        private int articleID;

        /**
         * Requires an id, because no no-argument constructor exists.
         */
        public IDsEntity(int articleID) {
            this.articleID = articleID;
        }

        public void setArticleID(int articleID) {
            this.articleID = articleID;
        }

        public int getArticleID() {
            return articleID;
        }
    }
}
