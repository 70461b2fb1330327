/*
 * Finds the activity the manifest marks as this package's launcher, opens it as the system would,
 * and checks that it shows the sign-in button and the email and password fields. It also prints
 * every visible text of that screen to standard output.
 */
package com.ixnoria.realenglish.c418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start: the manifest's launcher activity opens on the login form. Also the README's
 * start command, which prints what the first screen shows.
 */
public class AppStartTest extends AppTest {
    @Test
    public void launcherOpensTheLoginForm() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        // The intent is given the found activity's class name, so open() can build that class.
        Activity first = open(main.setClassName(main.getPackage(), launchers.get(0).activityInfo.name));

        List<String> shown = texts(first);
        System.out.println("First screen (" + first.getClass().getSimpleName() + "): " + String.join(" | ", shown));
        assertTrue(shown.contains(first.getString(R.string.btn_sign_in)));
        assertTrue(first.findViewById(R.id.log_email).isShown());
        assertTrue(first.findViewById(R.id.log_password).isShown());
    }
}
