/*
 * Holds a drawing task's id and question, both set only in the constructor and read through two
 * getters.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A drawing (canvas) task: its id and question.
 */
public class DrawingModel implements Serializable {
    private String dId, question;

    public DrawingModel(String dId, String question) {
        this.dId = dId;
        this.question = question;
    }

    public String getdId() {
        return dId;
    }

    public String getQuestion() {
        return question;
    }
}
