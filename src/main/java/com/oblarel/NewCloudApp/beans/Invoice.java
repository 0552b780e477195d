/*
 * Holds one record with public fields and a private list of item entries. Most amounts are kept
 * twice, once as a double and once as a display String, and no code derives one from the other.
 * The getters only read fields, and there is no setter for the item list.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class Invoice {

    public String fpdm;
    public String fphm;
    public String kprq;
    public int voidMark;
    /**
     * Public fields without getters are reached only by direct field access.
     */
    public boolean isDelete;
    public String utcdate;
    /**
     * The doubles and their matching Show strings are independent. Setting totall to 12.5 leaves
     * totallShow unchanged, so callers must update both.
     */
    public double totall;
    public double totallAmmount;
    public String totallShow;
    public String totallAmmountShow;
    public double totalTax;
    public String totalTaxShow;
    public String fapiaoxinxi;
    /**
     * Private, with a getter but no setter, so it stays null unless something writes the field
     * directly. Callers must check getDlist for null before iterating.
     */
    private List<DlistEntity> dlist;
    /**
     * Typed as Object, so any value is accepted, and readers must check the type before casting.
     */
    public Object s_address;
    public Object typename;
    public String b_num;
    public String s_num;
    public Object b_address;
    public String goumaimingcheng;
    public String xiaoshoufangmingcheng;

    public List<DlistEntity> getDlist() {
        return dlist;
    }

    public String getFpdm() {
        return fpdm;
    }

    public String getFphm() {
        return fphm;
    }

    public String getKprq() {
        return kprq;
    }

    public int getVoidMark() {
        return voidMark;
    }

    public String getGoumaimingcheng() {
        return goumaimingcheng;
    }

    public String getXiaoshoufangmingcheng() {
        return xiaoshoufangmingcheng;
    }

    public String getTotallShow() {
        return totallShow;
    }

    public String getTotalTaxShow() {
        return totalTaxShow;
    }

    public String getFapiaoxinxi() {
        return fapiaoxinxi;
    }

    public String getUtcdate() {
        return utcdate;
    }

    /**
     * A static nested class for one entry of dlist. Its fields are public and only some have
     * setters, so the others are assigned directly.
     */
    public static class DlistEntity {

        public int order;
        public String content;
        public String xinghao;
        public String danwei;
        /**
         * As in the outer class, each double has a separate Show string, and nothing computes
         * amount or tax from mount, price or taxRate.
         */
        public double mount;
        public double price;
        public double amount;
        public double taxMount;
        public double taxRate;
        public String mountShow;
        public String priceShow;
        public String amountShow;
        public String taxRateShow;
        public String taxMountShow;

        public void setOrder(int order) {
            this.order = order;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getOrder() {
            return order;
        }

        public String getContent() {
            return content;
        }

        public String getXinghao() {
            return xinghao;
        }

        public String getDanwei() {
            return danwei;
        }

        public double getMount() {
            return mount;
        }

        public String getMountShow() {
            return mountShow;
        }

        public String getPriceShow() {
            return priceShow;
        }

        public double getPrice() {
            return price;
        }

        public String getAmountShow() {
            return amountShow;
        }

        public double getAmount() {
            return amount;
        }

        public String getTaxRateShow() {
            return taxRateShow;
        }

        public double getTaxRate() {
            return taxRate;
        }

        public String getTaxMountShow() {
            return taxMountShow;
        }

        public double getTaxMount() {
            return taxMount;
        }
    }
}
