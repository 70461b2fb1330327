/*
 * Helpers that read what an account form shows the user: the next message dialog, or a text
 * field's error. awaitAlert polls until a real message is up, passing over the progress dialog.
 * awaitMessage builds on it and closes what it reads, so calls made one after another each get a
 * new message.
 */
package com.ixnoria.realenglish.c418.account;

import static com.ixnoria.realenglish.c418.AppTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the account forms show: the next message dialog (not "Please wait..."), a field's error. */
final class Shown {
    private Shown() {
    }

    /**
     * ProgressDialog extends AlertDialog, so the "Please wait..." dialog would be the latest alert
     * while a request runs. Such a dialog, no dialog, or a dismissed one all count as not yet, and
     * polling goes on.
     */
    static AlertDialog awaitAlert() {
        return await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog instanceof ProgressDialog || dialog == null || !dialog.isShowing() ? null : dialog;
        });
    }

    /** The next message, read and then closed (so the following one cannot be mistaken for it). */
    static String awaitMessage() {
        AlertDialog dialog = awaitAlert();
        // Dismissing first means the next awaitAlert skips this dialog even while it is still the
        // latest one; its message is still readable from the shadow afterwards.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    static String error(Activity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        // A layout without an error gives null, so tests can assert that an earlier error was
        // cleared.
        return error == null ? null : error.toString();
    }
}
