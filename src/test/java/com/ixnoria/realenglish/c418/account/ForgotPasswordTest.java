/*
 * Tests the forgot-password form, reached from NewLogin's link. Emails that fail the form's own
 * check are refused with a field error before anything is sent. Sent emails get the server's
 * answer in an alert, which Shown.awaitAlert waits for. The stub's state then shows what the
 * server did: a known email gets a replaced password and a mail in the outbox, an unknown one
 * changes nothing.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ForgotPassword;
import com.ixnoria.realenglish.c418.activity.NewLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Forgot password: NewLogin's link, the email sent, the server's answer shown. */
public class ForgotPasswordTest extends AppTest {

    @Test
    public void theServerMailsANewPasswordAndOkReturnsToLogin() throws Exception {
        open(NewLogin.class).findViewById(R.id.txt_forgot).performClick();
        ForgotPassword forgot = follow(ForgotPassword.class);
        submit(forgot, R.id.btn_forgot, R.id.forgot_edt_email, DEMO_EMAIL);

        // The answer arrives asynchronously, so the test waits for a showing alert rather than
        // reading the latest dialog at once.
        AlertDialog alert = Shown.awaitAlert();
        assertEquals("A new password has been sent to your email", shadowOf(alert).getMessage().toString());
        JSONObject demo = stubState().getJSONArray("users").getJSONObject(0);
        // The stored password differing from DEMO_PASSWORD shows the server really replaced it,
        // not only reported success.
        assertNotEquals(DEMO_PASSWORD, demo.getString("password"));
        assertEquals(DEMO_EMAIL, stubState().getJSONArray("outbox").getJSONObject(0).getString("to"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing after OK may not happen synchronously with the click, so the test polls until
        // the form is finishing.
        assertTrue(await(forgot::isFinishing));
    }

    @Test
    public void badEmailsAreRefusedBeforeSendingAndAnUnknownOneByTheServer() throws Exception {
        ForgotPassword forgot = open(ForgotPassword.class);
        // "" fails for being empty and "demo@example" for lacking a dot in its domain; both give
        // the same val_err_email error on the email layout.
        for (String email : new String[]{"", "demo@example"}) {
            submit(forgot, R.id.btn_forgot, R.id.forgot_edt_email, email);
            assertEquals(forgot.getString(R.string.val_err_email), Shown.error(forgot, R.id.forgot_input_email));
        }
        // No dialog at all, not even a progress one, and an empty outbox show nothing was sent for
        // either bad email.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, stubState().getJSONArray("outbox").length());

        submit(forgot, R.id.btn_forgot, R.id.forgot_edt_email, "nobody@example.com");
        AlertDialog alert = Shown.awaitAlert();
        assertEquals("Email is not registered", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        // For an unknown email, OK closes only the alert, and the form stays open for another try.
        assertFalse(forgot.isFinishing());
    }
}
