/*
 * Names a group of products by typeName; the Product list is returned exactly as stored.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class ProductType {

    private String typeName;
    private List<Product> products;

    public String getTypeName() {
        return typeName;
    }

    public List<Product> getProducts() {
        return products;
    }

}
