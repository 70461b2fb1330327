/*
 * Collects an email address, checks it and the network, then posts it to the password-reset
 * endpoint through the app's Volley queue. A progress dialog covers the request, and both
 * listeners close it before showing a message. Only a response whose status is "1" ends the
 * screen, once its dialog is confirmed.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.ConnectivityHelper;
import com.ixnoria.realenglish.c418.helper.CustomRequest;
import com.ixnoria.realenglish.c418.helper.DialogBoxHelper;
import com.ixnoria.realenglish.c418.helper.ValidationHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to mail a new password. It is started on top of NewLogin, so finishing returns
 * there.
 */
public class ForgotPassword extends AppCompatActivity {
    private Toolbar toolbar;
    private TextInputLayout inputEmail;
    private EditText edtEmail;
    private Button btnSend;
    /**
     * Set when Send is tapped and read later by forgotPasswordRequest, so it always matches the
     * last submitted text.
     */
    private String email;
    private ValidationHelper validationHelper;
    private DialogBoxHelper dialogBoxHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        validationHelper = new ValidationHelper(this);
        dialogBoxHelper = new DialogBoxHelper(this);

        toolbar = findViewById(R.id.toolbar_forgot);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        inputEmail = findViewById(R.id.forgot_input_email);
        edtEmail = findViewById(R.id.forgot_edt_email);
        btnSend = findViewById(R.id.btn_forgot);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = edtEmail.getText().toString().trim();
                // Invalid input stops here, before any connectivity check or request.
                if (!validationHelper.validateEmail(email, inputEmail))
                    return;
                // With no network no request is queued, and only a notice is shown.
                if (ConnectivityHelper.isConnectedToNetwork(ForgotPassword.this)) {
                    forgotPasswordRequest();
                } else {
                    new AlertDialog.Builder(ForgotPassword.this)
                            .setMessage(R.string.no_internet_connection)
                            .setPositiveButton(R.string.txt_ok, null)
                            .show();
                }
            }
        });
    }

    private void forgotPasswordRequest() {
        // The values go as POST parameters, and the tag "forgot_password" labels the request in
        // the shared queue.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("app", "46");

        // The progress dialog is shown before queuing, and each listener below hides it whatever
        // the outcome.
        dialogBoxHelper.showProgressDialog();
        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://portal.example/UserApi/forgotPassword", params, forgotResponseListener, forgotErrorListener);
        AppController.getInstance().addToRequestQueue(request, "forgot_password");
    }

    /**
     * The server's message is shown either way; after a success OK returns to the login screen.
     */
    private Response.Listener<JSONObject> forgotResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.e("response", "========" + response);
            dialogBoxHelper.hideProgressDialog();
            try {
                // "msg" is read before "status", so a response missing either key jumps to the
                // catch. The progress dialog is already hidden there, and no message appears.
                String msg = response.getString("msg");
                // Status is compared as the string "1", so a numeric 1 that getString turns into
                // "1" also counts as success.
                if (response.getString("status").equals("1")) {
                    new AlertDialog.Builder(ForgotPassword.this)
                            .setMessage(msg)
                            .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finishing here returns to whatever screen started this one.
                                    finish();
                                }
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(ForgotPassword.this)
                            .setMessage(msg)
                            .setPositiveButton(R.string.text_ok, null)
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Volley calls this instead of the response listener when the request fails, for example on a
     * network error or an error HTTP status. The server's message is not available, so a generic
     * one is shown.
     */
    private Response.ErrorListener forgotErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dialogBoxHelper.hideProgressDialog();
            Log.d("response", error.toString());
            new AlertDialog.Builder(ForgotPassword.this)
                    .setMessage(R.string.something_went_wrong)
                    .setPositiveButton(R.string.text_ok, null)
                    .show();
        }
    };
}
