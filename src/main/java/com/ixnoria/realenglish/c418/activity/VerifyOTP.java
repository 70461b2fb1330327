/*
 * Confirms a registration code before creating the account. The expected code arrives in the "otp"
 * extra and is compared locally with the typed one; only a match, while online, posts name, email,
 * contact, app id and code to the registration endpoint. An SMSListener callback can fill the code
 * field automatically. Success leads to NewLogin, and Back always returns to Registration.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnoria.realenglish.c418.Broadcast.SMSListener;
import com.ixnoria.realenglish.c418.Interfaces.Common;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.ConnectivityHelper;
import com.ixnoria.realenglish.c418.helper.DialogBoxHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTP extends AppCompatActivity {
    private DialogBoxHelper dialogBoxHelper;
    private Toolbar toolbar;
    private EditText editText;
    private Button btnVerify;
    private String otpValue;
    private String name,email,contact;
    /**
     * Sent unchanged as rq_app with every registration request.
     */
    private String appId = "133";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        toolbar = findViewById(R.id.toolbar_otp);
        dialogBoxHelper = new DialogBoxHelper(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editText = findViewById(R.id.edtOtp);
        btnVerify = findViewById(R.id.btnVerify);
        // Every tap compares the typed code with this value, so the screen needs the "otp" extra
        // to work.
        otpValue = getIntent().getStringExtra("otp");
        // The listener fills the field once and unbinds itself, so a later message does not
        // overwrite the code. onDestroy unbinds too, for the case where no code arrives.
        SMSListener.bindListener(new Common.OTPListener() {
            @Override
            public void onOTPReceived(String otp) {
                editText.setText(otp);
                SMSListener.unbindListener();
            }
        });

        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        contact = getIntent().getStringExtra("contact");

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityHelper.isConnectedToNetwork(VerifyOTP.this)) {
                    // The comparison ignores case but not spaces: "ab12" matches "AB12", but "ab12
                    // " does not.
                    if (otpValue.equalsIgnoreCase(editText.getText().toString())) {
                        submit();
                    } else {
                        new AlertDialog.Builder(VerifyOTP.this)
                                .setMessage(R.string.err_msg_number)
                                .setPositiveButton(R.string.text_ok, null)
                                .show();
                    }

                } else {
                    new AlertDialog.Builder(VerifyOTP.this)
                            .setMessage(R.string.internet_error_name)
                            .setPositiveButton(R.string.text_ok, null)
                            .show();
                }


            }
        });
    }


    /**
     * Shows a progress dialog that every path of both callbacks hides. The typed code is sent
     * along with the contact details.
     */
    private void submit() {
        dialogBoxHelper.showProgressDialog();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://portal.example/UserApi/registration",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            dialogBoxHelper.hideProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // The success dialog cannot be cancelled, so the user must press OK;
                            // that opens NewLogin and finishes this screen. Any other status shows
                            // msg and keeps the user here to retry.
                            if(jsonObject.getString("status").equals("1")) {
                                Intent intent = new Intent(VerifyOTP.this,NewLogin.class);
                                new AlertDialog.Builder(VerifyOTP.this)
                                        .setMessage(jsonObject.getString("msg"))
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                                            startActivity(intent);
                                            finish();
                                        })
                                        .show();
                            }
                            else {
                                new AlertDialog.Builder(VerifyOTP.this)
                                        .setMessage(jsonObject.getString("msg"))
                                        .setPositiveButton(R.string.text_ok, null)
                                        .show();
                            }
                        } catch (JSONException e) {
                            // Also reached when status or msg is missing from the reply; the user
                            // sees a generic error toast.
                            e.printStackTrace();
                            dialogBoxHelper.hideProgressDialog();
                            Toast.makeText(VerifyOTP.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();
                        dialogBoxHelper.hideProgressDialog();
                        Toast.makeText(VerifyOTP.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("rq_app", appId);
                params.put("name", name);
                params.put("mobile", contact);
                // The field is read again when the body is built, so it holds the code as it was
                // when sent, which matched otpValue at the tap.
                params.put("otp", editText.getText().toString());

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(request, "registration");

    }

    @Override
    protected void onDestroy() {

        // The listener is unbound before super.onDestroy so it no longer writes into this screen's
        // field.
        SMSListener.unbindListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back never returns to whatever screen is below; it always starts a new Registration and
        // closes this screen.
        startActivity(new Intent(VerifyOTP.this,Registration.class));
        finish();
    }

}
