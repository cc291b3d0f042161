/*
 * Holds one order as seven text values behind getter and setter pairs. The default constructor
 * leaves each one null until it is set.
 */
package com.sollatia.roi.Models;

/**
 * An order under "MyOrders/<userid>"; its id is in epoch milliseconds. All values are Strings.
 */
public class UserOrderModel {
    String id;
    String order_number;
    /**
     * total, shipping_charges and grandtotal are each set on their own. The class computes none of
     * them from the others, so each must be set explicitly.
     */
    String total;
    String shipping_charges;
    String grandtotal;
    /**
     * status is a String, so tests on it use equals.
     */
    String status;
    /**
     * userdata is a single text value, and the class reads no structure from it.
     */
    String userdata;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getShipping_charges() {
        return shipping_charges;
    }

    public void setShipping_charges(String shipping_charges) {
        this.shipping_charges = shipping_charges;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public void setGrandtotal(String grandtotal) {
        this.grandtotal = grandtotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }
}
