package com.sollatia.roi.Models;

/**
 * A category as the home screen shows it, from "category". All values are Strings.
 */
public class HomeCategoryModel {
    String name;
    String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
