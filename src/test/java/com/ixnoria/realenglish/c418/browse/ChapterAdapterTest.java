package com.ixnoria.realenglish.c418.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.PaymentGateway.PlaceOrderActivity;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.SectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The chapter lock: paid users open every chapter; unpaid users chapters 1 to 6, else the payment dialog. */
public class ChapterAdapterTest extends BrowseTest {
    @Test
    public void unpaidUserIsAskedToPayForChapterSevenAndPaidUserOpensIt() {
        RecyclerView list = loaded(signIn(), R.id.chapter_list);
        tap(list, 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_click_here).performClick();
        assertFalse(dialog.isShowing());
        follow(PlaceOrderActivity.class);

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
