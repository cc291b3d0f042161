package com.sollatia.roi.Models;

/**
 * A product category under "category". All values are Strings.
 */
public class CategoryModel {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
