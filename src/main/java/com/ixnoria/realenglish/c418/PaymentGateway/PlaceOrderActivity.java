/*
 * Runs the in-app purchase: it fetches the price from the server, lets the user replace it with a
 * coupon price, creates a Razorpay order, opens Razorpay Checkout and reports the outcome back to
 * the server. Control runs onCreate → getOrderAmount → responseData, which reveals the pay button.
 * The button then leads to orderIdRequest → loginReponseListener → startPayment → Checkout, which
 * calls onPaymentSuccess or onPaymentError. The orderamount TextView is the shared amount: order
 * creation, the checkout amount and both server reports read its text, so a coupon changes all of
 * them.
 */
package com.ixnoria.realenglish.c418.PaymentGateway;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.HeaderRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PaymentResultWithDataListener makes Checkout deliver its result to onPaymentSuccess
 * and onPaymentError on this activity.
 */
public class PlaceOrderActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    private TextView orderamount;
    private Button startpayment;
    String type = "";
    private String TAG = " main";
    private String strPhone, strMail;
    private String userId;
    String price = "";
    private Toolbar toolbar;
    /**
     * Filled by loginReponseListener from the created order, and must be non-empty before
     * startPayment passes it to Checkout.
     */
    String strOrderId = "";
    private TextView relativeLayoutCoupon;
    UserModel userModel;
    /**
     * Amount in paise as a double, recomputed from the displayed text in startPayment.
     */
    double total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        // Checkout.preload loads Razorpay's resources ahead of time, so opening Checkout later is
        // faster.
        Checkout.preload(getApplicationContext());
        if (CheckNetConnectivity()) {
            // The request is queued before the views and userModel are assigned, but Volley
            // delivers the reply on the main thread after onCreate returns, so responseData finds
            // them set.
            getOrderAmount();
        } else {
            new AlertDialog.Builder(PlaceOrderActivity.this)
                    .setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.txt_ok, null).show();
        }

        userModel = new UserModel(this);

        userId = userModel.getUser_id();
        strMail = userModel.getUser_mail();
        strPhone = userModel.getMobile();
        type = userModel.getOrder_status();
        startpayment = findViewById(R.id.startpayment);
        orderamount = findViewById(R.id.orderamount);
        toolbar = findViewById(R.id.toolbar_order);
        relativeLayoutCoupon = findViewById(R.id.layoutCoupon);
        relativeLayoutCoupon.setEnabled(true);

        // Hidden until responseData shows a price, so no order can be created before the server
        // amount arrives.
        startpayment.setVisibility(View.GONE);

        toolbar.setOnClickListener(view -> {
            onBackPressed();
        });
        relativeLayoutCoupon.setOnClickListener(view -> {
            // A fresh dialog is built on every tap, so a previous coupon entry is not kept.
            final Dialog dialog = new Dialog(PlaceOrderActivity.this);
            dialog.setContentView(R.layout.dialogcoupon);
            Button buttonSend = (Button) dialog.findViewById(R.id.btn_apply_coupon);
            Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
            EditText student_Id = (EditText) dialog.findViewById(R.id.edit_coupon);
            TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            buttonSend.setOnClickListener(view1 -> {


                // Only an exactly empty field is rejected; whitespace-only codes still go to the
                // server.
                if (student_Id.getText().toString().equals("")) {
                    txt_message.setVisibility(View.VISIBLE);
                    txt_message.setText("coupon field is empty");
                } else {
                    // The dialog closes before the request, so txt_message is only ever seen for
                    // the empty-field case.
                    dialog.dismiss();
                    txt_message.setVisibility(View.GONE);

                    if (CheckNetConnectivity()) {
                        apiCouponAmount(student_Id.getText().toString());
                    } else {
                        new AlertDialog.Builder(PlaceOrderActivity.this)
                                .setMessage(R.string.no_internet_connection)
                                .setPositiveButton(R.string.txt_ok, null).show();
                    }
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        });

        startpayment.setOnClickListener(view -> {


            // Fallback guard, since the button only appears after a price has been set.
            if (orderamount.getText().toString().equals("")) {
                Toast.makeText(PlaceOrderActivity.this, "Amount is empty", Toast.LENGTH_LONG).show();

            } else {
                if (CheckNetConnectivity()) {
                    orderIdRequest(orderamount.getText().toString());
                } else {
                    new AlertDialog.Builder(PlaceOrderActivity.this)
                            .setMessage(R.string.no_internet_connection)
                            .setPositiveButton(R.string.txt_ok, null).show();
                }
            }
        });
    }

    private void apiCouponAmount(String couponCode) {
        // Uri.encode escapes the code so spaces or '&' cannot break the query, e.g. "A B&C"
        // becomes "A%20B%26C".
        String couponUrl = "https://api.learning-portal.example/coupon-code?appid=46&coupon=" + Uri.encode(couponCode);
        JsonObjectRequest JsonRequest = new JsonObjectRequest(Request.Method.GET, couponUrl, null,
                response -> {
                    Log.e("response====", "" + response);
                    responseCouponData(response);
                },
                error -> {
                    Log.d("Msg", error.toString());
                    // Only timeouts that have no network response show a toast; every other
                    // failure is just logged.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(PlaceOrderActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        AppController.getInstance().addToRequestQueue(JsonRequest, "coupon");
    }

    void responseCouponData(JSONObject response) {
        try {
            // "res" is compared as the string "true"; a reply without it throws JSONException,
            // which is only logged.
            if (response.getString("res").equals("true")) {
                Log.e("response====", "" + response);
                JSONObject object = response.getJSONObject("data");
                String payableAmount = object.getString("payable-amount");
                // The coupon price replaces the shown amount, which every later step reads;
                // disabling the view lets one coupon apply per screen.
                orderamount.setText(payableAmount);
                relativeLayoutCoupon.setText(R.string.coupon_congratulation);
                relativeLayoutCoupon.setEnabled(false);

            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private boolean CheckNetConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // true only when an active network exists and reports connected; with no network at all
        // the info is null.
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }

    private void getOrderAmount() {
        String claimsURL = "https://api.learning-portal.example/price?appid=46";
        JsonObjectRequest JsonRequest = new JsonObjectRequest(Request.Method.GET, claimsURL, null,
                response -> {
                    Log.e("response====", "" + response);
                    responseData(response);
                },
                error -> {
                    Log.d("Msg", error.toString());
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(PlaceOrderActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        AppController.getInstance().addToRequestQueue(JsonRequest, "price");
    }

    void responseData(JSONObject response) {
        try {
            if (response.getString("res").equals("true")) {
                Log.e("response====", "" + response);
                JSONObject object = response.getJSONObject("data");
                // The id value is not kept, but getString throws when it is missing, so such a
                // reply never shows the price or the pay button.
                object.getString("id");
                price = object.getString("price");
                orderamount.setText(price);
                // The pay button appears only once a server price is on screen.
                startpayment.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void orderIdRequest(String allPriceTotal) {

        // LinkedHashMap keeps the parameters in insertion order; with a price of "499" the amount
        // sent is "49900".
        Map<String, String> params = new LinkedHashMap<>();
        // amount is sent in the smallest currency unit
        params.put("amount", allPriceTotal.concat("00"));
        params.put("currency", "INR");
        // The receipt joins the user id and the fixed app code with '|', e.g. user "17" gives
        // "17|46".
        params.put("receipt", userId + "|46");
        params.put("payment_capture", "1");
        // A successful reply goes to loginReponseListener; failures reach only loginErrorListener.
        AppController.getInstance().addToRequestQueue(new HeaderRequest(Request.Method.POST, "https://api.razorpay.com/v1/orders", params, loginReponseListener, loginErrorListener), "header");
    }

    private Response.Listener<JSONObject> loginReponseListener = response -> {
        try {
            // A reply without "id" is ignored silently and no payment starts.
            if (response.has("id")) {
                strOrderId = response.getString("id");
                if (strOrderId.isEmpty()) {
                    Toast.makeText(PlaceOrderActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                } else {

                    // Connectivity is checked again because time has passed since the button tap.
                    if (CheckNetConnectivity()) {
                        startPayment();
                    } else {
                        new AlertDialog.Builder(PlaceOrderActivity.this)
                                .setMessage(R.string.no_internet_connection)
                                .setPositiveButton(R.string.txt_ok, null).show();
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    };


    /**
     * Order-creation errors are only logged; the user sees no message and can tap pay again.
     */
    Response.ErrorListener loginErrorListener = error -> Log.d("response", error.toString());


    public void startPayment() {
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Real English (Class 4)");
            options.put("description", "App Payment");
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            // order_id binds this checkout to the order created in orderIdRequest.
            options.put("order_id", strOrderId);
            options.put("currency", "INR");
            total = Double.parseDouble(orderamount.getText().toString());
            // The amount is recomputed from the displayed text: "499" → 499.0 × 100 → 49900.0;
            // non-numeric text throws, and the catch below shows it as a toast.
            total = total * 100;

            options.put("amount", total);

            JSONObject preFill = new JSONObject();
            preFill.put("email", strMail);
            preFill.put("contact", strPhone);

            options.put("prefill", preFill);

            // Checkout opens its own screen and reports back through the listener callbacks below.
            co.open(PlaceOrderActivity.this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // s is the payment id from Checkout and paymentData carries the order id; both are sent to
        // the server.
        String orderid = paymentData.getOrderId();
        type = "paid";
        if (CheckNetConnectivity()) {
            callPlaceOrderApi(s.toString(), orderid);
        } else {
            new AlertDialog.Builder(PlaceOrderActivity.this)
                    .setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.txt_ok, null).show();
        }
        // The paid status and order id are saved locally, and the confirm screen opens, even when
        // the server report was skipped for lack of network.
        userModel.setOrder_status(type);
        userModel.setTransaction_id(orderid);
        Intent intent = new Intent(PlaceOrderActivity.this, ConfirmOrderActivity.class);
        // ConfirmOrderActivity reads this extra to display the payment id.
        intent.putExtra("paymentId", s);
        startActivity(intent);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Log.e(TAG, "error code " + String.valueOf(i) + " -- Payment failed " + s.toString());

        if (CheckNetConnectivity()) {
            // s is the failure description from Checkout, sent to the server as the "error" value.
            errorApi(s.toString());
        } else {
            new AlertDialog.Builder(PlaceOrderActivity.this)
                    .setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.txt_ok, null).show();
        }
    }

    private void callPlaceOrderApi(final String payId, final String orderId) {
        StringRequest strr = new StringRequest(Request.Method.POST,
                "https://api.learning-portal.example/order",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("res").equals("true")) {
                            Toast.makeText(PlaceOrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PlaceOrderActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PlaceOrderActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(PlaceOrderActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()) {

            @Override
            protected Map<String, String> getParams() {
                // Built from the stored user id, the ids passed in and the amount currently shown.
                Map<String, String> params = new HashMap<>();
                params.put("userid", userId);
                params.put("paymode", "RAZORPAY");
                params.put("orderid", orderId);
                params.put("txnId", payId);
                params.put("orderstatus", "paid");
                // The total is sent in rupees as displayed, not in paise like the order request.
                params.put("order_total", orderamount.getText().toString());
                params.put("pay_appId", "46");
                params.put("status", "active");
                params.put("pay_type", "android");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strr, "place_order");


    }


    private void errorApi(final String errorId) {
        StringRequest strr = new StringRequest(Request.Method.POST,
                "https://api.learning-portal.example/order-error",
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("res").equals("true")) {
                            Toast.makeText(PlaceOrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PlaceOrderActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> error.getMessage()) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userId);
                params.put("paymode", "RAZORPAY");
                params.put("error", errorId);
                // Reported as "unpaid", mirroring the "paid" value sent by callPlaceOrderApi.
                params.put("orderstatus", "unpaid");
                params.put("order_total", orderamount.getText().toString());
                params.put("pay_appId", "46");
                params.put("status", "active");
                params.put("pay_type", "android");
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(strr, "order_error");


    }
}
