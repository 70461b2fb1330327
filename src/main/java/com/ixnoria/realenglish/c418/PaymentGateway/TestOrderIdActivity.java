/*
 * Creates a Razorpay order for a fixed amount when the screen opens, shows the returned amount in
 * rupees, and lets the user pay it through Razorpay Checkout. The order request is asynchronous:
 * its response listener stores the order id and rupee price in fields and only then reveals the
 * pay button. startPayment passes that order id and the displayed amount to Checkout, whose
 * outcome comes back through the PaymentResultListener callbacks. On success the payment id, order
 * id and price are posted to the place-order API, the user's order status is saved as paid, and
 * the confirmation screen opens.
 */
package com.ixnoria.realenglish.c418.PaymentGateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.HeaderRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order ID
 */
public class TestOrderIdActivity extends AppCompatActivity implements PaymentResultListener {
    UserModel userModel;
    double total;
    /**
     * Whole rupees as text, set from the order response and posted as order_total after a
     * successful payment.
     */
    String price;
    /**
     * Empty until the order response arrives; sent both to Checkout and to the place-order API.
     */
    String strOrderId = "";
    private String userId, strMail, strPhone;
    String type = "";
    private Button startpayment;
    private TextView orderamount;
    private Toolbar toolbar;

    /**
     * Volley Response Listener
     * print response to Console
     */
    private Response.Listener<JSONObject> loginReponseListener = response -> {
        Log.e("response", "========" + response);
        try {
            // response is json object, set variables from this object
            String id = response.getString("id");
            String am = response.getString("amount");
            String et = response.getString("entity");
            // The order's amount is in paisa: the screen shows and pays it in rupees.
            strOrderId = id;
            // Integer division: an amount of "200" paisa gives price "2", and a remainder such as
            // the 50 in "250" is dropped.
            price = String.valueOf(Integer.parseInt(am) / 100);
            orderamount.setText(price);
            // Revealed only here, once an order id exists for Checkout to use.
            startpayment.setVisibility(View.VISIBLE);

            Log.e("response", "========" + response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };
    private String TAG = " main";
    /**
     * Volley Error Listener
     * print error to Console
     */
    Response.ErrorListener loginErrorListener = error -> Log.d("response", error.toString());

    ///////////////////////////////Start Razorpay Payment////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        // Preloads Checkout resources ahead of the first startPayment call.
        Checkout.preload(getApplicationContext());
        userModel = new UserModel(this);
        userId = userModel.getUser_id();
        strMail = userModel.getUser_mail();
        strPhone = userModel.getMobile();
        type = userModel.getOrder_status();

        //volley request
        makeJsonLoginRequest();

        startpayment = findViewById(R.id.startpayment);
        orderamount = findViewById(R.id.orderamount);
        toolbar = findViewById(R.id.toolbar_order);
        toolbar.setOnClickListener(view -> onBackPressed());

        // The order request sent above completes later on the main thread, so this check sees only
        // the layout's initial text; the response listener shows the button once an amount is set.
        if (orderamount.getText().toString().equals(""))
            startpayment.setVisibility(View.GONE);
        else
            startpayment.setVisibility(View.VISIBLE);

        startpayment.setOnClickListener(view -> {
            // Stops payment when no amount is shown, since parsing an empty amount in startPayment
            // would throw.
            if (orderamount.getText().toString().equals(""))
                Toast.makeText(TestOrderIdActivity.this, "Amount is empty", Toast.LENGTH_LONG).show();
            else {
                startPayment();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Creates a Razorpay order through the orders API.
    private void makeJsonLoginRequest() {
        String url = "https://api.razorpay.com/v1/orders";
        final Map<String, String> mParams = new LinkedHashMap<>();
        // A fixed amount in paisa: 200 paisa is the 2 rupees the response listener later displays.
        mParams.put("amount", "200");
        mParams.put("currency", "INR");
        mParams.put("receipt", "45");
        mParams.put("payment_capture", "1");

        // HeaderRequest class helps to make a header request to api.
        HeaderRequest myReq = new HeaderRequest(Request.Method.POST, url, mParams,
                loginReponseListener, loginErrorListener);
        AppController.getInstance().addToRequestQueue(myReq, "header");
    }

    //Razorpay Payment Integration
    public void startPayment() {
        final Activity activity = this;
        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Real English Class 4");
            options.put("description", "App Payment");
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            // Ties the Checkout payment to the order created on open; empty if the order response
            // never arrived.
            options.put("order_id", strOrderId);
            options.put("currency", "INR");

            // Pass payment amount in paisa = amount * 100;

            total = (Double.parseDouble(orderamount.getText().toString()));
            total = total * 100;
            // With the displayed "2" this puts 200.0, matching the amount of the created order.
            options.put("amount", total);

            JSONObject preFill = new JSONObject();
            preFill.put("email", strMail);
            preFill.put("contact", strPhone);

            options.put("prefill", preFill);

            // Checkout reports the result to this activity through onPaymentSuccess or
            // onPaymentError, because it implements PaymentResultListener.
            co.open(activity, options);
        } catch (Exception e) {
            // Any failure while building the options, including an amount that cannot be parsed,
            // ends here with a toast and no checkout.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

    /**
     * Razorpay Payment Error Response
     *
     * @param errorcode error code
     * @param response  error response
     */

    @Override
    public void onPaymentError(int errorcode, String response) {
        // Only logs and toasts; the order id and saved status are left unchanged, so the user can
        // pay again from this screen.
        Log.e(TAG, "error code " + String.valueOf(errorcode) + " -- Payment failed " + response.toString());
        try {
            Toast.makeText(this, "Payment error please try again", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OnPaymentError", "Exception in onPaymentError", e);
        }
    }

    /**
     * Razorpay Payment Success Response
     *
     * @param paymentData success response
     */

    @Override
    public void onPaymentSuccess(String paymentData) {

        // The place-order request is only queued: the status is saved and the confirmation screen
        // opened without waiting for its reply.
        type = "paid";
        callPlaceOrderApi(paymentData.toString());
        userModel.setOrder_status(type);

        Intent i = new Intent(TestOrderIdActivity.this, ConfirmOrderActivity.class);
        i.putExtra("paymentId", paymentData.toString());
        startActivity(i);
    }

    /**
     * The orderId parameter carries the Razorpay payment id and is sent as txnId, while orderid
     * comes from strOrderId.
     */
    private void callPlaceOrderApi(final String orderId) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://orders.learning-portal.example/order", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // res is compared as the string "true"; any other value shows a generic toast, and
                // a missing field throws JSONException into the catch below.
                if (jsonObject.getString("res").equals("true")) {
                    Toast.makeText(TestOrderIdActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TestOrderIdActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(TestOrderIdActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            String msg = error.getMessage();
            Toast.makeText(TestOrderIdActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads these form fields when it builds the POST body, so the field values
                // are taken at send time.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("paymode", "RAZORPAY");
                map.put("orderid", strOrderId);
                map.put("txnId", orderId);
                map.put("orderstatus", "paid");
                map.put("order_total", price);
                map.put("pay_appId", "46");
                map.put("status", "active");
                map.put("pay_type", "android");
                return map;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "place_order");
    }
}
