/*
 * Robolectric tests of the chapter screen's navigation drawer, each driven by opening the drawer
 * and firing a menu item through the static tap helper, which FeedbackTest also reuses. After each
 * tap the test hands follow the screen that tap should start, so every menu item is checked in
 * turn from the same ChapterActivity. Share is checked through the chooser intent it starts. Log
 * out is checked by the stored user's id and token being emptied. About us is checked by back
 * leading to the chapters again.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.AboutUs;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.FeedbackActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.UpdateProfileActivity;

import org.junit.Test;

/** The chapter screen's drawer: share, update profile, feedback, about us, log out. */
public class DrawerTest extends AppTest {

    /** Opens the drawer and taps the item, as the user does. */
    static void tap(ChapterActivity chapters, int item) {
        ((DrawerLayout) chapters.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened with animation off, so the menu is reachable at once without
        // running its slide.
        NavigationView nav = chapters.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only when something handled the item, so an id with
        // no handler fails here rather than silently starting nothing.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
    }

    @Test
    public void eachItemOpensItsScreenAndLogOutForgetsTheUser() {
        ChapterActivity chapters = signIn();
        tap(chapters, R.id.nav_share);
        // Share starts a chooser, not the send intent itself; the ACTION_SEND intent travels
        // inside it as EXTRA_INTENT.
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must carry the app's store page link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.ixnoria.realenglish.c418"));

        tap(chapters, R.id.nav_updateProfile);
        follow(UpdateProfileActivity.class);
        tap(chapters, R.id.nav_feedback);
        follow(FeedbackActivity.class);

        // Log out is tapped last because it finishes the chapter screen that every earlier tap ran
        // on.
        tap(chapters, R.id.nav_logout);
        Activity login = follow(NewLogin.class);
        assertTrue(chapters.isFinishing());
        // A fresh UserModel reads the stored values, so empty strings here show that log out
        // cleared both the id and the token.
        assertEquals("", new UserModel(login).getUser_id());
        assertEquals("", new UserModel(login).getToken());
    }

    @Test
    public void aboutUsOpensAndBackReturnsToTheChapters() {
        ChapterActivity chapters = signIn();
        tap(chapters, R.id.nav_aboutus);
        AboutUs about = follow(AboutUs.class);
        // Back from AboutUs must both start ChapterActivity and finish AboutUs itself.
        about.onBackPressed();
        follow(ChapterActivity.class);
        assertTrue(about.isFinishing());
    }
}
