/*
 * Nests the red-packet record inside DataBean so that other replies, such as CheckRedPacket's
 * data, can extend it. amount is a double and createDate a string.
 */
package com.oblarel.NewCloudApp.beans;

public class RedPacketCodes {

    public static class DataBean {

        /**
         * One red-packet record. packetType 1010 sign-in, 1020 share; receiveStatus 0 not received yet.
         */
        public static class RedPacketsBean {

            private String createDate;
            /**
             * packetType is a plain int, so codes other than the two listed pass through
             * unchanged.
             */
            private int packetType;
            private double amount;
            private int receiveStatus;

            public String getCreateDate() {
                return createDate;
            }

            public int getPacketType() {
                return packetType;
            }

            public double getAmount() {
                return amount;
            }

            public int getReceiveStatus() {
                return receiveStatus;
            }

        }

    }

}
