/*
 * Holds a paged result: a count in total, an untyped Unit value and a list of RowsBean rows, each
 * a flat record of strings, doubles and ints with plain getters and setters. Nothing here
 * validates or derives values, so total is stored apart from rows and the two can disagree, and
 * rows stays null until setRows is called.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class SLAModel {

    /**
     * Set separately from rows; it defaults to 0 and is never computed from rows.size().
     */
    private int total;
    /**
     * Typed Object, so it can hold any value or null; callers must check its runtime type before
     * casting.
     */
    private Object Unit;
    /**
     * The setter stores the list reference without copying, so later changes to that list show
     * through getRows.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getUnit() {
        return Unit;
    }

    public void setUnit(Object Unit) {
        this.Unit = Unit;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so a row can be built without an SLAModel instance; each one is a
     * single entry of rows.
     */
    public static class RowsBean {

        private String V_DATE;
        private String VG_NAME;
        private String ASUB_CODE;
        private String ASUB_NAME;
        private String ASUB_NAMES;
        private String DESCRIPTION;
        /**
         * DEBIT, CREDIT and TOTAL are doubles, so amounts carry binary floating-point rounding,
         * and a value that is never set stays 0.0 rather than null.
         */
        private double DEBIT;
        private double CREDIT;
        private String DIRECTION;
        private double TOTAL;
        /**
         * Typed Object like Unit, so its content type depends entirely on whoever sets it.
         */
        private Object CONTRASTSUBJECT;
        /**
         * InfoType, P_ID and V_ID default to 0 when never set, which cannot be told apart from an
         * explicit 0.
         */
        private int InfoType;
        private int P_ID;
        private int V_ID;

        public String getV_DATE() {
            return V_DATE;
        }

        public void setV_DATE(String V_DATE) {
            this.V_DATE = V_DATE;
        }

        public String getVG_NAME() {
            return VG_NAME;
        }

        public void setVG_NAME(String VG_NAME) {
            this.VG_NAME = VG_NAME;
        }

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

        public String getASUB_NAMES() {
            return ASUB_NAMES;
        }

        public void setASUB_NAMES(String ASUB_NAMES) {
            this.ASUB_NAMES = ASUB_NAMES;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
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

        public String getDIRECTION() {
            return DIRECTION;
        }

        public void setDIRECTION(String DIRECTION) {
            this.DIRECTION = DIRECTION;
        }

        public double getTOTAL() {
            return TOTAL;
        }

        public void setTOTAL(double TOTAL) {
            this.TOTAL = TOTAL;
        }

        public Object getCONTRASTSUBJECT() {
            return CONTRASTSUBJECT;
        }

        public void setCONTRASTSUBJECT(Object CONTRASTSUBJECT) {
            this.CONTRASTSUBJECT = CONTRASTSUBJECT;
        }

        public int getInfoType() {
            return InfoType;
        }

        public void setInfoType(int InfoType) {
            this.InfoType = InfoType;
        }

        public int getP_ID() {
            return P_ID;
        }

        public void setP_ID(int P_ID) {
            this.P_ID = P_ID;
        }

        public int getV_ID() {
            return V_ID;
        }

        public void setV_ID(int V_ID) {
            this.V_ID = V_ID;
        }
    }
}
