package com.oblarel.NewCloudApp.beans;

/**
 * Reply of Message/NotiLog: the same announcement as in MsgNotifications.
 */
public class PushHistoryModel {

    public static class DataBean extends MsgNotifications.AnnouncementBean {
    }

}
