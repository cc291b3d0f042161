package com.sollatia.roi.Models;

/**
 * A picture of the fortune list. All values are Strings.
 */
public class FortuneModel {
    String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
