/*
 * Wrapper for an "@odata.context" string and a value list of ValueBean lines. Each line holds int
 * ids, name and type strings, a parent id, an int expand value, ordering ints and amounts. Amounts
 * appear twice: as double Amount and InitalAmount, and as Object-typed Amount1 and InitalAmount1.
 * The class only stores values and performs no calculation between them.
 */
package com.oblarel.NewCloudApp.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BSModel {

    /**
     * The JSON key contains characters no Java identifier can hold, so the Gson annotation maps it
     * onto this field.
     */
    @SerializedName("@odata.context")
    private String _$OdataContext70;
    /**
     * Null until set. The getter returns the stored list itself, so edits through it change this
     * object.
     */
    private List<ValueBean> value;

    public String get_$OdataContext70() {
        return _$OdataContext70;
    }

    public void set_$OdataContext70(String _$OdataContext70) {
        this._$OdataContext70 = _$OdataContext70;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * Static nested, so lines can be created without a BSModel instance. Its fields are declared
     * in two groups with accessors between them.
     */
    public static class ValueBean {

        private int PID;
        private int ASID;
        private int StatementID;
        private String LineName;
        private String LineType;
        private String EntryType;
        private int LineNumber;
        private String Note;
        /**
         * Plain int, 0 when unset. This class does not check it against any PID or LineID.
         */
        private int ParentID;
        private int Expand;
        /**
         * Primitive doubles default to 0.0, so a missing amount cannot be told apart from a real
         * zero. Amount1 and InitalAmount1 can hold null instead.
         */
        private double Amount;

        /**
         * Returns Object. Callers get null if nothing was set, or whatever value was stored, and
         * must check its type before doing arithmetic.
         */
        public Object getAmount1() {
            return Amount1;
        }

        /**
         * The parameter name is lower-case, so the assignment reaches the capitalized field
         * without this.
         */
        public void setAmount1(Object amount1) {
            Amount1 = amount1;
        }

        public Object getInitalAmount1() {
            return InitalAmount1;
        }

        public void setInitalAmount1(Object initalAmount1) {
            InitalAmount1 = initalAmount1;
        }

        /**
         * The Object-typed amounts are stored separately from the double ones. Setting Amount does
         * not change Amount1, and setting InitalAmount does not change InitalAmount1.
         */
        private Object Amount1;
        private double InitalAmount;
        private Object InitalAmount1;
        private int Priority;
        private int LineID;
        /**
         * Held as an int rather than a boolean, so any integer value is accepted and kept.
         */
        private int CreatedManually;
        /**
         * Defaults to 0. The setter stores any int without checking it.
         */
        private int CoumType;

        public int getCreatedManually() {
            return CreatedManually;
        }

        public void setCreatedManually(int CreatedManually) {
            this.CreatedManually = CreatedManually;
        }

        public int getPID() {
            return PID;
        }

        public void setPID(int PID) {
            this.PID = PID;
        }

        public int getASID() {
            return ASID;
        }

        public void setASID(int ASID) {
            this.ASID = ASID;
        }

        public int getStatementID() {
            return StatementID;
        }

        public void setStatementID(int StatementID) {
            this.StatementID = StatementID;
        }

        public int getLineID() {
            return LineID;
        }

        public void setLineID(int LineID) {
            this.LineID = LineID;
        }

        public String getLineName() {
            return LineName;
        }

        public void setLineName(String LineName) {
            this.LineName = LineName;
        }

        public String getLineType() {
            return LineType;
        }

        public void setLineType(String LineType) {
            this.LineType = LineType;
        }

        public String getEntryType() {
            return EntryType;
        }

        public void setEntryType(String EntryType) {
            this.EntryType = EntryType;
        }

        public int getLineNumber() {
            return LineNumber;
        }

        public void setLineNumber(int LineNumber) {
            this.LineNumber = LineNumber;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String Note) {
            this.Note = Note;
        }

        public int getParentID() {
            return ParentID;
        }

        public void setParentID(int ParentID) {
            this.ParentID = ParentID;
        }

        public int getExpand() {
            return Expand;
        }

        public void setExpand(int Expand) {
            this.Expand = Expand;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public double getInitalAmount() {
            return InitalAmount;
        }

        public void setInitalAmount(double InitalAmount) {
            this.InitalAmount = InitalAmount;
        }

        public int getPriority() {
            return Priority;
        }

        public void setPriority(int Priority) {
            this.Priority = Priority;
        }

        public int getCoumType() {
            return CoumType;
        }

        public void setCoumType(int CoumType) {
            this.CoumType = CoumType;
        }
    }
}
