/*
 * Covers the chapter screen that signIn leads to. It loads the eight chapters from the stub server
 * and caches them in ChapterActivity.myDbHandler, and redraws the same cards from that cache when
 * offline after coming back from a section. When the server fails it closes the loading dialog
 * with the generic toast, and when the stored token is no longer accepted it signs out to
 * NewLogin.
 */
package com.ixnoria.realenglish.c418.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.SectionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The chapter list: loaded, stored and shown; shown from the store offline; a stale login ends.
 * The paid user's crown is PaymentTest's.
 */
public class ChapterActivityTest extends BrowseTest {
    @Test
    public void chaptersLoadAndShowOfflineFromTheStore() {
        RecyclerView list = loaded(signIn(), R.id.chapter_list);
        List<String> cards = rows(list);
        assertEquals(8, cards.size());
        assertEquals("Chapter 1 The Little Red Hen", cards.get(0));
        assertEquals("Premium Chapter 8 Festivals of India", cards.get(7));
        // The static database handler holds all eight chapters after the load, and that cache is
        // what the offline redraw reads.
        assertEquals(8, ChapterActivity.myDbHandler.getChapter().size());

        tap(list, 0);
        SectionActivity sections = follow(SectionActivity.class);
        // offline() comes before back, so the chapter list that is started again can only be
        // filled from the store; it must match the online cards exactly.
        offline();
        back(sections);
        assertEquals(cards, rows(loaded(follow(ChapterActivity.class), R.id.chapter_list)));
    }

    @Test
    public void aFailedLoadClosesTheSpinnerWithAMessage() {
        // A first online load comes before the failure, so the second screen starts with a working
        // sign-in.
        loaded(signIn(), R.id.chapter_list);
        serverAnswers(null);
        ChapterActivity chapters = open(ChapterActivity.class);
        // The latest dialog is the new screen's loading spinner, and the toast is checked only
        // once it has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(chapters.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleTokenSignsOut() {
        signIn();
        UserModel user = new UserModel(RuntimeEnvironment.getApplication());
        // A token the server doesn't accept makes the next chapter load answer as a stale login.
        // The screen finishes, opens NewLogin, and clears the stored id and token to empty
        // strings.
        user.setToken("issued-before-a-later-login");
        ChapterActivity chapters = open(ChapterActivity.class);
        follow(NewLogin.class);
        assertTrue(chapters.isFinishing());
        assertEquals("", user.getUser_id());
        assertEquals("", user.getToken());
    }
}
