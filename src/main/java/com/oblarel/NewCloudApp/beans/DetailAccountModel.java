/*
 * Holds an int key and a list of item beans. Each item carries ids, codes, names and flags of one
 * entry, plus four free String fields. No method computes anything: getters return fields and
 * setters replace them, so the list is null and ints are 0 until set.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class DetailAccountModel {

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int Key;
    /**
     * Stored and returned by reference, with no copying, so changes to the caller's list are
     * visible here.
     */
    private List<ItemsBean> Items;

    public int getKey() {
        return Key;
    }

    public void setKey(int Key) {
        this.Key = Key;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    /**
     * A static nested class that can be created on its own. It has no link to the
     * DetailAccountModel that lists it.
     */
    public static class ItemsBean {

        /**
         * ParentId is a plain int, and nothing here checks that it matches the AsubId of another
         * item.
         */
        private int AsubId;
        private int ParentId;
        private String AsubCode;
        private String AsubName;
        private String AsubFullName;
        private int AsubType;
        /**
         * The field name is kept as spelled, and its getter and setter follow the same spelling.
         */
        private int Dierction;
        private String Acronym;
        private String Pinyin;
        private int AssistingAccounting;
        private int Quantityaccounting;
        private String Measureunit;
        private int ForeignCrurency;
        private int FcAdjust;
        private int Status;
        private String Note;
        /**
         * The getter is isIsLeafNode. By bean naming rules, introspection reports the property as
         * "isLeafNode", not "IsLeafNode".
         */
        private boolean IsLeafNode;
        private int AsubLevel;

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        /**
         * The fields all, titleText, startKey and endKey are declared between accessors, which
         * Java permits. No code ties them to the other fields.
         */
        private String all;

        public String getTitleText() {
            return titleText;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        private String titleText;



        public String getStartKey() {
            return startKey;
        }

        public void setStartKey(String startKey) {
            this.startKey = startKey;
        }

        public String getEndKey() {
            return endKey;
        }

        public void setEndKey(String endKey) {
            this.endKey = endKey;
        }

        /**
         * Two independent Strings. Nothing orders or compares startKey against endKey.
         */
        private String startKey;
        private String endKey;


        public int getAsubId() {
            return AsubId;
        }

        public void setAsubId(int AsubId) {
            this.AsubId = AsubId;
        }

        public int getParentId() {
            return ParentId;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public String getAsubCode() {
            return AsubCode;
        }

        public void setAsubCode(String AsubCode) {
            this.AsubCode = AsubCode;
        }

        public String getAsubName() {
            return AsubName;
        }

        public void setAsubName(String AsubName) {
            this.AsubName = AsubName;
        }

        public String getAsubFullName() {
            return AsubFullName;
        }

        public void setAsubFullName(String AsubFullName) {
            this.AsubFullName = AsubFullName;
        }

        public int getAsubType() {
            return AsubType;
        }

        public void setAsubType(int AsubType) {
            this.AsubType = AsubType;
        }

        public int getDierction() {
            return Dierction;
        }

        public void setDierction(int Dierction) {
            this.Dierction = Dierction;
        }

        public String getAcronym() {
            return Acronym;
        }

        public void setAcronym(String Acronym) {
            this.Acronym = Acronym;
        }

        public String getPinyin() {
            return Pinyin;
        }

        public void setPinyin(String Pinyin) {
            this.Pinyin = Pinyin;
        }

        public int getAssistingAccounting() {
            return AssistingAccounting;
        }

        public void setAssistingAccounting(int AssistingAccounting) {
            this.AssistingAccounting = AssistingAccounting;
        }

        public int getQuantityaccounting() {
            return Quantityaccounting;
        }

        public void setQuantityaccounting(int Quantityaccounting) {
            this.Quantityaccounting = Quantityaccounting;
        }

        public String getMeasureunit() {
            return Measureunit;
        }

        public void setMeasureunit(String Measureunit) {
            this.Measureunit = Measureunit;
        }

        public int getForeignCrurency() {
            return ForeignCrurency;
        }

        public void setForeignCrurency(int ForeignCrurency) {
            this.ForeignCrurency = ForeignCrurency;
        }

        public int getFcAdjust() {
            return FcAdjust;
        }

        public void setFcAdjust(int FcAdjust) {
            this.FcAdjust = FcAdjust;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String Note) {
            this.Note = Note;
        }

        public boolean isIsLeafNode() {
            return IsLeafNode;
        }

        public void setIsLeafNode(boolean IsLeafNode) {
            this.IsLeafNode = IsLeafNode;
        }

        public int getAsubLevel() {
            return AsubLevel;
        }

        public void setAsubLevel(int AsubLevel) {
            this.AsubLevel = AsubLevel;
        }
    }
}
