/*
 * Holds one banner as five text values. HomeFragment's slider builds these from the "banners" node
 * through getValue, which needs the empty constructor and the setters.
 */
package com.sollatia.roi.Models;

/**
 * A slider picture, with the title, link and click count of a banner. All values are Strings.
 */
public class ImagelistModel {
    String id;
    String title;
    String picture;
    String url;
    /**
     * click is kept as text, so raising it needs parsing and then writing the new text back.
     */
    String click;

    public ImagelistModel() {
    }

    /**
     * Sets picture alone; id, title, url and click stay null.
     */
    public ImagelistModel(String picture) {
        this.picture = picture;
    }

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
