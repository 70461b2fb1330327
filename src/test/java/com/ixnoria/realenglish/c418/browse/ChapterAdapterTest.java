package com.ixnoria.realenglish.c418.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.SectionActivity;
import com.ixnoria.realenglish.c418.payment.PaymentTest;

import org.junit.Test;

/** The chapter lock: paid users open every chapter; unpaid users chapters 1 to 6, else the payment dialog. */
public class ChapterAdapterTest extends BrowseTest {
    @Test
    public void unpaidUserIsAskedToPayForChapterSevenAndPaidUserOpensIt() {
        PaymentTest.placeOrderScreen(signIn()); // chapter 7 asks to pay; the dialog's button opens the order screen

        tap(loaded(signIn("paid@example.com", "paid123"), R.id.chapter_list), 6);
        SectionActivity sections = follow(SectionActivity.class);
        assertEquals("7", sections.getIntent().getStringExtra("ChapterId"));
        assertTrue(texts(sections).contains("The Honest Woodcutter"));
    }

    @Test
    public void unpaidUserOpensChaptersUpToSix() {
        RecyclerView list = loaded(signIn(), R.id.chapter_list);
        assertEquals("Chapter 6 Rain, Rain", rows(list).get(5));
        tap(list, 5);
        assertEquals("6", follow(SectionActivity.class).getIntent().getStringExtra("ChapterId"));
    }
}
