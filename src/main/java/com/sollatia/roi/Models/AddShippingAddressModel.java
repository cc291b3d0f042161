/*
 * Holds one saved delivery address as four text values behind getter and setter pairs, with every
 * field null until it is set.
 */
package com.sollatia.roi.Models;

/**
 * A delivery address under "deliveryaddress/<userid>". All values are Strings.
 */
public class AddShippingAddressModel {
    String id;
    String userid;
    String address;
    /**
     * code is plain text, and no format is checked here.
     */
    String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
