/*
 * Holds one shipping charge. The empty constructor leaves the fields to be filled one at a time;
 * the three-argument one sets all three at once.
 */
package com.sollatia.roi.Models;

/**
 * A shipping charge under "setting/shipping_charges". All values are Strings.
 */
public class AddShippingModel {
    /**
     * id has no getter or setter, so only the constructor or code in this package can set it.
     */
    String id;
    String title;
    String price;

    public AddShippingModel() {
    }

    public AddShippingModel(String id, String title, String price) {
        this.id = id;
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
