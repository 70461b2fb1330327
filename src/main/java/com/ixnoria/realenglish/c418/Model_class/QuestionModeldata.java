/*
 * Holds one multiple choice question for the screens and for MyDbHandler, which stores every field
 * plus the user answer and rebuilds the question through this constructor. Options a and b can be
 * replaced later through setters, while c, d, the id, answer and image path stay as constructed.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A multiple choice question. The constructor takes optd before the id and optc after it, as
 * NaviagteActivity.MCQ passes them. An option c or d the question does not have (null) reads as
 * empty, which the screens take for "no such option". The user's answer starts empty.
 */
public class QuestionModeldata implements Serializable {
    private String question, opta, optb, optc, optd, id, q_ans, img_url;
    /**
     * Starts as "" so an unanswered question reads empty; MyDbHandler restores a saved value with
     * the setter.
     */
    private String user_Answer = "";

    public QuestionModeldata(String question, String opta, String optb, String optd, String id, String optc,
                             String q_ans, String img_url) {
        this.question = question;
        this.opta = opta;
        this.optb = optb;
        this.optd = optd == null ? "" : optd;
        this.id = id;
        this.optc = optc == null ? "" : optc;
        this.q_ans = q_ans;
        this.img_url = img_url;
    }

    public String getQuestion() {
        return question;
    }

    public String getOpta() {
        return opta;
    }

    /**
     * Stores the value as passed, with none of the null-to-empty step the constructor gives c and
     * d.
     */
    public void setOpta(String opta) {
        this.opta = opta;
    }

    public String getOptb() {
        return optb;
    }

    public void setOptb(String optb) {
        this.optb = optb;
    }

    public String getOptc() {
        return optc;
    }

    public String getOptd() {
        return optd;
    }

    public String getId() {
        return id;
    }

    public String getQ_ans() {
        return q_ans;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUser_Answer() {
        return user_Answer;
    }

    public void setUser_Answer(String user_Answer) {
        this.user_Answer = user_Answer;
    }
}
