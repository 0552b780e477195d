/*
 * Nests one redeemed prize record two levels down. DataBean joins the product bean of
 * CashPrizesModel with the contact details in ParizeBean and the express number in
 * ExpressMailBean. All members are read through getters only.
 */
package com.oblarel.NewCloudApp.beans;

public class CashPrizesHistory {

    public static class DataBeanX {

        /**
         * One redeemed prize. The server spells the key "parize"; expressMail is null until shipped.
         */
        public static class DataBean {

            /**
             * Reuses the product bean type of CashPrizesModel, so its fields follow that class.
             */
            private CashPrizesModel.DataBeanX.DataBean product;
            private ParizeBean parize;
            private ExpressMailBean expressMail;

            public CashPrizesModel.DataBeanX.DataBean getProduct() {
                return product;
            }

            public ParizeBean getParize() {
                return parize;
            }

            /**
             * Check the result for null before calling getExpressNo.
             */
            public ExpressMailBean getExpressMail() {
                return expressMail;
            }

            public static class ParizeBean {

                private String contact;
                private String contactPhone;
                private String contactAddress;

                public String getContact() {
                    return contact;
                }

                public String getContactPhone() {
                    return contactPhone;
                }

                public String getContactAddress() {
                    return contactAddress;
                }

            }

            public static class ExpressMailBean {

                private String expressNo;

                public String getExpressNo() {
                    return expressNo;
                }

            }

        }

    }

}
