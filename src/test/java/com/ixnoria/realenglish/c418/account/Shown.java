package com.ixnoria.realenglish.c418.account;

import static com.ixnoria.realenglish.c418.AppTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowAlertDialog;

/** Filling the account forms, and what they show: the next message dialog (not "Please wait..."), a field's error. */
final class Shown {
    private Shown() {
    }

    static AlertDialog awaitAlert() {
        return await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog instanceof ProgressDialog || dialog == null || !dialog.isShowing() ? null : dialog;
        });
    }

    /** The next message, read and then closed (so the following one cannot be mistaken for it). */
    static String awaitMessage() {
        AlertDialog dialog = awaitAlert();
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Fills the fields (id, text pairs), then taps the button. */
    static void submit(Activity screen, int button, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        screen.findViewById(button).performClick();
    }

    static String error(Activity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }
}
