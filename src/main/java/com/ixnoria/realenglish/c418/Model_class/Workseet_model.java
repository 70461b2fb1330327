/*
 * Holds one worksheet entry as four strings (id, type, PDF address and title), all set by the
 * constructor and read or replaced through plain accessors. It implements Serializable, so
 * instances can pass through Java serialization, for example as an Intent extra.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

public class Workseet_model implements Serializable {
    String str_id;
    String str_type;

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    public String getStr_type() {
        return str_type;
    }

    public void setStr_type(String str_type) {
        this.str_type = str_type;
    }

    public String getStr_pdf_url() {
        return str_pdf_url;
    }

    public void setStr_pdf_url(String str_pdf_url) {
        this.str_pdf_url = str_pdf_url;
    }

    public String getStr_title() {
        return str_title;
    }

    public void setStr_title(String str_title) {
        this.str_title = str_title;
    }

    String str_pdf_url;
    String str_title;
    /**
     * There is no no-argument constructor, so every instance needs all four values; none is
     * checked, so any may be null.
     */
    public Workseet_model( String str_id, String str_type, String str_pdf_url, String str_title) {

        this.str_id=str_id;
        this.str_type=str_type;
        this.str_pdf_url=str_pdf_url;
        this.str_title=str_title;

    }
}
