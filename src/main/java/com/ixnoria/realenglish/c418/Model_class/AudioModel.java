/*
 * Holds one audio item's four strings as given; only url and question can be read back, since id
 * and type have no getter.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * An audio item: id, file path on the media server, type and the question shown for it.
 */
public class AudioModel implements Serializable {
    private String id, url, type, question;

    public AudioModel(String id, String url, String type, String question) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.question = question;
    }

    public String getUrl() {
        return url;
    }

    public String getQuestion() {
        return question;
    }
}
