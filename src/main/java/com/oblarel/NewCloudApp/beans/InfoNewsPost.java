/*
 * Carries two time strings, a count and a list of id wrappers, with plain accessors. The list is
 * null until setIDs is called.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class InfoNewsPost {

    /**
     * Kept as Strings, so nothing here parses or orders the two times.
     */
    private String lastUpdateTime;

    private String startTime;

    /**
     * Not tied to the size of iDs. A count of 10 with a three-item list is accepted as is.
     */
    private int newsCount;

    private List<IDsEntity> iDs;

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

    public static class IDsEntity {
        private int articleID;

        /**
         * Declaring this constructor removes Java's implicit no-argument one, so every IDsEntity
         * must be created with an id.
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
