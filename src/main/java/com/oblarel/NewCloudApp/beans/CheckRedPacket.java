/*
 * Reuses the red-packet record shape as the data of a single red-packet check reply.
 */
package com.oblarel.NewCloudApp.beans;

public class CheckRedPacket {

    public static class DataBean extends RedPacketCodes.DataBean.RedPacketsBean {
    }

}
