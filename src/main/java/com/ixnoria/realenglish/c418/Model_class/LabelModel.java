/*
 * Pairs a content type with its display label; both are fixed at construction and read through
 * getters.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A content type and its label from the type list reply.
 */
public class LabelModel implements Serializable {
    private String type, label;

    public LabelModel(String type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
