/*
 * Shows the payment id handed over in the "paymentId" extra after a successful purchase, then
 * routes the user on to ChapterActivity by either the button or the back action.
 */
package com.ixnoria.realenglish.c418.PaymentGateway;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;

public class ConfirmOrderActivity extends AppCompatActivity {
    private String strPaymentId;
    private TextView txtOrderId;
    private Button btnContinue;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        // Without the extra, getStringExtra returns null and the TextView shows empty text.
        strPaymentId = getIntent().getStringExtra("paymentId");
        txtOrderId = findViewById(R.id.textOrder);
        btnContinue = findViewById(R.id.buttonReading);
        toolbar=findViewById(R.id.toolbar_abt);
        txtOrderId.setText(strPaymentId);

        // Continue starts ChapterActivity without finishing this screen, so it stays on the back
        // stack; only the back path finishes it.
        btnContinue.setOnClickListener(v -> {
            startActivity(new Intent(ConfirmOrderActivity.this, ChapterActivity.class));
        });

        // A tap anywhere on the toolbar takes the same route as the system back action.
        toolbar.setOnClickListener(view -> {
            onBackPressed();

        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: back opens ChapterActivity and finishes this screen
        // instead of returning to the payment screen.
        startActivity(new Intent(ConfirmOrderActivity.this, ChapterActivity.class));
        finish();
    }
}
