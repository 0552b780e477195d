/*
 * Stores two int ids, a type name, an int status and a prefix name through plain getters and
 * setters. The ints default to 0 and the strings to null until set.
 */
package com.oblarel.NewCloudApp.beans;

public class AssistingAccountModel {

    private int ASID;
    private int AATypeId;
    private String AATypeName;
    private int Status;
    private String PreName;

    public int getASID() {
        return ASID;
    }

    public void setASID(int ASID) {
        this.ASID = ASID;
    }

    public int getAATypeId() {
        return AATypeId;
    }

    public void setAATypeId(int AATypeId) {
        this.AATypeId = AATypeId;
    }

    public String getAATypeName() {
        return AATypeName;
    }

    public void setAATypeName(String AATypeName) {
        this.AATypeName = AATypeName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getPreName() {
        return PreName;
    }

    public void setPreName(String PreName) {
        this.PreName = PreName;
    }
}
