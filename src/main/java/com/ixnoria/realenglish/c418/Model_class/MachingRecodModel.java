/*
 * Records one pair made on the matching screen. Only the two view ids can be read back; the button
 * texts are stored but have no getter.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * One pair made on the matching screen: the view ids of both buttons and their texts.
 */
public class MachingRecodModel implements Serializable {
    private int left_id, rightId;
    private String left, right;

    public MachingRecodModel(int left_id, int rightId, String left, String right) {
        this.left_id = left_id;
        this.rightId = rightId;
        this.left = left;
        this.right = right;
    }

    public int getLeft_id() {
        return left_id;
    }

    public int getRightId() {
        return rightId;
    }
}
