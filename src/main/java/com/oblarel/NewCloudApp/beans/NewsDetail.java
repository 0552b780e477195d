/*
 * Holds one news record as nested plain objects: the outer object carries a type number, a link,
 * an article ID and a body string, and wraps a NewsEntity with the article's metadata. NewsEntity
 * in turn holds a list of NewsListEntity pairs, each a type ID and an article ID. Every field is
 * filled only through its setter and read back through its getter, with no checks or copying, so
 * callers share whatever objects and lists they pass in. Unset fields keep Java's defaults of 0 or
 * null. Both NewsDetail and NewsEntity override toString to print their contents for logging.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class NewsDetail {
    /**
     * type stays 0 until setType is called; nothing in this class reads or derives it.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * link is declared after its accessors but is an ordinary instance field that stays null until
     * setLink; the order of declarations does not change behavior.
     */
    private String link;

    private NewsEntity news;
    /**
     * This articleID is stored apart from news.articleID, and nothing here keeps the two equal, so
     * a caller that reads both must set both.
     */
    private int articleID;
    private String body;

    /**
     * The reference is kept as given, so later changes made to that NewsEntity are visible through
     * getNews.
     */
    public void setNews(NewsEntity news) {
        this.news = news;
    }

    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public NewsEntity getNews() {
        return news;
    }

    public int getArticleID() {
        return articleID;
    }

    public String getBody() {
        return body;
    }

    /**
     * Prints news, articleID and body only; type and link do not appear in the output. Body is
     * wrapped in single quotes, so a null body prints as 'null'. The news part is produced by
     * NewsEntity.toString, which expands the whole metadata and its list.
     */
    @Override
    public String toString() {
        return "NewsDetail{" +
                "news=" + news +
                ", articleID=" + articleID +
                ", body='" + body + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without an enclosing NewsDetail instance, and its
     * own list of NewsListEntity is nested one level deeper.
     */
    public static class NewsEntity {
        private int articleID;
        private int dispType;
        private String title;
        private String author;
        private String editDate;
        private String summary;
        private String picOne;
        private String picTwo;
        private String picThree;
        private int startReadTimes;
        private int realReadTimes;
        private int startLikeTimes;
        /**
         * realLikeTimes is typed Object, unlike the int counters beside it, so it holds whatever
         * value a caller supplies, including null; callers must check and cast before doing
         * arithmetic with it.
         */
        private Object realLikeTimes;
        private int topFlag;
        private String topDate;
        private String createDate;
        /**
         * newsDetail is also an untyped Object and is only stored and returned.
         */
        private Object newsDetail;
        /**
         * tag is a long, so it can hold values beyond the int range used by the other numeric
         * fields.
         */
        private long tag;
        private int commentsAllowed;
        private String picShare;
        /**
         * newsList stays null until setNewsList; the list is kept by reference, so adding to the
         * list returned by getNewsList changes this entity.
         */
        private List<NewsListEntity> newsList;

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

        public void setSummary(String summary) {
            this.summary = summary;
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

        public void setTopFlag(int topFlag) {
            this.topFlag = topFlag;
        }

        public void setTopDate(String topDate) {
            this.topDate = topDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setNewsDetail(Object newsDetail) {
            this.newsDetail = newsDetail;
        }

        public void setTag(long tag) {
            this.tag = tag;
        }

        public void setCommentsAllowed(int commentsAllowed) {
            this.commentsAllowed = commentsAllowed;
        }

        public void setPicShare(String picShare) {
            this.picShare = picShare;
        }

        public void setNewsList(List<NewsListEntity> newsList) {
            this.newsList = newsList;
        }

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

        public String getSummary() {
            return summary;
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

        public int getTopFlag() {
            return topFlag;
        }

        public String getTopDate() {
            return topDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public Object getNewsDetail() {
            return newsDetail;
        }

        public long getTag() {
            return tag;
        }

        public int getCommentsAllowed() {
            return commentsAllowed;
        }

        public String getPicShare() {
            return picShare;
        }

        public List<NewsListEntity> getNewsList() {
            return newsList;
        }

        /**
         * String fields are quoted and numeric or Object fields are not. newsList prints through
         * List.toString, and since NewsListEntity does not override toString, its elements appear
         * in the default class-name-and-hash form.
         */
        @Override
        public String toString() {
            return "NewsEntity{" +
                    "articleID=" + articleID +
                    ", dispType=" + dispType +
                    ", title='" + title + '\'' +
                    ", author='" + author + '\'' +
                    ", editDate='" + editDate + '\'' +
                    ", summary='" + summary + '\'' +
                    ", picOne='" + picOne + '\'' +
                    ", picTwo='" + picTwo + '\'' +
                    ", picThree='" + picThree + '\'' +
                    ", startReadTimes=" + startReadTimes +
                    ", realReadTimes=" + realReadTimes +
                    ", startLikeTimes=" + startLikeTimes +
                    ", realLikeTimes=" + realLikeTimes +
                    ", topFlag=" + topFlag +
                    ", topDate='" + topDate + '\'' +
                    ", createDate='" + createDate + '\'' +
                    ", newsDetail=" + newsDetail +
                    ", tag=" + tag +
                    ", commentsAllowed=" + commentsAllowed +
                    ", picShare='" + picShare + '\'' +
                    ", newsList=" + newsList +
                    '}';
        }

        /**
         * Each entry keeps typeID as a String and articleID as an int; neither value is checked
         * against the enclosing entity's articleID.
         */
        public static class NewsListEntity {
            private String typeID;
            private int articleID;

            public void setTypeID(String typeID) {
                this.typeID = typeID;
            }

            public void setArticleID(int articleID) {
                this.articleID = articleID;
            }

            public String getTypeID() {
                return typeID;
            }

            public int getArticleID() {
                return articleID;
            }
        }
    }
}
