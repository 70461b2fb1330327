/*
 * Folds text for matching that ignores accents and case; QueryHighlighter's FOR_SEARCH uses it.
 */
package com.ixnoria.realenglish.c418.helper;

import java.util.Locale;

/**
 * Text normalization for search.
 */
public class Normalizer {

    /**
     * Lower case with accents stripped, e.g. "Émile" gives "emile".
     */
    public static String forSearch(CharSequence text) {
        // NFD splits an accented letter into its base letter plus combining marks, which the regex
        // removes; Locale.ROOT keeps lower-casing the same whatever the device's language.
        String decomposed = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.ROOT);
    }
}
