/*
 * JSON shape for one article in a list: its title, a share picture, and two separate int read
 * counts, a starting figure and a real one, which this bean neither combines nor compares.
 */
package com.oblarel.NewCloudApp.beans;

public class CommentList {

    public static class DataBean {

        private String title;
        private String picShare;
        private int startReadTimes;
        private int realReadTimes;

        public String getTitle() {
            return title;
        }

        public String getPicShare() {
            return picShare;
        }

        public int getStartReadTimes() {
            return startReadTimes;
        }

        public int getRealReadTimes() {
            return realReadTimes;
        }

    }

}
