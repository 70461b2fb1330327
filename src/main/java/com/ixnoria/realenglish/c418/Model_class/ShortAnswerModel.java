package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A short answer item: its id, title and text.
 */
public class ShortAnswerModel implements Serializable {
    private String id, title, text;

    public ShortAnswerModel(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
