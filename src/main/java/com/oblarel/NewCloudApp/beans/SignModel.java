/*
 * Describes the sign-in page reply as typed items nested under DataBean. An ItemsBean fills only
 * some of its fields, and the absent ones stay null for objects and lists or zero for numbers, so
 * callers must check before use. The quote and the background image both wrap a code-table Column,
 * and the quote adds its date, so getCodeTable serves both.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class SignModel {

    public static class DataBean {

        /**
         * One sign-in page item; itemType tells which of the other fields it carries.
         */
        public static class ItemsBean {

            private int itemType;
            /**
             * signStatus and signInGoldStatus are raw int codes that this bean does not interpret.
             */
            private int signStatus;
            private int signInGoldStatus;
            private int signInCount;
            /**
             * totalAmount is a double total held apart from the per-coin amounts in goldCoins;
             * nothing here sums those amounts or checks them against it.
             */
            private double totalAmount;
            private QuotesModelBean quotesModel;
            private BgImgModelBean bgImgModel;
            private List<SignInsBean> signIns;
            private PaUserBean paUser;
            /**
             * Award configs reuse Column rows, so an award's data sits in that row's value and num
             * fields.
             */
            private List<Column> awardConfigs;
            private List<GoldCoinsBean> goldCoins;

            public int getItemType() {
                return itemType;
            }

            public int getSignStatus() {
                return signStatus;
            }

            public int getSignInGoldStatus() {
                return signInGoldStatus;
            }

            public int getSignInCount() {
                return signInCount;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public QuotesModelBean getQuotesModel() {
                return quotesModel;
            }

            public BgImgModelBean getBgImgModel() {
                return bgImgModel;
            }

            public List<SignInsBean> getSignIns() {
                return signIns;
            }

            public PaUserBean getPaUser() {
                return paUser;
            }

            public List<Column> getAwardConfigs() {
                return awardConfigs;
            }

            public List<GoldCoinsBean> getGoldCoins() {
                return goldCoins;
            }

            public static class BgImgModelBean {

                private Column codeTable;

                public Column getCodeTable() {
                    return codeTable;
                }

            }

            /**
             * Extending BgImgModelBean gives a quote the same codeTable plus its own date, so a
             * quote can be passed wherever a background model is expected.
             */
            public static class QuotesModelBean extends BgImgModelBean {

                private String quotesDate;

                public String getQuotesDate() {
                    return quotesDate;
                }

            }

            public static class SignInsBean {

                private String createdDate;

                public String getCreatedDate() {
                    return createdDate;
                }

            }

            public static class PaUserBean {

                /**
                 * signinRemind is an int code rather than a boolean.
                 */
                private int signinRemind;

                public int getSigninRemind() {
                    return signinRemind;
                }

            }

            public static class GoldCoinsBean {

                /**
                 * coinType is an int code that is not interpreted here; amount is a double.
                 */
                private int coinType;
                private double amount;

                public int getCoinType() {
                    return coinType;
                }

                public double getAmount() {
                    return amount;
                }

            }

        }

    }

}
