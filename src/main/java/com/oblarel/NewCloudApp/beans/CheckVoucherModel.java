/*
 * Holds a three-level tree of plain data objects: a model with a total and a list of vouchers,
 * each voucher with header fields and a list of lines, and each line with amounts and a list of
 * detail entries. No method computes, checks or converts anything. Every getter returns the stored
 * field and every setter replaces it, so the tree is built by calling setters from the top down.
 * Lists stay null until their setter runs, and a getter hands back the same list object it was
 * given, not a copy. Numeric fields start at 0 and the boolean starts at false until set.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

/**
 * Root of the tree. It keeps the total and the voucher list side by side, and no code here derives
 * one from the other, so keeping them consistent is the caller's job.
 */
public class CheckVoucherModel {

    /**
     * Stored as a String, not a number, so any arithmetic needs the caller to parse it and to
     * handle null or text that is not numeric.
     */
    private String vouchertotal;
    /**
     * Null until setVouchers is called. The setter stores the caller's list itself, so later
     * changes to that list through either reference show up here.
     */
    private List<VouchersBean> vouchers;

    public String getVouchertotal() {
        return vouchertotal;
    }

    public void setVouchertotal(String vouchertotal) {
        this.vouchertotal = vouchertotal;
    }

    public List<VouchersBean> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<VouchersBean> vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * A static nested class, so it can be created without an instance of the enclosing model. Each
     * instance stands for one voucher and owns its own list of lines.
     */
    public static class VouchersBean {

        private String P_ID;
        private String V_ID;
        /**
         * Declared as Object, unlike the String fields around it, so it takes a value of any type.
         * Callers must test the runtime type before casting, or risk a ClassCastException.
         */
        private Object VG_ID;
        private String VG_NAME;
        private String V_NUM;
        private String V_DATE;
        private String V_TYPE;
        private String ATTACHMENTS;
        private String PREPARED_BY;
        private String PREPARED_DATE;
        private String APPROVED_BY;
        private String APPROVED_DATE;
        private String APPROVE_STATUS;
        private String NOTE;
        private String STATUS;
        private String FA_STATUS;
        /**
         * Primitive boolean, so it reads false until set. Its getter uses the "is" prefix, which
         * bean introspection treats as the accessor for a boolean property.
         */
        private boolean FaAsubContained;
        /**
         * Null until setVoucherline is called, and stored by reference like the top-level list.
         */
        private List<VoucherlineBean> voucherline;

        public String getP_ID() {
            return P_ID;
        }

        public void setP_ID(String P_ID) {
            this.P_ID = P_ID;
        }

        public String getV_ID() {
            return V_ID;
        }

        public void setV_ID(String V_ID) {
            this.V_ID = V_ID;
        }

        public Object getVG_ID() {
            return VG_ID;
        }

        public void setVG_ID(Object VG_ID) {
            this.VG_ID = VG_ID;
        }

        public String getVG_NAME() {
            return VG_NAME;
        }

        public void setVG_NAME(String VG_NAME) {
            this.VG_NAME = VG_NAME;
        }

        public String getV_NUM() {
            return V_NUM;
        }

        public void setV_NUM(String V_NUM) {
            this.V_NUM = V_NUM;
        }

        public String getV_DATE() {
            return V_DATE;
        }

        public void setV_DATE(String V_DATE) {
            this.V_DATE = V_DATE;
        }

        public String getV_TYPE() {
            return V_TYPE;
        }

        public void setV_TYPE(String V_TYPE) {
            this.V_TYPE = V_TYPE;
        }

        public String getATTACHMENTS() {
            return ATTACHMENTS;
        }

        public void setATTACHMENTS(String ATTACHMENTS) {
            this.ATTACHMENTS = ATTACHMENTS;
        }

        public String getPREPARED_BY() {
            return PREPARED_BY;
        }

        public void setPREPARED_BY(String PREPARED_BY) {
            this.PREPARED_BY = PREPARED_BY;
        }

        public String getPREPARED_DATE() {
            return PREPARED_DATE;
        }

        public void setPREPARED_DATE(String PREPARED_DATE) {
            this.PREPARED_DATE = PREPARED_DATE;
        }

        public String getAPPROVED_BY() {
            return APPROVED_BY;
        }

        public void setAPPROVED_BY(String APPROVED_BY) {
            this.APPROVED_BY = APPROVED_BY;
        }

        public String getAPPROVED_DATE() {
            return APPROVED_DATE;
        }

        public void setAPPROVED_DATE(String APPROVED_DATE) {
            this.APPROVED_DATE = APPROVED_DATE;
        }

        public String getAPPROVE_STATUS() {
            return APPROVE_STATUS;
        }

        public void setAPPROVE_STATUS(String APPROVE_STATUS) {
            this.APPROVE_STATUS = APPROVE_STATUS;
        }

        public String getNOTE() {
            return NOTE;
        }

        public void setNOTE(String NOTE) {
            this.NOTE = NOTE;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getFA_STATUS() {
            return FA_STATUS;
        }

        public void setFA_STATUS(String FA_STATUS) {
            this.FA_STATUS = FA_STATUS;
        }

        public boolean isFaAsubContained() {
            return FaAsubContained;
        }

        public void setFaAsubContained(boolean FaAsubContained) {
            this.FaAsubContained = FaAsubContained;
        }

        public List<VoucherlineBean> getVoucherline() {
            return voucherline;
        }

        public void setVoucherline(List<VoucherlineBean> voucherline) {
            this.voucherline = voucherline;
        }

        /**
         * One line of a voucher, nested as a static class inside VouchersBean. Each line carries
         * its own aaDetail list, which forms the third level of the tree.
         */
        public static class VoucherlineBean {

            private String V_ID;
            private String VE_ID;
            private String AA_CODE;
            private String ASUB_CODE;
            private String DESCRIPTION;
            /**
             * Doubles that default to 0.0. Nothing here forces one side to be zero or compares
             * debit with credit. Because they are binary floating point, summing 0.1 and 0.2 gives
             * 0.30000000000000004, so exact totals need rounding by the caller.
             */
            private double DEBIT;
            private double CREDIT;
            /**
             * QUANTITY is an int and PRICE is a double, and no product of the two is computed or
             * stored. For example, quantity 3 and price 2.5 give no 7.5 anywhere unless a caller
             * writes it into some field.
             */
            private int QUANTITY;
            private double PRICE;
            private String MEASUREUNIT;
            private String ASSISTINGACCOUNTING;
            private String FOREIGNCURRENCY;
            /**
             * Both default to 0.0, and no code multiplies or checks one against the other.
             */
            private double FC_AMOUNT;
            private double FC_RATE;
            private String QUANTITYACCOUNTING;
            private String ASUB_ID;
            private String ASUB_NAME;
            private String ASUB_AANAME;

            /**
             * Plain ints defaulting to 0, with accessors that do no range checks, so any int value
             * is accepted.
             */
            private int bg_one;
            private int bg_two;
            private int bg_three;

            public int getBg_one() {
                return bg_one;
            }

            public void setBg_one(int bg_one) {
                this.bg_one = bg_one;
            }

            public int getBg_two() {
                return bg_two;
            }

            public void setBg_two(int bg_two) {
                this.bg_two = bg_two;
            }

            public int getBg_three() {
                return bg_three;
            }

            public void setBg_three(int bg_three) {
                this.bg_three = bg_three;
            }

            public String getAA_CODE() {
                return AA_CODE;
            }

            public void setAA_CODE(String AA_CODE) {
                this.AA_CODE = AA_CODE;
            }

            public String getASSISTINGACCOUNTING() {
                return ASSISTINGACCOUNTING;
            }

            public void setASSISTINGACCOUNTING(String ASSISTINGACCOUNTING) {
                this.ASSISTINGACCOUNTING = ASSISTINGACCOUNTING;
            }

            /**
             * Reads a field that is declared just below. In Java the position of a field
             * declaration inside a class does not affect accessors that use it.
             */
            public String getASSISTSETTING() {
                return ASSISTSETTING;
            }

            public void setASSISTSETTING(String ASSISTSETTING) {
                this.ASSISTSETTING = ASSISTSETTING;
            }

            private String ASSISTSETTING;

            public String getASUB_CODE() {
                return ASUB_CODE;
            }

            public void setASUB_CODE(String ASUB_CODE) {
                this.ASUB_CODE = ASUB_CODE;
            }

            public String getASUB_ID() {
                return ASUB_ID;
            }

            public void setASUB_ID(String ASUB_ID) {
                this.ASUB_ID = ASUB_ID;
            }

            public String getASUB_NAME() {
                return ASUB_NAME;
            }

            public void setASUB_NAME(String ASUB_NAME) {
                this.ASUB_NAME = ASUB_NAME;
            }

            public double getCREDIT() {
                return CREDIT;
            }

            public void setCREDIT(double CREDIT) {
                this.CREDIT = CREDIT;
            }

            public double getDEBIT() {
                return DEBIT;
            }

            public void setDEBIT(double DEBIT) {
                this.DEBIT = DEBIT;
            }

            public String getDESCRIPTION() {
                return DESCRIPTION;
            }

            public void setDESCRIPTION(String DESCRIPTION) {
                this.DESCRIPTION = DESCRIPTION;
            }

            public double getFC_AMOUNT() {
                return FC_AMOUNT;
            }

            public void setFC_AMOUNT(double FC_AMOUNT) {
                this.FC_AMOUNT = FC_AMOUNT;
            }

            public String getFC_CODE() {
                return FC_CODE;
            }

            public void setFC_CODE(String FC_CODE) {
                this.FC_CODE = FC_CODE;
            }

            public String getFC_ID() {
                return FC_ID;
            }

            public void setFC_ID(String FC_ID) {
                this.FC_ID = FC_ID;
            }

            public double getFC_RATE() {
                return FC_RATE;
            }

            public void setFC_RATE(double FC_RATE) {
                this.FC_RATE = FC_RATE;
            }

            public String getFOREIGNCURRENCY() {
                return FOREIGNCURRENCY;
            }

            public void setFOREIGNCURRENCY(String FOREIGNCURRENCY) {
                this.FOREIGNCURRENCY = FOREIGNCURRENCY;
            }

            public String getMEASUREUNIT() {
                return MEASUREUNIT;
            }

            public void setMEASUREUNIT(String MEASUREUNIT) {
                this.MEASUREUNIT = MEASUREUNIT;
            }

            public int getQUANTITY() {
                return QUANTITY;
            }

            public void setQUANTITY(int QUANTITY) {
                this.QUANTITY = QUANTITY;
            }

            public double getPRICE() {
                return PRICE;
            }

            public void setPRICE(double PRICE) {
                this.PRICE = PRICE;
            }

            public String getQUANTITYACCOUNTING() {
                return QUANTITYACCOUNTING;
            }

            public void setQUANTITYACCOUNTING(String QUANTITYACCOUNTING) {
                this.QUANTITYACCOUNTING = QUANTITYACCOUNTING;
            }

            public String getVE_ID() {
                return VE_ID;
            }

            public void setVE_ID(String VE_ID) {
                this.VE_ID = VE_ID;
            }

            public String getV_ID() {
                return V_ID;
            }

            public void setV_ID(String V_ID) {
                this.V_ID = V_ID;
            }

            public String getASUB_AANAME() {
                return ASUB_AANAME;
            }

            public void setASUB_AANAME(String ASUB_AANAME) {
                this.ASUB_AANAME = ASUB_AANAME;
            }

            /**
             * Declared after the accessors that use them earlier in the class, which Java allows
             * for fields.
             */
            private String FC_CODE;
            private String FC_ID;
            /**
             * Null until setAaDetail is called. This is the innermost list of the tree, and its
             * entries have no further nesting.
             */
            private List<AaDetailBean> aaDetail;

            public List<AaDetailBean> getAaDetail() {
                return aaDetail;
            }

            public void setAaDetail(List<AaDetailBean> aaDetail) {
                this.aaDetail = aaDetail;
            }

            /**
             * One detail entry of a line. Its ids, type and status are ints and its names are
             * Strings, and no field links back to the line that holds it.
             */
            public static class AaDetailBean {

                /**
                 * The int fields default to 0 when never set, so 0 cannot be told apart from a
                 * value that was missing.
                 */
                private int ASID;
                private int AAType;
                private String TypeName;
                private int AAEID;
                private String AANum;
                private String AAName;
                private int Status;
                private String Acromym;
                private String PreName;

                public int getASID() {
                    return ASID;
                }

                public void setASID(int ASID) {
                    this.ASID = ASID;
                }

                public int getAAType() {
                    return AAType;
                }

                public void setAAType(int AAType) {
                    this.AAType = AAType;
                }

                public String getTypeName() {
                    return TypeName;
                }

                public void setTypeName(String TypeName) {
                    this.TypeName = TypeName;
                }

                public int getAAEID() {
                    return AAEID;
                }

                public void setAAEID(int AAEID) {
                    this.AAEID = AAEID;
                }

                public String getAANum() {
                    return AANum;
                }

                public void setAANum(String AANum) {
                    this.AANum = AANum;
                }

                public String getAAName() {
                    return AAName;
                }

                public void setAAName(String AAName) {
                    this.AAName = AAName;
                }

                public int getStatus() {
                    return Status;
                }

                public void setStatus(int Status) {
                    this.Status = Status;
                }

                public String getAcromym() {
                    return Acromym;
                }

                public void setAcromym(String Acromym) {
                    this.Acromym = Acromym;
                }

                public String getPreName() {
                    return PreName;
                }

                public void setPreName(String PreName) {
                    this.PreName = PreName;
                }
            }
        }
    }


}
