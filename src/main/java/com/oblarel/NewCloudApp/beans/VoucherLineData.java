/*
 * Voucher line holding only a debit flag, which stays false unless it is deserialized as true.
 */
package com.oblarel.NewCloudApp.beans;

public class VoucherLineData {

    private boolean DEBIT;

    public boolean isDEBIT() {
        return DEBIT;
    }

}
