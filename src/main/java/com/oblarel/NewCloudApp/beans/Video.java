package com.oblarel.NewCloudApp.beans;

/**
 * One course video; a videoId of 20 or more characters means it can be played. played is kept on the client.
 */
public class Video {

    private String videoId;
    private int videoSn;
    private String videoNum;
    private String title;
    private boolean played;

    public String getVideoId() {
        return videoId;
    }

    public int getVideoSn() {
        return videoSn;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

}
