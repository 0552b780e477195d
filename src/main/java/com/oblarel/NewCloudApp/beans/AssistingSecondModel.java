/*
 * Holds int ids and a type, a number string, a name, two Object-typed fields, a key and an
 * optional EntryBean. EntryBean repeats AAEID, AANum, AAName, AAType and ASID and adds Note.
 * Nothing copies values between the outer object and its entry, so each side keeps whatever was
 * set on it.
 */
package com.oblarel.NewCloudApp.beans;

public class AssistingSecondModel {

    private int ASID;
    private int AAEID;
    private int AAType;
    private String AANum;
    private String AAName;
    /**
     * PreName and VALUE01 are typed Object. They accept any value or null, so callers must check
     * the runtime type and cast before use.
     */
    private Object PreName;
    private Object VALUE01;
    /**
     * A free-form string with no link to the other fields in this class.
     */
    private String key;
    /**
     * Null until setEntry is called. Setting AAName or ASID here does not update the matching
     * fields inside the entry, or the reverse.
     */
    private EntryBean entry;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getAAEID() {
        return AAEID;
    }

    public void setAAEID(int AAEID) {
        this.AAEID = AAEID;
    }

    public String getAAName() {
        return AAName;
    }

    public void setAAName(String AAName) {
        this.AAName = AAName;
    }

    public String getAANum() {
        return AANum;
    }

    public void setAANum(String AANum) {
        this.AANum = AANum;
    }

    public int getAAType() {
        return AAType;
    }

    public void setAAType(int AAType) {
        this.AAType = AAType;
    }

    public int getASID() {
        return ASID;
    }

    public void setASID(int ASID) {
        this.ASID = ASID;
    }

    /**
     * Returns Object rather than String, unlike the same-named field in AccountModel classes, so
     * it can be null, text or any other stored value.
     */
    public Object getPreName() {
        return PreName;
    }

    public void setPreName(Object PreName) {
        this.PreName = PreName;
    }

    public Object getVALUE01() {
        return VALUE01;
    }

    public void setVALUE01(Object VALUE01) {
        this.VALUE01 = VALUE01;
    }

    public EntryBean getEntry() {
        return entry;
    }

    public void setEntry(EntryBean entry) {
        this.entry = entry;
    }

    /**
     * Static nested, so it can be built and filled without an outer instance. Unlike the outer
     * class, it has a Note field.
     */
    public static class EntryBean {

        private int AAEID;
        private String AANum;
        private String AAName;
        private int AAType;
        private String Note;
        private int ASID;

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

        public String getNote() {
            return Note;
        }

        public void setNote(String Note) {
            this.Note = Note;
        }
    }
}
