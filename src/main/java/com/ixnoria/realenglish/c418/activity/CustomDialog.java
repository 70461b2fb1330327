/*
 * Shows a two-button confirmation dialog tied to the activity given to its constructor. The layout
 * and both click handlers are set up in onCreate, so the buttons exist only once the dialog has
 * been created by showing it.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnoria.realenglish.c418.R;

/**
 * Asks whether to leave the app. Yes closes the dialog and finishes the activity that opened it;
 * no only closes the dialog.
 */
public class CustomDialog extends Dialog {
    /**
     * Kept so that the yes handler can end the owning screen and not just this dialog.
     */
    private Activity activity;
    private Button btnYes, btnNo;

    public CustomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        btnYes = findViewById(R.id.btn_yes);
        btnNo = findViewById(R.id.btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog window is dismissed first, so it does not outlive the activity that
                // is finished on the next line.
                dismiss();
                activity.finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
