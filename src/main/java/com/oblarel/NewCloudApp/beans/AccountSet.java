/*
 * Read-only bean for an account set: its id, name, accounting standard, starting year and month,
 * cash-journal setting and permission value. It has getters only, so nothing in the class sets the
 * fields.
 */
package com.oblarel.NewCloudApp.beans;

/**
 * One row of odata/AccountSet. The accounting backend uses PascalCase keys.
 */
public class AccountSet {

    private int AsId;
    private String AsName;
    private String AccountingStandard;
    private int AsStartYear;
    private int AsStartMonth;
    private String CashJournal;
    private int Permission;

    public int getAsId() {
        return AsId;
    }

    public String getAsName() {
        return AsName;
    }

    public String getAccountingStandard() {
        return AccountingStandard;
    }

    public int getAsStartYear() {
        return AsStartYear;
    }

    public int getAsStartMonth() {
        return AsStartMonth;
    }

    public String getCashJournal() {
        return CashJournal;
    }

    public int getPermission() {
        return Permission;
    }

}
