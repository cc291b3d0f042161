/*
 * Holds one reward as six text values behind getter and setter pairs: the same fields as
 * AddDailyDealsModel plus user_id.
 */
package com.sollatia.roi.Models;

/**
 * A reward under "reward". All values are Strings.
 */
public class RewardModel {
    String id;
    /**
     * user_id is a separate value from id; setting one leaves the other untouched.
     */
    String user_id;
    String title;
    String details;
    /**
     * end_date is text, so comparing it with today's date needs parsing first.
     */
    String end_date;
    String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
