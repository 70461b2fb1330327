/*
 * Adds no fields or behaviour, only a distinct type over IntroModel's id, title and text.
 */
package com.ixnoria.realenglish.c418.Model_class;

/**
 * A short answer item: its id, title and text, held as an IntroModel's are.
 */
public class ShortAnswerModel extends IntroModel {

    public ShortAnswerModel(String id, String title, String text) {
        super(id, title, text);
    }
}
