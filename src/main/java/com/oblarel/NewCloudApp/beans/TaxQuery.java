package com.oblarel.NewCloudApp.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tax of the "taxQuery" asset: its name (shuizhong) and its items.
 */
public class TaxQuery implements Serializable {

    public String shuizhong;
    public String shareurl;
    public ArrayList<AddedTax> children;

}
