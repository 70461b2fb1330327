/*
 * Holds eight strings for one section tile, set once in the constructor and read through getters.
 * MyDbHandler stores them under the model's own chapter and sectionId and rebuilds the model from
 * the navigation table by passing the columns in constructor order, so that order must not change
 * without changing getNav too.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * One tile of a chapter section (its content type and label), as shown and cached by
 * NaviagteActivity.
 */
public class NavigationModel implements Serializable {
    private String series, chapter, sectionId, stuClass, type, chapName, chapTitle, label;

    public NavigationModel(String series, String chapter, String sectionId, String stuClass, String type,
                           String chapName, String chapTitle, String label) {
        this.series = series;
        this.chapter = chapter;
        this.sectionId = sectionId;
        this.stuClass = stuClass;
        this.type = type;
        this.chapName = chapName;
        this.chapTitle = chapTitle;
        this.label = label;
    }

    public String getSeries() {
        return series;
    }

    public String getChapter() {
        return chapter;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStuClass() {
        return stuClass;
    }

    public String getType() {
        return type;
    }

    public String getChapName() {
        return chapName;
    }

    public String getChapTitle() {
        return chapTitle;
    }

    public String getLabel() {
        return label;
    }
}
