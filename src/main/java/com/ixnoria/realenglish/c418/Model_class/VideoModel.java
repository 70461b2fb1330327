/*
 * Holds a video's title, url and thumbnail path, all set once in the constructor and read through
 * getters.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A video: its title, url and thumbnail path.
 */
public class VideoModel implements Serializable {
    private String title, url, image;

    public VideoModel(String title, String url, String image) {
        this.title = title;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
