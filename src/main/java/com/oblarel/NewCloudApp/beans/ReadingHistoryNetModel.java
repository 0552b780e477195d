/*
 * JSON shape of one reading-history row from the server: id, creation date, title and url, all
 * strings and read-only here.
 */
package com.oblarel.NewCloudApp.beans;

public class ReadingHistoryNetModel {

    public static class DataBean {

        private String id;
        private String createDate;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

    }

}
