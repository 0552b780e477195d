/*
 * Holds six public fields with no methods, so callers read and write them directly.
 */
package com.oblarel.NewCloudApp.beans;

public class CurrPush {

    public String taskId;
    public String title;
    public String link;
    public int deviceType;
    public int click;
    public String ip;

}
