package com.sollatia.roi.Models;

/**
 * A short video of the shorts list. All values are Strings.
 */
public class VideoModel {
    String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
