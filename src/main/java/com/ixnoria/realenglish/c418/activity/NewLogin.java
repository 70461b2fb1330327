/*
 * Runs the login screen: the sign-in button or the keyboard's Done action checks the
 * email-or-number and password fields, then, if a network is connected, posts the credentials. A
 * successful reply fills the shared UserModel with the profile. A second request then uses the
 * stored user id to fetch a token, which is saved before the chapter screen opens. The email and
 * password fields carry the checked input from the validators to the request builder, so
 * validation must run first. The spinner dialog is created per login request and closed by
 * whichever login listener fires.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.CustomRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLogin extends AppCompatActivity {
    /**
     * Built with this activity as context in onCreate. The login listener writes profile fields
     * into it, getTokenApi reads the user id back, and responseData adds the token.
     */
    UserModel userModel;
    Toolbar toolbar;
    ConstraintLayout mainLayout;
    EditText editEmail, editPassword;
    TextView textLogin, textForgot;
    Button buttonSignIn, textSignUp;
    /**
     * Set, already trimmed, by validateEmail and validatePassword, and only read later by
     * makeJsonLoginRequest.
     */
    private String email, password;
    TextInputLayout edtEmail, edtPassword;
    /**
     * A new dialog is made for each login request; the login response and error listeners both
     * cancel it, while the token request never touches it.
     */
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        userModel = new UserModel(this);
        toolbar = findViewById(R.id.toolbar_lg);
        // The toolbar arrow goes through onBackPressed, so it shows the same dialog as the
        // hardware back key.
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        mainLayout = findViewById(R.id.main_layout);
        editEmail = findViewById(R.id.log_email);
        editPassword = findViewById(R.id.log_password);

        // One shared listener lets the Done key on either field submit the form.
        editEmail.setOnEditorActionListener(listener);
        editPassword.setOnEditorActionListener(listener);

        textLogin = findViewById(R.id.member_login);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        textForgot = findViewById(R.id.txt_forgot);

        // Tapping empty space clears any error shown under either input layout.
        mainLayout.setOnClickListener(view -> {
            edtEmail.setErrorEnabled(false);
            edtPassword.setErrorEnabled(false);
        });
        textSignUp = findViewById(R.id.txt_signUp);
        buttonSignIn = findViewById(R.id.btn_signin);
        buttonSignIn.setOnClickListener(view -> {
            submitFormLogin();
        });

        // Registration is told which screen opened it, and this activity finishes so it is not
        // left beneath the new one.
        textSignUp.setOnClickListener(view -> {
            Intent intent = new Intent(NewLogin.this, Registration.class);
            intent.putExtra("mComingFrom", "NewLogin");
            startActivity(intent);
            finish();
        });
        textForgot.setOnClickListener(view -> {
            // Forgot Password
            startActivity(new Intent(this, ForgotPassword.class));
        });
    }


    /**
     * Only IME_ACTION_DONE submits. Returning false reports the action as not consumed, so the
     * framework's default handling still runs.
     */
    private TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    submitFormLogin();
                default:
                    break;
            }
            return false;
        }

    };

    /**
     * Returns true only when an active network exists and reports itself connected. With no
     * network at all, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean CheckNetConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();

    }

    /**
     * The checks run in order and stop at the first failure, so a password error only appears once
     * the email field passes. Connectivity is checked only after both pass, and when offline no
     * request is made.
     */
    private void submitFormLogin() {
        //Email validate
        if (!validateEmail()) {
            return;
        }

        //Password Validate
        if (!validatePassword()) {
            return;
        }

        if (CheckNetConnectivity()) {
            makeJsonLoginRequest();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.txt_ok, null)
                    .show();

        }
    }

    private boolean validateEmail() {
        email = editEmail.getText().toString().trim();

        // One or more digits; paired with the group-equals-input test below, this amounts to a
        // whole-string digits check.
        Pattern p = Pattern.compile("[0-9][0-9]*");
        Matcher m = p.matcher(email);

        // VALIDATE USING NUMBER
        if (m.find() && m.group().equals(email)) {
            if (email.isEmpty()) {
                edtEmail.setError(getString(R.string.err_msg_number));
                requestFocus(edtEmail);
                return false;
            } else edtEmail.setErrorEnabled(false);
        }
        // VALIDATE USING EMAIL
        else {

            // isValidEmail also rejects empty input; the explicit isEmpty check simply settles
            // that case first.
            if (email.isEmpty() || !isValidEmail(email)) {
                edtEmail.setError(getString(R.string.err_msg_email));
                requestFocus(edtEmail);
                return false;
            } else {
                edtEmail.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Only emptiness is checked after trimming, so "   " fails. The trimmed value is what gets
     * sent.
     */
    private boolean validatePassword() {
        password = editPassword.getText().toString().trim();

            if (password.isEmpty()) {
                edtPassword.setError(getString(R.string.err_msg_password));
                requestFocus(edtPassword);
                return false;
            } else {
                edtPassword.setErrorEnabled(false);
            }
        return true;
    }

    private void submit() {
        if (validate()) {
            if (CheckNetConnectivity()) {
                makeJsonLoginRequest();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }
    }

    /**
     * LinkedHashMap keeps the email, password, app order in which the fields are added. The dialog
     * is made non-cancelable, so the user cannot dismiss it while the request is pending. The
     * request is queued on the AppController singleton under the tag "login".
     */
    private void makeJsonLoginRequest() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("app", "46");

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();

        // The credentials map and both login listeners are handed to CustomRequest; the reply is
        // delivered to loginReponseListener as a JSONObject.
        CustomRequest req = new CustomRequest(Request.Method.POST,
                "https://auth.example/UserApi/auth_userTest", params, loginReponseListener, loginErrorListener);
        AppController.getInstance().addToRequestQueue(req, "login");

    }

    /**
     * The "status" and "msg" keys must be present. A missing key throws JSONException, which hides
     * the dialog and tells the user that something went wrong.
     */
    private Response.Listener<JSONObject> loginReponseListener = new Response.Listener<JSONObject>() {
        // The spinner is cancelled before parsing, so it closes on every path, including the JSON
        // failure branch.
        @Override
        public void onResponse(JSONObject response) {
            Log.e("response", "========" + response);
            try {
                progressBar.cancel();
                String status = response.getString("status");
                // The status is compared as text, ignoring case, against "1"; any other value goes
                // to the else branch.
                if (status.equalsIgnoreCase("1")) {
                    JSONArray array = response.getJSONArray("data");
                    String msg = response.getString("msg");
                    // Each array element overwrites the same UserModel fields, so with several
                    // entries the last one wins, and an empty array leaves the model as it was.
                    // Any of the nine keys missing throws JSONException into the catch below.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String user_name = object.getString("name");
                        String user_id = object.getString("users_id");
                        String user_email = object.getString("email");
                        String state = object.getString("state");
                        String district = object.getString("district");
                        String city = object.getString("city");
                        String school = object.getString("school_name");
                        String mobile = object.getString("mobile");
                        String order_status = object.getString("order_status");
                        userModel.setUser_name(user_name);
                        userModel.setUser_id(user_id);
                        userModel.setUser_mail(user_email);
                        userModel.setState(state);
                        userModel.setDistrict(district);
                        userModel.setCity(city);
                        userModel.setSchcool(school);
                        userModel.setMobile(mobile);
                        userModel.setOrder_status(order_status);

                    }
                    Log.e("response", "========" + response);
                    // Connectivity is checked again because the token call is a separate request
                    // made after the login reply.
                    if (CheckNetConnectivity()) {
                        getTokenApi(userModel.getUser_id());
                    } else {
                        new AlertDialog.Builder(NewLogin.this)
                                .setMessage(R.string.no_internet_connection)
                                .setPositiveButton(R.string.txt_ok, null)
                                .show();
                    }

                } else {
                    // On a non-success status the server's message is shown in the centered alert
                    // dialog.
                    String msg = response.getString("msg");
                    alert(msg);
                }

            } catch (JSONException e) {
                progressBar.cancel();
                e.printStackTrace();
                Toast.makeText(NewLogin.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }

    };


    /**
     * Closes the spinner so the screen is usable again, then logs the error.
     */
    Response.ErrorListener loginErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.cancel();
            Log.d("response", error.toString());
        }
    };


    /**
     * The user id from the login reply goes into the query string next to the fixed appid. The
     * reply is passed to responseData, and the request is queued under the tag "token".
     */
    private void getTokenApi(String id) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://www.platform.example/lotus/App/app/token" + "?appid=46&userid=" + id,
                null,
                response -> {
                    // The response carries the session token, so its content is not logged
                    Log.e("response====", "token response received");
                    responseData(response);
                }, error -> {
            Log.d("Msg", error.toString());
            // A toast appears only for a timeout that came with no network response; every other
            // failure is only logged.
            if ((error.networkResponse == null)) {
                if (error.getClass().equals(TimeoutError.class)) {
                    // Show timeout error message
                    Toast.makeText(NewLogin.this,
                            R.string.something_went_wrong,
                            Toast.LENGTH_SHORT).show();

                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "token");
    }

    /**
     * The "res" value must equal "true" exactly, case included, unlike the case-insensitive status
     * test at login. On success the token is stored, then the chapter screen starts and this
     * activity finishes, so back does not return to login. A missing key shows the generic error
     * toast.
     */
    void responseData(JSONObject response) {
        try {
            if (response.getString("res").equals("true")) {
                String token = response.getString("token");
                userModel.setToken(token);

                startActivity(new Intent(this, ChapterActivity.class));
                finish();
            } else Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }

    }


    private boolean validate() {
        boolean result = true;
        email = editEmail.getText().toString().trim();
        password = editPassword.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            edtEmail.setError(getString(R.string.err_msg_email));
            requestFocus(editEmail);
            result = false;

        } else {
            if (password.isEmpty()) {
                edtPassword.setError(getString(R.string.err_msg_password));
                requestFocus(editPassword);
                result = false;

            } else {
                edtPassword.setErrorEnabled(false);
                edtEmail.setErrorEnabled(false);
            }
        }
        return result;
    }


    /**
     * TextUtils.isEmpty rejects null and "" before Patterns.EMAIL_ADDRESS is applied to the whole
     * string.
     */
    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(
                target).matches();
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back does not finish this activity here; what happens next is up
        // to CustomDialog.
        CustomDialog dialog = new CustomDialog(NewLogin.this);
        dialog.setTitle(R.string.app_name);
        dialog.show();

    }

    /**
     * The message view is looked up only after show(), because that is when the dialog's content
     * exists; its text is then centered.
     */
    void alert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", null);
        AlertDialog alert = builder.show();
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        alert.show();

    }
}
