/*
 * Shared view readers for the browse tests, which extend it so they also get AppTest's helpers.
 * rows joins each row's texts, icon reads the resource id Robolectric recorded for a tile's
 * background, and back sends a complete back-key press.
 */
package com.ixnoria.realenglish.c418.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the browse tests: what the rows of a list show (chapter cards, section and type tiles), the back key. */
public abstract class BrowseTest extends AppTest {
    /** The texts of every row, one string per row. */
    public static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Counts through the adapter rather than the laid-out children, and joins each row's texts
        // with single spaces, so a card reads as "Chapter 1 The Little Red Hen".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(String.join(" ", texts(item(list, i))));
        }
        return out;
    }

    /** The drawable resource a tile's icon was set from. */
    public static int icon(View row) {
        // Reads the background of img_chapter, not its image drawable; getCreatedFromResId is
        // Robolectric's record of the resource that drawable was made from.
        return shadowOf(((ImageView) row.findViewById(R.id.img_chapter)).getBackground()).getCreatedFromResId();
    }

    /** Presses the system back key. */
    public static void back(Activity activity) {
        // Both the down and the up event are sent, as a real press would; Activity handles back on
        // the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
