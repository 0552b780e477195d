/*
 * Models one entry of the message list: a read flag, a message type code and the announcement
 * itself, which carries a serial, title, body, link, and creation and modification dates. The
 * nested bean also holds two client-side booleans for the list's edit mode, and PushHistoryModel
 * reuses it unchanged.
 */
package com.oblarel.NewCloudApp.beans;

/**
 * One message; flag 0 means unread.
 */
public class MsgNotifications {

    private int flag;
    private AnnouncementBean announcement;
    private int ancmType;

    public int getFlag() {
        return flag;
    }

    /**
     * The flag has a setter, so list code can change the read state on the object in place.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public AnnouncementBean getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(AnnouncementBean announcement) {
        this.announcement = announcement;
    }

    public int getAncmType() {
        return ancmType;
    }

    public void setAncmType(int ancmType) {
        this.ancmType = ancmType;
    }

    /**
     * isEdit and isChecked are list-editing flags kept on the client.
     */
    public static class AnnouncementBean {

        private int ancmSn;
        private String title;
        private String body;
        private String link;
        /**
         * Both dates stay as the server's strings; any parsing or formatting is left to the
         * caller.
         */
        private String createdDate;
        private String modifiedDate;
        /**
         * Both booleans start false on each new object, since Java gives boolean fields that
         * default.
         */
        private boolean isEdit;
        private boolean isChecked;

        public int getAncmSn() {
            return ancmSn;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getLink() {
            return link;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getModifiedDate() {
            return modifiedDate;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setIsEdit(boolean isEdit) {
            this.isEdit = isEdit;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

    }

}
