/*
 * Tests that back on NewLogin and on ChapterActivity raises a CustomDialog asking before leaving.
 * No keeps the screen, Yes finishes it. The same answer helper drives both screens: it presses
 * back, finds the dialog just shown and clicks one of its buttons.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.CustomDialog;
import com.ixnoria.realenglish.c418.activity.NewLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Back on NewLogin and on ChapterActivity asks first: No stays, Yes leaves. */
public class LeaveAppTest extends AppTest {

    @Test
    public void backAsksBeforeLeavingTheLoginAndTheChapterScreens() {
        // Each screen is pressed back on twice: after No it must still be running, so the second
        // back can raise a new dialog for Yes.
        for (Activity screen : new Activity[]{open(NewLogin.class), signIn()}) {
            answer(screen, R.id.btn_no);
            assertFalse(screen.isFinishing());
            answer(screen, R.id.btn_yes);
            assertTrue(screen.isFinishing());
        }
    }

    private static void answer(Activity screen, int button) {
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        // Either answer closes the dialog; only Yes also finishes the screen.
        assertFalse(dialog.isShowing());
    }
}
