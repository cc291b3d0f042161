/*
 * Holds one product as eight text values behind getter and setter pairs. The default constructor
 * leaves each one null until it is set.
 */
package com.sollatia.roi.Models;

/**
 * A product under "products". All values are Strings.
 */
public class ProductModel {
    String id;
    String name;
    String description;
    String category;
    String picture;
    /**
     * price is text: helper.priceformat turns "1299.5" into "1,299.5" and returns a non-number
     * unchanged, and any sum needs parsing first.
     */
    String price;
    /**
     * isavailable and trend are Strings, not booleans, so tests on them compare text with equals.
     */
    String isavailable;
    String trend;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsavailable() {
        return isavailable;
    }

    public void setIsavailable(String isavailable) {
        this.isavailable = isavailable;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }
}
