package com.sollatia.roi.Models;

/**
 * An announcement: title, description, and an id in epoch milliseconds. All values are Strings.
 */
public class AnouncementModel {
    String id;
    String title;
    String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
