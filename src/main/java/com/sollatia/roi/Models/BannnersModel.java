package com.sollatia.roi.Models;

/**
 * A home banner under "banners"; only its picture is shown. All values are Strings.
 */
public class BannnersModel {
    String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
