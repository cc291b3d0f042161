/*
 * Holds one line of a cart or an order as six text values behind getter and setter pairs, with
 * every field null until it is set.
 */
package com.sollatia.roi.Models;

/**
 * An item of a cart ("addtocart/<userid>") or of an order ("Ordersdetails/<userid>/<order>"). All values are Strings.
 */
public class UserCartModel {
    String id;
    String name;
    String detail;
    /**
     * price is text, so any line total needs parsing first.
     */
    String price;
    String picture;
    /**
     * items is text, so using it as a number needs parsing, and a blank value throws
     * NumberFormatException.
     */
    String items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
