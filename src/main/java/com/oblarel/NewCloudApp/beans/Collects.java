/*
 * Mutable bean for one saved favourite, with a colType code, a title, both an item id and a
 * product id, a picture and a prodType code. Getters and setters pass values straight through with
 * no checks.
 */
package com.oblarel.NewCloudApp.beans;

public class Collects {

    private int colType;
    private String title;
    private int itemId;
    private int prodId;
    private String pic;
    private int prodType;
    /**
     * Price is kept as text rather than a number, so it keeps the received form and any arithmetic
     * has to parse it first.
     */
    private String price;

    public int getColType() {
        return colType;
    }

    public void setColType(int colType) {
        this.colType = colType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getProdType() {
        return prodType;
    }

    public void setProdType(int prodType) {
        this.prodType = prodType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
