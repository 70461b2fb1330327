/*
 * Wraps one ProgressDialog tied to the context it was made with, so each helper belongs to one
 * screen.
 */
package com.ixnoria.realenglish.c418.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "Please wait..." spinner shown while a request is running.
 */
public class DialogBoxHelper {
    private ProgressDialog progressBar;

    public DialogBoxHelper(Context context) {
        progressBar = new ProgressDialog(context);
    }

    /**
     * Not cancelable by the user: it closes only through hideProgressDialog.
     */
    public void showProgressDialog() {
        // The settings are applied again on every show, so one helper can be shown again after
        // hideProgressDialog.
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();
    }

    public void hideProgressDialog() {
        // cancel also dismisses the dialog.
        progressBar.cancel();
    }
}
