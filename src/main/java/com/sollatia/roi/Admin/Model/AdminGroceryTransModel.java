/*
 * Holds one grocery bonus record as four text values behind plain getter and setter pairs. No
 * constructor is declared, so a new object starts with every field null.
 */
package com.sollatia.roi.Admin.Model;

/**
 * A grocery bonus the admin gave, under "AdminGrotrans". All values are Strings.
 */
public class AdminGroceryTransModel {
    String userid;
    String name;
    /**
     * Points are kept as text, so adding them up needs parsing first, for example
     * Integer.parseInt("50").
     */
    String points;
    String date;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
