/*
 * Holds one product id for a submission; ProdId defaults to 0 until setProdId is called.
 */
package com.oblarel.NewCloudApp.beans;

public class SubmitProduct {
    int ProdId;

    public int getProdId() {
        return ProdId;
    }

    public void setProdId(int prodId) {
        ProdId = prodId;
    }
}
