/*
 * Tests that every account form, once offline, shows its no-connection message and sends nothing.
 * The test signs in first so the stub holds a session, snapshots the stub's state, then goes
 * offline. It then submits each form in turn: login, registration, forgot password, OTP, profile
 * update and feedback. At the end it checks that no screen was started. It also checks that the
 * five collections the forms write to read the same before and after.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.FeedbackActivity;
import com.ixnoria.realenglish.c418.activity.ForgotPassword;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.Registration;
import com.ixnoria.realenglish.c418.activity.UpdateProfileActivity;
import com.ixnoria.realenglish.c418.activity.VerifyOTP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Without a network every account form says so and sends nothing. */
public class OfflineTest extends AppTest {

    @Test
    public void offlineFormsShowTheirMessageAndSendNothing() throws Exception {
        // Signing in comes before the snapshot and before going offline, because the profile and
        // feedback forms are submitted as the signed-in user.
        signIn();
        JSONObject before = stubState();
        Context app = RuntimeEnvironment.getApplication();
        offline();
        String offline = app.getString(R.string.no_internet_connection);

        submit(open(NewLogin.class), R.id.btn_signin, R.id.log_email, DEMO_EMAIL, R.id.log_password, DEMO_PASSWORD);
        assertEquals(offline, Shown.awaitMessage());
        // With the permission already granted, Registration requests nothing, so the submit below
        // is not interleaved with a permission request.
        SignUpTest.grantSmsPermission();
        submit(open(Registration.class), R.id.btn_register,
                R.id.reg_edt_name, "New Pupil", R.id.reg_edt_email, "new@example.com", R.id.reg_edt_number, "9123456789");
        assertEquals(offline, Shown.awaitMessage());
        submit(open(ForgotPassword.class), R.id.btn_forgot, R.id.forgot_edt_email, DEMO_EMAIL);
        assertEquals(offline, Shown.awaitMessage());
        // VerifyOTP is given its extras directly, as Registration would pass them, so it can be
        // submitted without a server call to send an OTP.
        submit(open(new Intent(app, VerifyOTP.class).putExtra("otp", "123456").putExtra("name", "New Pupil")
                .putExtra("email", "new@example.com").putExtra("contact", "9123456789")), R.id.btnVerify, R.id.edtOtp, "123456");
        // The forms do not share one offline text: VerifyOTP shows internet_error_name, the
        // profile form a literal "No internet", and feedback a toast rather than a dialog.
        assertEquals(app.getString(R.string.internet_error_name), Shown.awaitMessage());
        submit(open(UpdateProfileActivity.class), R.id.btn_update, R.id.update_edt_name, "Demo Pupil Two");
        assertEquals("No internet", Shown.awaitMessage());
        submit(open(FeedbackActivity.class), R.id.btn_feedback, R.id.edt_feedback, "I like the songs");
        assertEquals(offline, ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        JSONObject after = stubState();
        for (String key : new String[]{"users", "tokens", "otps", "outbox", "feedback"}) {
            // Each collection is compared as its JSON text, and the key is the failure message, so
            // a failure names the collection that changed.
            assertEquals(key, before.get(key).toString(), after.get(key).toString());
        }
    }
}
