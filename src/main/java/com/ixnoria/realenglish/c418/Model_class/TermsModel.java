/*
 * Holds four strings set once in the constructor. The order is id, text, title, image, with text
 * before title, the reverse of IntroModel's constructor.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * An image-answer item: id, text, title and the image path on the content server.
 */
public class TermsModel implements Serializable {
    private String id, text, title, image;

    public TermsModel(String id, String text, String title, String image) {
        this.id = id;
        this.text = text;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
