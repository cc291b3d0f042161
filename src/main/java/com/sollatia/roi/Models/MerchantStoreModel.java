/*
 * Holds one store item as five text values behind getter and setter pairs, with every field null
 * at the start.
 */
package com.sollatia.roi.Models;

/**
 * A store item under "merchantstore/<merchantid>". All values are Strings.
 */
public class MerchantStoreModel {
    String id;
    String mid;
    String name;
    /**
     * price is text. For display, helper.priceformat shows "250" as "250" and "1500" as "1,500",
     * and leaves text that is not a number as it is.
     */
    String price;
    String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
