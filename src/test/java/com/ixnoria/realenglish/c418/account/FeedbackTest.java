/*
 * Tests the feedback form. A sent text is recorded by the stub server with the signed-in user's
 * id, and the chapters open afterwards. A blank text stays on the form with a toast. The first
 * test reaches the form the way the user does, through DrawerTest.tap; the second opens it
 * directly after signing in. Both read the stub's "feedback" array to see what reached the server.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.FeedbackActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the drawer: sent with the user's id, then back to the chapters; empty text is refused. */
public class FeedbackTest extends AppTest {

    @Test
    public void feedbackIsSentWithTheUserIdThenTheChaptersOpen() throws Exception {
        DrawerTest.tap(signIn(), R.id.nav_feedback);
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        submit(feedback, R.id.btn_feedback, R.id.edt_feedback, "  I like the songs  ");
        follow(ChapterActivity.class);

        JSONArray recorded = stubState().getJSONArray("feedback");
        assertEquals(1, recorded.length());
        // "101" is the signed-in demo user's id, the same id LoginTest reads back from UserModel.
        assertEquals("101", recorded.getJSONObject(0).getString("userId"));
        assertEquals("I like the songs", recorded.getJSONObject(0).getString("feedback"));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackShowsTheToastAndSendsNothing() throws Exception {
        signIn();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Only spaces count as empty, so trimming happens before the emptiness check.
        submit(feedback, R.id.btn_feedback, R.id.edt_feedback, "   ");
        assertEquals(feedback.getString(R.string.txt_ener_feedback), ShadowToast.getTextOfLatestToast());
        // No started activity and an unfinished form together show that the refusal kept the user
        // on the same screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(feedback.isFinishing());
        assertEquals(0, stubState().getJSONArray("feedback").length());
    }
}
