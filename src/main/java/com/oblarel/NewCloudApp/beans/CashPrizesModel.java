/*
 * Holds the JSON shape of a prize list: an outer DataBeanX wrapper whose nested DataBean describes
 * one prize. The fields have no setters, so values can only arrive through field-level
 * deserialization, and each field name acts as the key it reads.
 */
package com.oblarel.NewCloudApp.beans;

public class CashPrizesModel {

    public static class DataBeanX {

        /**
         * One prize product; price is in gold coins, expressNeeded 1 means a physical item.
         */
        public static class DataBean {

            private int prodId;
            private String prodName;
            /**
             * Price is a double, so fractional coin prices keep their fraction.
             */
            private double price;
            private String smallPic;
            private String bigPic;
            private int expressNeeded;

            public int getProdId() {
                return prodId;
            }

            public String getProdName() {
                return prodName;
            }

            public double getPrice() {
                return price;
            }

            public String getSmallPic() {
                return smallPic;
            }

            public String getBigPic() {
                return bigPic;
            }

            public int getExpressNeeded() {
                return expressNeeded;
            }

        }

    }

}
