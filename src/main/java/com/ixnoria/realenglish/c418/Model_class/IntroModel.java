/*
 * Holds three strings set once in the constructor; ShortAnswerModel extends it to reuse the same
 * fields and getters. The title comes before the text in the constructor.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * An introduction or typing item: its id, title (the question for typing) and text.
 */
public class IntroModel implements Serializable {
    private String id, title, text;

    public IntroModel(String id, String title, String text) {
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
