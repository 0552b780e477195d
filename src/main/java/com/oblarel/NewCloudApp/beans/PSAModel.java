/*
 * Models a response whose JSON object has an "@odata.context" string and a "value" array. Gson
 * maps the first key through @SerializedName, since that key is not a legal Java identifier, and
 * turns the array into a list of ValueBean rows. Each ValueBean is a flat row of amounts, IDs and
 * line descriptors with getters and setters and no logic.
 */
package com.oblarel.NewCloudApp.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PSAModel {

    /**
     * Without this annotation Gson would look for a key named "odataContext" and leave the field
     * null.
     */
    @SerializedName("@odata.context")
    private String odataContext;
    /**
     * value stays null when the key is absent, while an empty JSON array gives an empty list, so
     * callers should check for null before iterating.
     */
    private List<ValueBean> value;

    public String getOdataContext() {
        return odataContext;
    }

    public void setOdataContext(String odataContext) {
        this.odataContext = odataContext;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * Gson binds JSON keys to these fields by field name, matching case exactly, and reads and
     * writes the fields directly rather than through the accessors. Renaming a field therefore
     * changes the key it binds to, even if the getter keeps its name.
     */
    public static class ValueBean {
        /**
         * Amount1 and InitalAmount1 are typed Object, so Gson fills them with whatever the JSON
         * holds: a number becomes a Double, a string becomes a String, a nested object becomes a
         * map, and null stays null.
         */
        private Object Amount1;
        private Object InitalAmount1;
        /**
         * Amount and InitalAmount are primitive doubles, so a missing key or a JSON null leaves
         * them at 0.0, which looks the same as a real zero.
         */
        private double Amount;
        /**
         * Gson reads int fields as exact integers, so a fractional JSON value such as 1.5 in one
         * of them makes the whole parse fail with a syntax exception.
         */
        private int ASID;
        private int CoumType;
        private int CreatedManually;
        private String EntryType;
        private int Expand;
        private double InitalAmount;
        private int LineID;
        private String LineName;
        private int LineNumber;
        private String LineType;
        private String Note;
        private int PID;
        private int ParentID;
        private int Priority;
        private int StatementID;

        public Object getAmount1() {
            return Amount1;
        }

        public void setAmount1(Object Amount1) {
            this.Amount1 = Amount1;
        }

        public Object getInitalAmount1() {
            return InitalAmount1;
        }

        public void setInitalAmount1(Object InitalAmount1) {
            this.InitalAmount1 = InitalAmount1;
        }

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
