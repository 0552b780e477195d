/*
 * Nests the announcement under DataBean. AnnouncementBean carries a picture and a link, and
 * neither class has setters.
 */
package com.oblarel.NewCloudApp.beans;

public class AdModel {

    public static class DataBean {

        private AnnouncementBean announcement;

        public AnnouncementBean getAnnouncement() {
            return announcement;
        }

        public static class AnnouncementBean {

            private String picture;
            private String link;

            public String getPicture() {
                return picture;
            }

            public String getLink() {
                return link;
            }

        }

    }

}
