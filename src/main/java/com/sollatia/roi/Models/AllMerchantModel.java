/*
 * Holds one merchant as five text values behind getter and setter pairs, and a new object starts
 * with every field null.
 */
package com.sollatia.roi.Models;

/**
 * A merchant under "merchants". All values are Strings.
 */
public class AllMerchantModel {
    String id;
    String name;
    String detail;
    String profile;
    /**
     * feature is a String, not a boolean, so a check on it compares text with equals.
     */
    String feature;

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

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
