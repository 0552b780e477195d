/*
 * Public-field holder for a tax search's count, position, type and state, plus the matched
 * AddedTax.
 */
package com.oblarel.NewCloudApp.beans;

public class SearchTaxQuery {

    public int count;
    public int inPosition;
    public int type;
    public int state;
    public AddedTax addedTax;

}
