/*
 * Holds a fill-in-the-blank item for the screens and for MyDbHandler, which writes every field to
 * the fill table and rebuilds the item in constructor order. All fields but the user answer are
 * fixed at construction; only options c and d are made non-null, while the rest, and any value
 * given to setUserAns, are kept exactly as passed.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A fill-in-the-blank item: the text before and after the blank, up to four options, the answer,
 * the id, the whole question and the fill. An option c or d the item does not have (null) reads
 * as empty. The user's answer starts empty.
 */
public class Fill_blankModel implements Serializable {
    private String part1, part2, opta, optb, optc, optd, answer, id, quetion, fill;
    /**
     * Starts as "" so an unanswered item reads empty rather than null.
     */
    private String userAns = "";

    public Fill_blankModel(String part1, String part2, String opta, String optb, String optc, String optd,
                           String answer, String id, String quetion, String fill) {
        this.part1 = part1;
        this.part2 = part2;
        this.opta = opta;
        this.optb = optb;
        this.optc = optc == null ? "" : optc;
        this.optd = optd == null ? "" : optd;
        this.answer = answer;
        this.id = id;
        this.quetion = quetion;
        this.fill = fill;
    }

    public String getPart1() {
        return part1;
    }

    public String getPart2() {
        return part2;
    }

    public String getOpta() {
        return opta;
    }

    public String getOptb() {
        return optb;
    }

    public String getOptc() {
        return optc;
    }

    public String getOptd() {
        return optd;
    }

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public String getQuetion() {
        return quetion;
    }

    public String getFill() {
        return fill;
    }

    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }
}
