package com.sollatia.roi.Models;

/**
 * A points transaction of a user (PWtransactions, Pintransactions, user_transactions and the like). All values are Strings.
 */
public class UserBillModel {
    String title;
    String type;
    String points;
    String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
