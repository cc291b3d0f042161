package com.sollatia.roi.Models;

/**
 * A prize of the spin game (the "fortune" list): its picture and the points it gives. All values are Strings.
 */
public class FortuneModel {
    String id;
    String picture;
    String points;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
