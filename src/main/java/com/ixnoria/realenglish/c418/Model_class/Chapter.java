/*
 * Holds three chapter strings, set once in the constructor with no setters. MyDbHandler stores
 * them as chap_name, chap_id and chap_tname, in that order.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * One chapter of the book: its name (e.g. "Chapter 3"), its server id and its title.
 */
public class Chapter implements Serializable {
    private String cName, cId, chapteName;

    public Chapter(String cName, String cId, String chapteName) {
        this.cName = cName;
        this.cId = cId;
        this.chapteName = chapteName;
    }

    public String getcName() {
        return cName;
    }

    public String getcId() {
        return cId;
    }

    public String getChapteName() {
        return chapteName;
    }
}
