package com.sollatia.roi.Models;

/**
 * A notification under "notifications/<userid>"; its id is in epoch milliseconds. All values are Strings.
 */
public class NotificationModel {
    String id;
    String title;
    String body;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
