/*
 * Lets the user send free-text feedback. The button trims the text and refuses empty input, then
 * shows a blocking progress dialog. If a network is connected it POSTs the user id, the feedback
 * and app id "46" through a CustomRequest on the shared Volley queue. The response listener closes
 * the dialog and shows the server's "message"; status "0" returns to the chapter screen, and other
 * statuses keep the user here to try again. Back also returns to the chapter screen and finishes
 * this one.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

    EditText editText;
    Button button;
    Toolbar toolbar;
    String feedback;
    UserModel userModel;
    ProgressDialog progressBar;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel = new UserModel(this);
        setContentView(R.layout.activity_feedback);
        toolbar = findViewById(R.id.toolbar_fd);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        editText=findViewById(R.id.edt_feedback);
        button=findViewById(R.id.btn_feedback);
        button.setOnClickListener(view -> validation());
    }

    private boolean CheckNetConnectivity()
    {
        ConnectivityManager connectivityManager =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo= connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    private void validation() {
        // Trimmed, so input made only of spaces counts as empty and is rejected with a toast.
        feedback=editText.getText().toString().trim();
        if (feedback.isEmpty()){
            Toast.makeText(this,R.string.txt_ener_feedback,Toast.LENGTH_SHORT).show();
        }else {
            progressBar = new ProgressDialog(this);
            progressBar.setCancelable(false);
            progressBar.setMessage("Please wait...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();//to show that dialog
            // The dialog is already showing at this point, so the offline branch has to cancel it
            // itself before the toast.
            if (CheckNetConnectivity()){
                makeJsonFeedbackRequest();
            }else {
                progressBar.cancel();
                Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }
    //callback method
    private Response.Listener<JSONObject> feebackResposeListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                progressBar.cancel();
                String message = response.getString("message");
                if (response.getString("status").equalsIgnoreCase("0")) {
                    Toast.makeText(FeedbackActivity.this,message,Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(FeedbackActivity.this, ChapterActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    progressBar.cancel();
                    Toast.makeText(FeedbackActivity.this,message,Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                progressBar.cancel();

                e.printStackTrace();
            }
        }
    };
    /**
     * Network and server errors only close the dialog and log the error; no message is shown to
     * the user.
     */
    Response.ErrorListener feedbackErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.cancel();
            Log.d("response", error.toString());
        }
    };

    /**
     * Sends the feedback field stored by validation, so it must run after validation has set the
     * trimmed text. The response goes to feebackResposeListener and failures go to
     * feedbackErrorListener.
     */
    private void makeJsonFeedbackRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userModel.getUser_id());
        params.put("feedback",feedback);
        params.put("appId","46");
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://www.api-host.example/VivaApp/realenglish2021/feedback.php", params,
                feebackResposeListener, feedbackErrorListener);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, "feedback_tag");
    }
    @Override
    public void onBackPressed() {
        // Starts a new chapter screen rather than returning to an earlier one, then finishes this
        // screen.
        Intent intent = new Intent(this, ChapterActivity.class);
        startActivity(intent);
        finish();
    }

}
