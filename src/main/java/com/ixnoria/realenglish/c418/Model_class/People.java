/*
 * Wraps one name; toString returns it, so a list adapter that shows objects by toString displays
 * just the name.
 */
package com.ixnoria.realenglish.c418.Model_class;

import java.io.Serializable;

/**
 * A name offered in the profile's suggestion lists (state, district, city, school).
 */
public class People implements Serializable {
    private String name;

    public People(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
