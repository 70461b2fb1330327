/*
 * Signs in as the unpaid demo user and taps chapter 6, the last unlocked one. Positions count from
 * 0, so chapter 6 is at position 5. The tap opens SectionActivity directly with the chapter number
 * as the string extra ChapterId, unlike chapter 7, which shows the payment dialog.
 */
package com.ixnoria.realenglish.c418.browse;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.SectionActivity;

import org.junit.Test;

/**
 * The chapter lock: unpaid users open chapters 1 to 6. The payment dialog of chapter 7 and the
 * paid user's open chapters are PaymentTest's.
 */
public class ChapterAdapterTest extends BrowseTest {
    @Test
    public void unpaidUserOpensChaptersUpToSix() {
        RecyclerView list = loaded(signIn(), R.id.chapter_list);
        assertEquals("Chapter 6 Rain, Rain", rows(list).get(5));
        tap(list, 5);
        assertEquals("6", follow(SectionActivity.class).getIntent().getStringExtra("ChapterId"));
    }
}
