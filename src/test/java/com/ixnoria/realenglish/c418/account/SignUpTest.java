/*
 * Tests sign-up: on opening, Registration requests the RECEIVE_SMS permission, and submitting its
 * form has the stub send an OTP by SMS. An incoming SMS fills the OTP field on VerifyOTP, and
 * verifying with the right OTP registers the user. Incoming SMS are simulated by deliverSms, which
 * broadcasts the platform's SMS_RECEIVED intent with one PDU per message part. The stub's state is
 * the check throughout. "outbox" holds the SMS text sent, "otps" holds the code issued per mobile
 * number, and "users" shows whether a registration happened. grantedForm opens the form with the
 * permission already given, so tests that are not about the permission skip its request.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.TextView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.Registration;
import com.ixnoria.realenglish.c418.activity.VerifyOTP;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-up: Registration asks for the SMS permission and sends the OTP, the SMS fills it on VerifyOTP,
 * the right OTP registers the user; back on VerifyOTP returns to the form.
 */
public class SignUpTest extends AppTest {

    @Test
    public void signUpWithTheOtpFromTheSmsRegistersTheUser() throws Exception {
        NewLogin login = open(NewLogin.class);
        login.findViewById(R.id.txt_signUp).performClick();
        Registration form = follow(Registration.class);
        // Opening the form, not submitting it, is what triggers the permission request.
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS}, shadowOf(form).getLastRequestedPermission().requestedPermissions);
        // The permission request starts the system's dialog as an activity; it is consumed here,
        // so the next follow is not handed it.
        awaitStarted(); // the system's permission dialog
        VerifyOTP verify = register(form, "New Pupil", "new@example.com", "9123456789");

        JSONArray outbox = stubState().getJSONArray("outbox");
        // The last outbox entry is the SMS the stub sent for this registration, and its text is
        // delivered back to the app as an incoming message.
        String sms = outbox.getJSONObject(outbox.length() - 1).getString("text");
        // The permission is granted before the SMS arrives.
        grantSmsPermission();
        deliverSms(sms);
        // The field must hold exactly the code the stub issued for this number, read from the SMS
        // rather than typed.
        String otp = stubState().getJSONObject("otps").getString("9123456789");
        assertEquals(otp, ((TextView) verify.findViewById(R.id.edtOtp)).getText().toString());

        verify.findViewById(R.id.btnVerify).performClick();
        AlertDialog done = Shown.awaitAlert();
        assertEquals("Registration successful. Your password has been sent to your email", shadowOf(done).getMessage().toString());
        // OK on the success alert returns to NewLogin.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(NewLogin.class);
        JSONObject user = newUser();
        assertEquals("New Pupil", user.getString("name"));
        assertEquals("new@example.com", user.getString("email"));
        assertEquals("9123456789", user.getString("mobile"));
    }

    @Test
    public void aWrongOtpRegistersNobody() throws Exception {
        VerifyOTP verify = register(grantedForm(), "New Pupil", "new@example.com", "9123456789");
        String otp = stubState().getJSONObject("otps").getString("9123456789");
        ((TextView) verify.findViewById(R.id.edtOtp)).setText(otp.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btnVerify).performClick();

        // A wrong OTP gets err_msg_number in a dialog, and no user is added.
        assertEquals(verify.getString(R.string.err_msg_number), Shown.awaitMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(newUser());
    }

    @Test
    public void backFromTheOtpScreenReopensTheFormWhichAsksNoGrantedPermission() {
        grantSmsPermission();
        // Built through an ActivityController rather than open, so the test can take VerifyOTP
        // through pause, stop and destroy at its end.
        ActivityController<VerifyOTP> verify = Robolectric.buildActivity(VerifyOTP.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyOTP.class).putExtra("otp", "987654")).setup();
        verify.get().onBackPressed();
        // Back reopens Registration, and since the permission was granted beforehand the new form
        // requests none.
        assertNull(shadowOf(follow(Registration.class)).getLastRequestedPermission());
        verify.pause().stop().destroy();
    }

    @Test
    public void theFormRefusesBadFieldsAndTheServerRefusesATakenEmail() throws Exception {
        Registration form = grantedForm();
        // A name of one space, an email with no domain and a nine-digit mobile number each fail,
        // so all three layouts show their errors at once.
        fill(form, " ", "new@", "912345678");
        assertEquals(form.getString(R.string.val_err_name), Shown.error(form, R.id.reg_input_name));
        assertEquals(form.getString(R.string.val_err_email), Shown.error(form, R.id.reg_input_email));
        assertEquals(form.getString(R.string.val_err_mobile), Shown.error(form, R.id.reg_input_number));
        assertNull(ShadowDialog.getLatestDialog());
        // No OTP was issued, so nothing reached the server.
        assertEquals(0, stubState().getJSONObject("otps").length());

        // Valid fields with the demo user's email pass the form and clear its errors, so only the
        // server can refuse them.
        fill(form, "New Pupil", DEMO_EMAIL, "9123456789");
        assertNull(Shown.error(form, R.id.reg_input_name));
        assertEquals("Email is already registered", Shown.awaitMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, stubState().getJSONObject("otps").length());
    }

    @Test
    public void theSmsOtpIsTheFirstRunOfFourToEightDigitsAcrossPartsAndFillsOnlyOnce() {
        VerifyOTP verify = open(new Intent(RuntimeEnvironment.getApplication(), VerifyOTP.class).putExtra("otp", "987654"));
        // Joined, the parts read "...123456789 then code 987654 thanks". 123 has three digits and
        // 123456789 has nine, so 987654 is the first run of four to eight digits; it exists only
        // once the split "98" and "7654" are joined.
        deliverSms("Ref 123 or 123456789 then code 98", "7654 thanks");
        assertEquals("987654", ((TextView) verify.findViewById(R.id.edtOtp)).getText().toString());
        // A second SMS with another code leaves the field as the first one filled it.
        deliverSms("Your code is 111111");
        assertEquals("987654", ((TextView) verify.findViewById(R.id.edtOtp)).getText().toString());
    }

    static void grantSmsPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
    }

    /** The form of a pupil who granted the SMS permission before, so it asks nothing. */
    private static Registration grantedForm() {
        grantSmsPermission();
        return open(Registration.class);
    }

    private static VerifyOTP register(Registration form, String name, String email, String mobile) {
        fill(form, name, email, mobile);
        return follow(VerifyOTP.class);
    }

    private static void fill(Registration form, String name, String email, String mobile) {
        submit(form, R.id.btn_register, R.id.reg_edt_name, name, R.id.reg_edt_email, email, R.id.reg_edt_number, mobile);
    }

    /**
     * Looks the registered pupil up by email, giving null when no such user exists, which is how a
     * refused registration is asserted.
     */
    private static JSONObject newUser() throws Exception {
        JSONArray users = stubState().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("email").equals("new@example.com")) return users.getJSONObject(i);
        }
        return null;
    }

    /** Broadcasts SMS_RECEIVED with a 3GPP PDU per part, as the phone does for an incoming SMS. */
    private static void deliverSms(String... parts) {
        // The "pdus" extra is an array with one encoded message per part, in order, so a long SMS
        // is delivered as several parts.
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            byte[] message = SmsMessage.getSubmitPdu(null, "9123456789", parts[i], false).encodedMessage;
            pdus[i] = new byte[message.length + 1]; // a leading 0: no service centre address
            System.arraycopy(message, 0, pdus[i], 1, message.length);
        }
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", pdus).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper runs the broadcast's receivers before returning, so the field can
        // be checked straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
