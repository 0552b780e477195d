/*
 * Models one order as received: the order head with its serial number, received date and total
 * price, a list of line items, and an express state string. Each line item carries its own product
 * kind, id, description, price, type code and small picture, plus a start time and a disk end time
 * as strings.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class Orders {

    private OrderBean order;
    private List<OrderDesItemsBean> orderDesItems;
    private String expressState;

    public OrderBean getOrder() {
        return order;
    }

    public List<OrderDesItemsBean> getOrderDesItems() {
        return orderDesItems;
    }

    public String getExpressState() {
        return expressState;
    }

    public static class OrderBean {

        private int orderSn;
        private String receivedDate;
        private double totalPrice;

        public int getOrderSn() {
            return orderSn;
        }

        public String getReceivedDate() {
            return receivedDate;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

    }

    public static class OrderDesItemsBean {

        private String prodKind;
        private int prodId;
        private String prodNameDesc;
        /**
         * Each item keeps its own totalPrice apart from OrderBean.totalPrice; nothing here checks
         * that the items add up to the head.
         */
        private double totalPrice;
        private int prodType;
        private String smallPic;
        private String startedTime;
        private String diskEndTime;

        public String getProdKind() {
            return prodKind;
        }

        public int getProdId() {
            return prodId;
        }

        public String getProdNameDesc() {
            return prodNameDesc;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public int getProdType() {
            return prodType;
        }

        public String getSmallPic() {
            return smallPic;
        }

        public String getStartedTime() {
            return startedTime;
        }

        public String getDiskEndTime() {
            return diskEndTime;
        }

    }

}
