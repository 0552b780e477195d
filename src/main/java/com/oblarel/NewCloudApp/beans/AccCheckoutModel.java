/*
 * Serializable wrapper with an "@odata.context" string and a value list of ValueBean records. Each
 * record holds a string code, int ids, a year, an active flag, a status string and an int status.
 */
package com.oblarel.NewCloudApp.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AccCheckoutModel implements Serializable{

    /**
     * The JSON key contains characters a Java identifier cannot hold, so the Gson annotation maps
     * it. Without it, Gson would read and write the key "_$OdataContext52".
     */
    @SerializedName("@odata.context")
    private String _$OdataContext52;
    /**
     * Gson matches the other fields by exact name, so renaming or recasing a field such as PID or
     * Year stops it from being filled.
     */
    private List<ValueBean> value;

    public String get_$OdataContext52() {
        return _$OdataContext52;
    }

    public void set_$OdataContext52(String _$OdataContext52) {
        this._$OdataContext52 = _$OdataContext52;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * No serialVersionUID is declared, so Java computes the serialization ID from the class shape.
     * Adding, removing or retyping a field makes earlier serialized forms unreadable.
     */
    public static class ValueBean implements Serializable{

        private String TSN;
        private int PID;
        private int Year;
        private String SN;
        private boolean IsActive;
        private String Status;
        private int FAStatus;

        public String getTSN() {
            return TSN;
        }

        public void setTSN(String TSN) {
            this.TSN = TSN;
        }

        public int getPID() {
            return PID;
        }

        public void setPID(int PID) {
            this.PID = PID;
        }

        public int getYear() {
            return Year;
        }

        public void setYear(int Year) {
            this.Year = Year;
        }

        public String getSN() {
            return SN;
        }

        public void setSN(String SN) {
            this.SN = SN;
        }

        /**
         * The boolean getter is named isIsActive, while the setter is setIsActive.
         */
        public boolean isIsActive() {
            return IsActive;
        }

        public void setIsActive(boolean IsActive) {
            this.IsActive = IsActive;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public int getFAStatus() {
            return FAStatus;
        }

        public void setFAStatus(int FAStatus) {
            this.FAStatus = FAStatus;
        }
    }
}
