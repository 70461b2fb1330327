/*
 * Drives the update-profile screen as a signed-in demo user and checks three places that must
 * agree: the form's views, the stub server's user record read through stubState(), and the locally
 * stored UserModel. The pick helper waits for each place list to load and for its own query lookup
 * to finish before completing a suggestion, so one field's lookup cannot land after the next
 * field's pick. volleyDispatchers counts Volley network threads before and after the lookups, to
 * show they all reused one request queue. Each test expects the demo user's starting values, so
 * they rely on the sign-in restoring them.
 */
package com.ixnoria.realenglish.c418.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.UpdateProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Update profile from the drawer: the stored user shown, the place lists, the form sent or refused. */
public class UpdateProfileTest extends AppTest {

    @Test
    public void pickingPlacesAndSendingTheFormUpdatesTheUser() throws Exception {
        // DrawerTest.tap opens the drawer item on the chapter screen that signIn returns; follow
        // then takes the activity that item started.
        DrawerTest.tap(signIn(), R.id.nav_updateProfile);
        UpdateProfileActivity profile = follow(UpdateProfileActivity.class);
        // The form is prefilled from the stored user, and the place fields show names rather than
        // ids, in state, district, city and school order.
        assertEquals(List.of("Demo Pupil", DEMO_EMAIL, "9876543210", "Kerala", "Ernakulam", "Kochi", "St. Mary School"),
                List.of(text(profile, R.id.update_edt_name), text(profile, R.id.update_edt_email), text(profile, R.id.update_edt_number),
                        text(profile, R.id.spinner_state), text(profile, R.id.spinner_district), text(profile, R.id.spinner_city),
                        text(profile, R.id.spinner_updateSchool)));

        // Counted before any lookup: each new Volley RequestQueue starts its own NetworkDispatcher
        // threads, so an unchanged count after four lookups means none of them built its own
        // queue.
        long queues = volleyDispatchers();
        // The mixed-case query "nAD" checks that matching ignores case; the row marks the matched
        // span in the item's own casing, "Nad" from "Tamil Nadu".
        TextView row = pick(profile.findViewById(R.id.spinner_state), "nAD", "Tamil Nadu");
        assertEquals(List.of("Nad"), SuggestionRulesTest.marked(row));
        pick(profile.findViewById(R.id.spinner_district), "sou", "Chennai South");
        pick(profile.findViewById(R.id.spinner_city), "nag", "T Nagar");
        // The school list is awaited rather than picked: once it holds only Bala Vidya School, it
        // has been loaded for the places chosen above.
        AutoCompleteTextView school = profile.findViewById(R.id.spinner_updateSchool);
        await(() -> school.getAdapter() != null && school.getAdapter().getCount() == 1
                && school.getAdapter().getItem(0).toString().equals("Bala Vidya School"));
        assertEquals(queues, volleyDispatchers()); // every lookup went through the app's one queue
        // submit takes the button id and then pairs of field id and text; fields not listed, such
        // as the email, keep their prefilled values.
        submit(profile, R.id.btn_update, R.id.spinner_updateSchool, "Bala Vidya School",
                R.id.update_edt_name, "Demo Pupil Two", R.id.update_edt_number, "9123400000");

        // Success shows an AlertDialog, and afterwards both the server record and the stored user
        // must carry the new name, number and places.
        AlertDialog done = Shown.awaitAlert();
        assertEquals("Profile updated successfully", shadowOf(done).getMessage().toString());
        JSONObject demo = stubState().getJSONArray("users").getJSONObject(0);
        assertEquals("Demo Pupil Two", demo.getString("name"));
        assertEquals("Bala Vidya School", demo.getString("school_name"));
        // A fresh UserModel over the activity reads what the screen stored after the reply, not
        // the form's views.
        UserModel user = new UserModel(profile);
        assertEquals(List.of("Demo Pupil Two", "9123400000", "Tamil Nadu", "Chennai South", "T Nagar", "Bala Vidya School"),
                List.of(user.getUser_name(), user.getMobile(), user.getState(), user.getDistrict(), user.getCity(), user.getSchcool()));
        // Closing the success dialog with its positive button is what finishes the screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(profile::isFinishing));
    }

    @Test
    public void invalidFieldsShowTheirErrorsAndSendNothing() throws Exception {
        signIn();
        // Opened directly rather than through the drawer, which the first test already covers.
        UpdateProfileActivity profile = open(UpdateProfileActivity.class);
        // Each field fails in a different way: a blank name, an email with no dot after the @, a
        // five-digit number, and two passwords that differ. Each field's own input wrapper must
        // show its own error.
        submit(profile, R.id.btn_update, R.id.update_edt_name, " ", R.id.update_edt_email, "demo@example",
                R.id.update_edt_number, "98765", R.id.update_edt_password, "secret1", R.id.update_edt_confirm_password, "secret2");
        assertEquals(profile.getString(R.string.val_err_name), Shown.error(profile, R.id.update_input_name));
        assertEquals(profile.getString(R.string.val_err_email), Shown.error(profile, R.id.update_input_email));
        assertEquals(profile.getString(R.string.val_err_mobile), Shown.error(profile, R.id.update_input_number));
        assertEquals(profile.getString(R.string.val_err_password_match), Shown.error(profile, R.id.update_input_confirm_password));
        // Nothing was sent: the server still holds the original name and password, and the stored
        // user is unchanged.
        JSONObject demo = stubState().getJSONArray("users").getJSONObject(0);
        assertEquals(List.of("Demo Pupil", "demo123"), List.of(demo.getString("name"), demo.getString("password")));
        assertEquals("Demo Pupil", new UserModel(profile).getUser_name());
    }

    @Test
    public void aRefusedOrFailedUpdateIsReportedAndKeepsTheStoredProfile() throws Exception {
        signIn();
        UpdateProfileActivity profile = open(UpdateProfileActivity.class);
        // A wrong current password with a matching new pair passes the form checks and reaches the
        // server, which refuses it; the refusal text is shown and nothing is stored.
        submit(profile, R.id.btn_update, R.id.update_edt_name, "Demo Pupil Two", R.id.update_edt_old_password, "wrong",
                R.id.update_edt_password, "secret1", R.id.update_edt_confirm_password, "secret1");
        assertEquals("Current password is incorrect", Shown.awaitMessage());
        assertEquals("Demo Pupil", new UserModel(profile).getUser_name());
        assertEquals("Demo Pupil", stubState().getJSONArray("users").getJSONObject(0).getString("name"));

        // serverAnswers(null) makes the next reply fail. Tapping again resends the same form, the
        // failure shows as the generic error toast, and the stored name stays.
        serverAnswers(null);
        profile.findViewById(R.id.btn_update).performClick();
        await(() -> profile.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Demo Pupil", new UserModel(profile).getUser_name());
    }

    /** Volley's network threads now running: each new request queue starts its own. */
    private static long volleyDispatchers() {
        // Thread.getAllStackTraces lists every live thread; filtering on the NetworkDispatcher
        // type keeps only Volley's.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Once the list has loaded, types the query (its own lookup answers "not found": waited for, so it cannot land
     * after the pick's), checks the one suggestion left and picks it as the keyboard's Enter does; returns its row.
     */
    private static TextView pick(AutoCompleteTextView field, String query, String name) {
        // The adapter is awaited first, because setting text before the list has loaded would have
        // nothing to filter.
        ListAdapter adapter = await(field::getAdapter);
        // The toast count is taken before typing, so the wait below needs a new toast from this
        // query's own lookup.
        int toasts = ShadowToast.shownToastCount();
        field.requestFocus();
        field.setText(query);
        await(() -> adapter.getCount() == 1);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(name, adapter.getItem(0).toString());
        // The row is built straight from the adapter rather than the dropdown, so the matched-text
        // marks on lbl_name can be read.
        TextView row = adapter.getView(0, null, new FrameLayout(field.getContext())).findViewById(R.id.lbl_name);
        field.showDropDown(); // as the field does on its filter's result when its window has focus
        // Idling the main looper lets the dropdown lay out before a row is selected in it.
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(0);
        field.performCompletion();
        // The field must now hold the full item name, not the typed query.
        assertEquals(name, field.getText().toString());
        return row;
    }

    private static String text(UpdateProfileActivity profile, int id) {
        // Works for any TextView by id, which includes the AutoCompleteTextView place fields.
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
