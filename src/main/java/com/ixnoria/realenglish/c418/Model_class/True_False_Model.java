/*
 * Holds a statement, its answer and id, fixed at construction, plus a user answer that starts
 * empty and changes only through the setter. MyDbHandler saves all four and restores the user
 * answer after rebuilding.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A true/false statement with its answer ("T" or "F"). The user's answer starts empty.
 */
public class True_False_Model implements Serializable {
    private String question, answer, id;
    private String user_Answer = "";

    public True_False_Model(String question, String answer, String id) {
        this.question = question;
        this.answer = answer;
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public String getUser_Answer() {
        return user_Answer;
    }

    public void setUser_Answer(String user_Answer) {
        this.user_Answer = user_Answer;
    }
}
