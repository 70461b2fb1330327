/*
 * Tests logging in on NewLogin. The first test signs in with both kinds of identifier and reads
 * back every field the login stored in UserModel. The second runs a table of bad forms that the
 * screen refuses itself, with the expected field error worked out from each row. It then sends a
 * wrong password and checks the server's message is shown. The stub's "tokens" object being empty
 * shows that no refused attempt created a session.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging in on NewLogin: by email or mobile number; the form's refusals and the server's. */
public class LoginTest extends AppTest {

    @Test
    public void loginByEmailOrMobileStoresTheUserAndOpensTheChapters() throws Exception {
        // Both the email and the mobile number identify the same demo record, so every assertion
        // is the same for the two passes.
        for (String login : new String[]{DEMO_EMAIL, "9876543210"}) {
            ChapterActivity chapters = signIn(login, DEMO_PASSWORD);
            UserModel user = new UserModel(chapters);
            assertEquals("101", user.getUser_id());
            assertEquals("Demo Pupil", user.getUser_name());
            assertEquals(DEMO_EMAIL, user.getUser_mail());
            assertEquals("9876543210", user.getMobile());
            assertEquals("St. Mary School", user.getSchcool());
            assertEquals("unpaid", user.getOrder_status());
            // The stored token must be the one the stub issued for user "101".
            assertEquals(stubState().getJSONObject("tokens").getString("101"), user.getToken());
            user.removeuser();
        }
    }

    @Test
    public void badFormsSendNothingAndAWrongPasswordShowsTheServersMessage() throws Exception {
        NewLogin login = open(NewLogin.class);
        // The rows are an empty email, an email with nothing after "@", a mobile number with a
        // letter, and a good email with a password of spaces.
        String[][] cases = {{"", DEMO_PASSWORD}, {"demo@", DEMO_PASSWORD}, {"98a7", DEMO_PASSWORD}, {DEMO_EMAIL, "  "}};
        for (String[] c : cases) {
            submit(login, R.id.btn_signin, R.id.log_email, c[0], R.id.log_password, c[1]);
            // Only the last row uses DEMO_EMAIL. So rows one to three expect err_msg_email and no
            // password error, and row four expects err_msg_password and no email error.
            boolean emailBad = !c[0].equals(DEMO_EMAIL);
            assertEquals(emailBad ? login.getString(R.string.err_msg_email) : null, Shown.error(login, R.id.edtEmail));
            assertEquals(emailBad ? null : login.getString(R.string.err_msg_password), Shown.error(login, R.id.edtPassword));
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, stubState().getJSONObject("tokens").length());

        // A well-formed but wrong password passes the form's checks, so this one reaches the
        // server.
        submit(login, R.id.btn_signin, R.id.log_email, DEMO_EMAIL, R.id.log_password, "wrong");
        assertEquals("Invalid email or password", Shown.awaitMessage());
        assertNull(Shown.error(login, R.id.edtPassword)); // the earlier refusal's error is gone
        // A failed login starts no screen and leaves the login screen open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, stubState().getJSONObject("tokens").length());
        assertFalse(login.isFinishing());
    }
}
