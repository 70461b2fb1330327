/*
 * Tests the rules behind the profile screen's suggestion lists. One test drives the real state
 * list's PeopleAdapter filter and reads back which names remain. The other drives QueryHighlighter
 * directly on a plain TextView. Both read highlighting through marked, which collects the text
 * under every bold StyleSpan. The filter runs asynchronously, so the filter helper waits for its
 * completion callback before reading the adapter.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.Adapter.PeopleAdapter;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.UpdateProfileActivity;
import com.ixnoria.realenglish.c418.helper.QueryHighlighter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules of the profile's suggestion lists: PeopleAdapter's filter and QueryHighlighter's marks. */
public class SuggestionRulesTest extends AppTest {

    @Test
    public void theFilterSearchesTheWholeListIgnoringCaseAndKeepsTheLastMatchesWhenNoneMatch() {
        UpdateProfileActivity profile = open(UpdateProfileActivity.class);
        AutoCompleteTextView state = profile.findViewById(R.id.spinner_state);
        // The adapter is filled asynchronously; the test waits until it holds the three state
        // names before filtering.
        PeopleAdapter states = await(() -> state.getAdapter() != null && state.getAdapter().getCount() == 3
                ? (PeopleAdapter) state.getAdapter() : null);
        assertEquals(List.of("Karnataka"), filter(states, "KAR"));
        // "eR" finds Kerala even after "KAR" narrowed the list to Karnataka, so each filter
        // searches the full list, not the previous result, and case is ignored.
        assertEquals(List.of("Kerala"), filter(states, "eR"));
        // "xyz" matches nothing, and the adapter keeps Kerala, the previous matches, rather than
        // becoming empty.
        assertEquals(List.of("Kerala"), filter(states, "xyz"));

        TextView row = states.getView(0, null, new FrameLayout(profile)).findViewById(R.id.lbl_name);
        // The row still bolds "er", the part that "eR" matched; the unmatched "xyz" marks nothing.
        assertEquals(List.of("er"), marked(row));
    }

    @Test
    public void highlightingIgnoresCaseAndAccentsAndMarksEveryOccurrence() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        QueryHighlighter highlighter = new QueryHighlighter().setQueryNormalizer(QueryHighlighter.QueryNormalizer.FOR_SEARCH);
        // With the FOR_SEARCH normalizer, "aR" matches the accented "Ár" at the start and the "ar"
        // in Karnataka, so both are bolded.
        highlighter.setText(view, "Ármenia Karnataka", "aR");
        assertEquals(List.of("Ár", "ar"), marked(view));
        // An empty query leaves the text without marks.
        highlighter.setText(view, "Kerala", "");
        assertEquals(List.of(), marked(view));
    }

    private static List<String> filter(PeopleAdapter adapter, String query) {
        // A one-element array lets the listener lambda set the flag that await polls.
        boolean[] done = {false};
        adapter.getFilter().filter(query, count -> done[0] = true);
        await(() -> done[0]);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    static List<String> marked(TextView view) {
        List<String> out = new ArrayList<>();
        // Text with no spans at all is not Spanned, which counts as nothing marked.
        if (!(view.getText() instanceof Spanned)) return out;
        Spanned text = (Spanned) view.getText();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            // Every style span must be bold, so marks of another style make the test fail instead
            // of being counted.
            assertEquals(Typeface.BOLD, span.getStyle());
            out.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return out;
    }
}
