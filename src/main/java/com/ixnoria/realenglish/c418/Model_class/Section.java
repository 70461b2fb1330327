/*
 * Holds one section's five strings, set once in the constructor with no setters. The constructor
 * order is id, name, chapter id, chapter title, chapter name; the last two are both strings, so
 * swapping them at a call site compiles but shows the wrong text.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * One section of a chapter. chap_no is the chapter id, chapterNumber the chapter name
 * (e.g. "Chapter 3") and chapterTitle the chapter's title.
 */
public class Section implements Serializable {
    private String sectionId, sectionName, chap_no, chapterTitle, chapterNumber;

    public Section(String sectionId, String sectionName, String chap_no, String chapterTitle, String chapterNumber) {
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.chap_no = chap_no;
        this.chapterTitle = chapterTitle;
        this.chapterNumber = chapterNumber;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getChap_no() {
        return chap_no;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }
}
