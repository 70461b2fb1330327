/*
 * Bolds matches of a query inside a string, comparing both through a swappable normalizer while
 * placing the spans on the original text. setQueryNormalizer returns the highlighter, so it can be
 * chained before setText. The default normalizer leaves text as it is, which makes matching exact.
 */
package com.ixnoria.realenglish.c418.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Sets a text on a TextView with every occurrence of a query in bold. Text and query are compared
 * after the query normalizer, so with FOR_SEARCH "ar" also marks "Ár".
 */
public class QueryHighlighter {
    private QueryNormalizer queryNormalizer = text -> text;

    public interface QueryNormalizer {
        QueryNormalizer FOR_SEARCH = Normalizer::forSearch;

        CharSequence normalize(CharSequence text);
    }

    public QueryHighlighter setQueryNormalizer(QueryNormalizer queryNormalizer) {
        this.queryNormalizer = queryNormalizer;
        return this;
    }

    /**
     * Plain text when the query is null or empty.
     */
    public void setText(TextView view, String text, String query) {
        if (query == null || query.isEmpty()) {
            view.setText(text);
            return;
        }
        // Normalized one character at a time, so positions in it are positions in text.
        StringBuilder normalizedText = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            CharSequence c = queryNormalizer.normalize(text.substring(i, i + 1));
            // A character whose normalized form is not exactly one char keeps its original, so
            // normalizedText always has the same length as text. Example: "Ára" with FOR_SEARCH
            // gives "ara"; the query "ar" matches from 0 to 2, so "Ár" is bolded.
            normalizedText.append(c.length() == 1 ? c.charAt(0) : text.charAt(i));
        }
        String normalizedQuery = queryNormalizer.normalize(query).toString();
        SpannableString spannable = new SpannableString(text);
        int start = normalizedText.indexOf(normalizedQuery);
        // Searching resumes at end, so matches never overlap. The empty check stops an endless
        // loop when the query normalizes to nothing, since indexOf with "" always finds a match.
        while (start >= 0 && !normalizedQuery.isEmpty()) {
            int end = start + normalizedQuery.length();
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = normalizedText.indexOf(normalizedQuery, end);
        }
        view.setText(spannable);
    }
}
