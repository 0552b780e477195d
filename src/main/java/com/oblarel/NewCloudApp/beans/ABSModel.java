package com.oblarel.NewCloudApp.beans;

import java.util.List;

/**
 * Holds an int total beside a list of RowsBean rows. Each row pairs a string code and name with
 * int ids, a LinkAble flag and four pairs of debit and credit doubles: initial, plain, year and
 * total. The class only stores and returns these values and computes nothing. total has its own
 * setter and is not derived from rows, so callers must set both.
 */
public class ABSModel {

    private int total;
    /**
     * Stays null until setRows is called. getRows returns the same list reference that was passed
     * in, so changes made through either reference are seen by both.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so a row can be created without an ABSModel instance. Its fields are declared
     * between the accessors instead of together at the top.
     */
    public static class RowsBean {

        private String ASUB_CODE;
        private String ASUB_NAME;

        public double getINITIAL_DEBIT() {
            return INITIAL_DEBIT;
        }

        public void setINITIAL_DEBIT(double INITIAL_DEBIT) {
            this.INITIAL_DEBIT = INITIAL_DEBIT;
        }

        public double getINITIAL_CREDIT() {
            return INITIAL_CREDIT;
        }

        public void setINITIAL_CREDIT(double INITIAL_CREDIT) {
            this.INITIAL_CREDIT = INITIAL_CREDIT;
        }

        public double getDEBIT() {
            return DEBIT;
        }

        public void setDEBIT(double DEBIT) {
            this.DEBIT = DEBIT;
        }

        public double getCREDIT() {
            return CREDIT;
        }

        public void setCREDIT(double CREDIT) {
            this.CREDIT = CREDIT;
        }

        /**
         * Unset amounts default to 0.0, so a missing value looks the same as a real zero. Being
         * binary doubles, values such as 0.1 are not held exactly.
         */
        private double INITIAL_DEBIT;
        private double INITIAL_CREDIT;

        private double DEBIT;
        private double CREDIT;


        public double getYEAR_DEBIT() {
            return YEAR_DEBIT;
        }

        public void setYEAR_DEBIT(double YEAR_DEBIT) {
            this.YEAR_DEBIT = YEAR_DEBIT;
        }

        public double getYEAR_CREDIT() {
            return YEAR_CREDIT;
        }

        public void setYEAR_CREDIT(double YEAR_CREDIT) {
            this.YEAR_CREDIT = YEAR_CREDIT;
        }

        private double YEAR_DEBIT;
        private double YEAR_CREDIT;

        public double getTOTAL_DEBIT() {
            return TOTAL_DEBIT;
        }

        public void setTOTAL_DEBIT(double TOTAL_DEBIT) {
            this.TOTAL_DEBIT = TOTAL_DEBIT;
        }

        public double getTOTAL_CREDIT() {
            return TOTAL_CREDIT;
        }

        public void setTOTAL_CREDIT(double TOTAL_CREDIT) {
            this.TOTAL_CREDIT = TOTAL_CREDIT;
        }

        private double TOTAL_DEBIT;
        private double TOTAL_CREDIT;

        public String getASUB_CODE() {
            return ASUB_CODE;
        }

        public void setASUB_CODE(String ASUB_CODE) {
            this.ASUB_CODE = ASUB_CODE;
        }

        public String getASUB_NAME() {
            return ASUB_NAME;
        }

        public void setASUB_NAME(String ASUB_NAME) {
            this.ASUB_NAME = ASUB_NAME;
        }

        public int getASUB_ID() {
            return ASUB_ID;
        }

        public void setASUB_ID(int ASUB_ID) {
            this.ASUB_ID = ASUB_ID;
        }

        private int ASUB_ID;
        /**
         * Both bounds default to 0 until set. Their setters take a lower-case p parameter and
         * assign the field without this.
         */
        private int P_ID_START;
        private int P_ID_END;

        /**
         * Defaults to false. The accessor pair is isLinkAble and setLinkAble.
         */
        private boolean LinkAble;


        public int getP_ID_START() {
            return P_ID_START;
        }

        public void setP_ID_START(int p_ID_START) {
            P_ID_START = p_ID_START;
        }

        public int getP_ID_END() {
            return P_ID_END;
        }

        public void setP_ID_END(int p_ID_END) {
            P_ID_END = p_ID_END;
        }

        public boolean isLinkAble() {
            return LinkAble;
        }

        public void setLinkAble(boolean linkAble) {
            LinkAble = linkAble;
        }
    }

}
