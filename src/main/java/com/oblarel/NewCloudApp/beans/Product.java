/*
 * Describes one product with its type, ID, name, prices, pictures, display fields and read and
 * like counters, exposed through getters and setters that hold no logic. Many fields are typed
 * Object, so they keep whatever value is supplied and callers must check and cast before use.
 * prodId and posiState are public and are the only fields the two-argument constructor sets. A
 * Product built that way carries just an ID and a state, while every other field stays at 0 or
 * null.
 */
package com.oblarel.NewCloudApp.beans;

public class Product {

    private int prodType;
    private int prodSubtype;
    /**
     * prodId is public and also has accessors, so direct writes and setProdId change the same
     * field.
     */
    public int prodId;
    private String prodName;
    private Object prodSummary;
    private Object prodDesc;
    /**
     * originalPrice is an int while price is a String; the two are never compared or converted
     * here, so any arithmetic across them must parse price first.
     */
    private int originalPrice;
    private String price;
    /**
     * support, hide and virtual are untyped Objects, so a caller cannot rely on them holding
     * booleans without checking the runtime type.
     */
    private Object support;
    private Object hide;
    private Object virtual;
    private String smallPic;
    private Object bigPic;
    private Object pic1;
    private Object recommend0;
    private Object recommend1;
    private Object recommend2;
    private Object dispOrder;
    private String createdDate;
    private Object priceDesc;
    private Object text1;
    private Object text2;
    private Object text3;
    private Object startedDate;
    private Object tag;
    /**
     * Read and like counts each come as a pair of an Object field and an int field; no method
     * combines the two, so a caller wanting a total must add them itself after casting the Object
     * one.
     */
    private Object readTimes1;
    private int readTimes2;
    private Object likeTimes1;
    private int likeTimes2;
    private Object createdBy;
    private Object modifiedBy;
    private Object modifiedDate;
    private int dispType;
    /**
     * posiState has no getter or setter and is used only as a public field; the no-argument
     * constructor leaves it at 0.
     */
    public int posiState;

    /**
     * Sets only prodId and posiState; prodType, name, prices and every other field stay at 0 or
     * null.
     */
    public Product(int prodId, int posiState) {
        this.prodId = prodId;
        this.posiState = posiState;
    }


    /**
     * Leaves every int at 0 and every reference at null, to be filled in later through the
     * setters.
     */
    public Product() {
    }

    public int getDispType() {
        return dispType;
    }

    public void setDispType(int dispType) {
        this.dispType = dispType;
    }

    public void setProdType(int prodType) {
        this.prodType = prodType;
    }

    public void setProdSubtype(int prodSubtype) {
        this.prodSubtype = prodSubtype;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdSummary(Object prodSummary) {
        this.prodSummary = prodSummary;
    }

    public void setProdDesc(Object prodDesc) {
        this.prodDesc = prodDesc;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSupport(Object support) {
        this.support = support;
    }

    public void setHide(Object hide) {
        this.hide = hide;
    }

    public void setVirtual(Object virtual) {
        this.virtual = virtual;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public void setBigPic(Object bigPic) {
        this.bigPic = bigPic;
    }

    public void setPic1(Object pic1) {
        this.pic1 = pic1;
    }

    public void setRecommend0(Object recommend0) {
        this.recommend0 = recommend0;
    }

    public void setRecommend1(Object recommend1) {
        this.recommend1 = recommend1;
    }

    public void setRecommend2(Object recommend2) {
        this.recommend2 = recommend2;
    }

    public void setDispOrder(Object dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setPriceDesc(Object priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setText1(Object text1) {
        this.text1 = text1;
    }

    public void setText2(Object text2) {
        this.text2 = text2;
    }

    public void setText3(Object text3) {
        this.text3 = text3;
    }

    public void setStartedDate(Object startedDate) {
        this.startedDate = startedDate;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setReadTimes1(Object readTimes1) {
        this.readTimes1 = readTimes1;
    }

    public void setReadTimes2(int readTimes2) {
        this.readTimes2 = readTimes2;
    }

    public void setLikeTimes1(Object likeTimes1) {
        this.likeTimes1 = likeTimes1;
    }

    public void setLikeTimes2(int likeTimes2) {
        this.likeTimes2 = likeTimes2;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public void setModifiedBy(Object modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDate(Object modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getProdType() {
        return prodType;
    }

    public int getProdSubtype() {
        return prodSubtype;
    }

    public int getProdId() {
        return prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public Object getProdSummary() {
        return prodSummary;
    }

    public Object getProdDesc() {
        return prodDesc;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public Object getSupport() {
        return support;
    }

    public Object getHide() {
        return hide;
    }

    public Object getVirtual() {
        return virtual;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public Object getBigPic() {
        return bigPic;
    }

    public Object getPic1() {
        return pic1;
    }

    public Object getRecommend0() {
        return recommend0;
    }

    public Object getRecommend1() {
        return recommend1;
    }

    public Object getRecommend2() {
        return recommend2;
    }

    public Object getDispOrder() {
        return dispOrder;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Object getPriceDesc() {
        return priceDesc;
    }

    public Object getText1() {
        return text1;
    }

    public Object getText2() {
        return text2;
    }

    public Object getText3() {
        return text3;
    }

    public Object getStartedDate() {
        return startedDate;
    }

    public Object getTag() {
        return tag;
    }

    public Object getReadTimes1() {
        return readTimes1;
    }

    public int getReadTimes2() {
        return readTimes2;
    }

    public Object getLikeTimes1() {
        return likeTimes1;
    }

    public int getLikeTimes2() {
        return likeTimes2;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public Object getModifiedBy() {
        return modifiedBy;
    }

    public Object getModifiedDate() {
        return modifiedDate;
    }
}
