/*
 * Gathers the data for one order as plain fields: a title, a delivery way, order info, a trade
 * number, and red-packet and freight amounts. Three nested types hold the invoice, the contact,
 * and each product line with its count. Callers fill the object through setters and read it back
 * through getters. Nothing is computed, validated or copied, so nested objects and the product
 * list are shared by reference.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class OrderPay {

    private String orderTitle;
    private OrderInvoiceEntity orderInvoice;
    private ContactEntity contact;
    private String deliveryWay;
    private String orderInfo;
    private String tradeNo;
    /**
     * products stays null until setProducts is called; an empty list and a missing list are
     * different states to any caller that iterates it.
     */
    private List<ProductsEntity> products;
    /**
     * redPacket and freight are doubles that default to 0.0 when never set; binary floating point
     * cannot hold most decimal fractions exactly, so a sum such as 0.1 plus 0.2 gives
     * 0.30000000000000004 rather than 0.3.
     */
    private double redPacket;
    private double freight;

    public double getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(double redPacket) {
        this.redPacket = redPacket;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setOrderInvoice(OrderInvoiceEntity orderInvoice) {
        this.orderInvoice = orderInvoice;
    }

    public void setContact(ContactEntity contact) {
        this.contact = contact;
    }

    public void setDeliveryWay(String deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setProducts(List<ProductsEntity> products) {
        this.products = products;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public OrderInvoiceEntity getOrderInvoice() {
        return orderInvoice;
    }

    public ContactEntity getContact() {
        return contact;
    }

    public String getDeliveryWay() {
        return deliveryWay;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public List<ProductsEntity> getProducts() {
        return products;
    }

    /**
     * Invoice details are three strings, each null until its setter runs.
     */
    public static class OrderInvoiceEntity {
        private String header;
        private String taxID;
        private String email;

        public void setHeader(String header) {
            this.header = header;
        }

        public void setTaxID(String taxID) {
            this.taxID = taxID;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getHeader() {
            return header;
        }

        public String getTaxID() {
            return taxID;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * name, phone and address are strings that start as null, while provience, city and area are
     * ints that start at 0, so a stored 0 cannot be told apart from a value that was never set.
     */
    public static class ContactEntity {
        private String name;
        private String phone;
        private String address;
        private int provience;
        private int city;
        private int area;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public void setProvience(int provience) {
            this.provience = provience;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public int getProvience() {
            return provience;
        }

        public int getCity() {
            return city;
        }

        public int getArea() {
            return area;
        }
    }

    public static class ProductsEntity {
        private String prodId;
        /**
         * count is a double, so fractional quantities are stored as given, and no check keeps it
         * positive.
         */
        private double count;

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public String getProdId() {
            return prodId;
        }

        public double getCount() {
            return count;
        }
    }
    /**
     * These freight accessors sit after the nested classes but belong to OrderPay itself.
     */
    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreight() {
        return freight;
    }

}
