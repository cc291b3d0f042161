package com.sollatia.roi.Models;

/**
 * An info card of the sliders under "Introbanners". All values are Strings.
 */
public class InfoSliderModel {
    String title;
    String message;
    String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
