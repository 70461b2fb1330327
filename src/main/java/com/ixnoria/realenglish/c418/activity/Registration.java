/*
 * Takes a name, email and mobile number, checks them and the network, then asks the server to send
 * an OTP. On status "1" it passes the returned OTP and the same three values to VerifyOTP and
 * finishes. Any other status shows the server's message, and request failures show a generic one.
 * Back always goes to NewLogin.
 */
package com.ixnoria.realenglish.c418.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
 * Sign-up form. The server sends an OTP to the mobile number, and VerifyOTP then completes the
 * registration with the same name, email and mobile.
 */
public class Registration extends AppCompatActivity {
    private Toolbar toolbar;
    private TextInputLayout inputName, inputEmail, inputMobile;
    private EditText edtName, edtEmail, edtMobile;
    private Button btnRegister;
    private String name, email, mobile;
    /**
     * Sent with the OTP request as "rq_app".
     */
    private String appId = "133";
    private ValidationHelper validationHelper;
    private DialogBoxHelper dialogBoxHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        validationHelper = new ValidationHelper(this);
        // The OTP SMS reaches SMSListener only with this permission; the OTP can still be typed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            // The permission request uses request code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
        }
        dialogBoxHelper = new DialogBoxHelper(this);

        toolbar = findViewById(R.id.toolbar_reg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        inputName = findViewById(R.id.reg_input_name);
        inputEmail = findViewById(R.id.reg_input_email);
        inputMobile = findViewById(R.id.reg_input_number);
        edtName = findViewById(R.id.reg_edt_name);
        edtEmail = findViewById(R.id.reg_edt_email);
        edtMobile = findViewById(R.id.reg_edt_number);
        btnRegister = findViewById(R.id.btn_register);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are trimmed once here and stored in fields, because both the
                // validation and the response listener read the same copies.
                name = edtName.getText().toString().trim();
                email = edtEmail.getText().toString().trim();
                mobile = edtMobile.getText().toString().trim();
                validate();
            }
        });
    }

    /**
     * Every field is checked (non-short-circuit |), so each failing field shows its error at once.
     */
    private void validate() {
        if (!validationHelper.validName(name, inputName) | !validationHelper.validateEmail(email, inputEmail) |
                !validationHelper.validPhoneNumber(mobile, inputMobile))
            return;
        // The OTP request is sent only when a network is present; otherwise a notice is shown.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            sendOtp();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.txt_ok, null)
                    .show();
        }
    }

    private void sendOtp() {
        // These are POST parameters for the OTP endpoint, queued under the tag "send_otp".
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("rq_app", appId);

        // The progress dialog stays up until one of the two listeners hides it.
        dialogBoxHelper.showProgressDialog();
        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://portal.example/UserApi/sendOtp", params, otpResponseListener, otpErrorListener);
        AppController.getInstance().addToRequestQueue(request, "send_otp");
    }

    private Response.Listener<JSONObject> otpResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.e("response", "========" + response);
            dialogBoxHelper.hideProgressDialog();
            try {
                // Only the string "1" counts as success, and the response must then also contain
                // "otp".
                if (response.getString("status").equals("1")) {
                    Intent intent = new Intent(Registration.this, VerifyOTP.class);
                    // The OTP from the response and the entered values go to VerifyOTP, which
                    // completes the sign-up. Finishing here keeps this form off the back stack.
                    intent.putExtra("otp", response.getString("otp"));
                    intent.putExtra("name", name);
                    intent.putExtra("email", email);
                    intent.putExtra("contact", mobile);
                    startActivity(intent);
                    finish();
                } else {
                    // A missing "msg" throws JSONException, which ends up in the catch with no
                    // dialog shown.
                    new AlertDialog.Builder(Registration.this)
                            .setMessage(response.getString("msg"))
                            .setPositiveButton(R.string.text_ok, null)
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * This covers request failures, where no server message exists, so a generic text is shown.
     */
    private Response.ErrorListener otpErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dialogBoxHelper.hideProgressDialog();
            Log.d("response", error.toString());
            new AlertDialog.Builder(Registration.this)
                    .setMessage(R.string.something_went_wrong)
                    .setPositiveButton(R.string.text_ok, null)
                    .show();
        }
    };

    @Override
    public void onBackPressed() {
        // Back always opens NewLogin explicitly and finishes this screen, whatever screen came
        // before.
        startActivity(new Intent(Registration.this, NewLogin.class));
        finish();
    }
}
