/*
 * Holds a matching item in three fixed five-slot arrays, left, right and answer, plus a pair count
 * and one user choice. Every fixed-arity constructor packs its arguments into arrays and goes
 * through the array constructor, which copies them into the slots from A on and leaves later slots
 * at "no". The getters read fixed slots, so they work for any size; MyDbHandler writes all five
 * slots and the count, then rebuilds the item from the first count slots.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A match-the-columns item of one to five pairs, slots A to E: left texts, right texts and the
 * answers (the right text each left one matches). A slot the item does not fill reads "no".
 */
public class Maching_Model implements Serializable {
    /**
     * Five fixed slots, prefilled with "no" so a slot past the pair count never reads null.
     */
    private final String[] left = {"no", "no", "no", "no", "no"};
    private final String[] right = {"no", "no", "no", "no", "no"};
    private final String[] answer = {"no", "no", "no", "no", "no"};
    private int total_val;
    /**
     * Starts empty; only set through setUoptionA.
     */
    private String uoptionA = "";

    public Maching_Model(String la, String ra, String aa) {
        this(new String[]{la}, new String[]{ra}, new String[]{aa});
    }

    /**
     * Arguments come grouped by column, all lefts, then all rights, then all answers, not pair by
     * pair; the other fixed-size constructors follow the same order.
     */
    public Maching_Model(String la, String lb, String ra, String rb, String aa, String ab) {
        this(new String[]{la, lb}, new String[]{ra, rb}, new String[]{aa, ab});
    }

    public Maching_Model(String la, String lb, String lc, String ra, String rb, String rc,
                         String aa, String ab, String ac) {
        this(new String[]{la, lb, lc}, new String[]{ra, rb, rc}, new String[]{aa, ab, ac});
    }

    public Maching_Model(String la, String lb, String lc, String ld, String ra, String rb, String rc, String rd,
                         String aa, String ab, String ac, String ad) {
        this(new String[]{la, lb, lc, ld}, new String[]{ra, rb, rc, rd}, new String[]{aa, ab, ac, ad});
    }

    public Maching_Model(String la, String lb, String lc, String ld, String le, String ra, String rb, String rc,
                         String rd, String re, String aa, String ab, String ac, String ad, String ae) {
        this(new String[]{la, lb, lc, ld, le}, new String[]{ra, rb, rc, rd, re}, new String[]{aa, ab, ac, ad, ae});
    }

    /**
     * Pairs from three arrays of the same length (1 to 5), filled into the slots from A on.
     */
    public Maching_Model(String[] lefts, String[] rights, String[] answers) {
        // The count comes from answers; lefts or rights shorter than that, or more than five
        // pairs, make arraycopy throw IndexOutOfBoundsException. Example: three answers fill slots
        // A to C and leave D and E at "no".
        total_val = answers.length;
        System.arraycopy(lefts, 0, left, 0, total_val);
        System.arraycopy(rights, 0, right, 0, total_val);
        System.arraycopy(answers, 0, answer, 0, total_val);
    }

    /**
     * The number of pairs.
     */
    public int getTotal_val() {
        return total_val;
    }

    public String getLoptionA() {
        return left[0];
    }

    public String getLoptionB() {
        return left[1];
    }

    public String getLoptionC() {
        return left[2];
    }

    public String getLoptionD() {
        return left[3];
    }

    public String getLoptionE() {
        return left[4];
    }

    public String getRoptionA() {
        return right[0];
    }

    public String getRoptionB() {
        return right[1];
    }

    public String getRoptionC() {
        return right[2];
    }

    public String getRoptionD() {
        return right[3];
    }

    public String getRoptionE() {
        return right[4];
    }

    public String getAoptionA() {
        return answer[0];
    }

    public String getAoptionB() {
        return answer[1];
    }

    public String getAoptionC() {
        return answer[2];
    }

    public String getAoptionD() {
        return answer[3];
    }

    public String getAoptionE() {
        return answer[4];
    }

    /**
     * The text of the left button the user dropped last.
     */
    public String getUoptionA() {
        return uoptionA;
    }

    public void setUoptionA(String uoptionA) {
        this.uoptionA = uoptionA;
    }
}
