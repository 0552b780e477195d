/*
 * Pairs a SubmitProduct with a Contact for one order; both references start null and the setters
 * store them as given, with no copying or checks.
 */
package com.oblarel.NewCloudApp.beans;

public class SubmitRwardOrder {

    SubmitProduct Product;
    Contact Contact;

    public SubmitProduct getProduct() {
        return Product;
    }

    public void setProduct(com.oblarel.NewCloudApp.beans.SubmitProduct product) {
        Product = product;
    }

    public com.oblarel.NewCloudApp.beans.Contact getContact() {
        return Contact;
    }

    public void setContact(com.oblarel.NewCloudApp.beans.Contact contact) {
        Contact = contact;
    }
}
