/*
 * Wraps one public list of strings, which stays null until assigned.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.ArrayList;

public class DeleteInvoice {

    public ArrayList<String> data;

}
