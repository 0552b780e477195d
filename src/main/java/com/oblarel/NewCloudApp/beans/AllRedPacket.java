package com.oblarel.NewCloudApp.beans;

/**
 * Reply of RedPacketHistory?date=: the same red-packet record as RedPacketCodes.
 */
public class AllRedPacket {

    public static class DataBean extends RedPacketCodes.DataBean.RedPacketsBean {
    }

}
