/*
 * Walks the purchase flow against the stub server, reading its recorded orders, payments,
 * payment_errors and users back through stubState(). placeOrderScreen is the shared way in: locked
 * chapter 7's dialog leads to PlaceOrderActivity, and the helper waits for the pay button, which
 * shows once the price has loaded. Checkout.succeedNextPayment makes the next checkout answer
 * paid; without it, each payment ends unpaid. Every outcome is checked where it lands: the
 * server's records, the stored UserModel, and what the screens show or start.
 */
package com.ixnoria.realenglish.c418.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.PaymentGateway.ConfirmOrderActivity;
import com.ixnoria.realenglish.c418.PaymentGateway.PlaceOrderActivity;
import com.ixnoria.realenglish.c418.PaymentGateway.TestOrderIdActivity;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.SectionActivity;
import com.razorpay.Checkout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Buying the full course: from a locked chapter's payment dialog to the order screen, the coupon,
 * the order at the payment service and the checkout stand-in's answer (unpaid unless the test says
 * otherwise), and the debug order screen.
 */
public class PaymentTest extends AppTest {

    /** Taps locked chapter 7 and the payment dialog's button; the order screen, its price loaded. */
    public static PlaceOrderActivity placeOrderScreen(ChapterActivity chapters) {
        // Position 6 is chapter 7, the first one an unpaid user cannot open, so the tap shows the
        // payment dialog instead of starting a section.
        tap(chapters.findViewById(R.id.chapter_list), 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button must both close the dialog and start the order screen.
        dialog.findViewById(R.id.btn_click_here).performClick();
        assertFalse(dialog.isShowing());
        PlaceOrderActivity order = follow(PlaceOrderActivity.class);
        // The pay button showing marks the end of the price load; before that the amount is empty,
        // as the offline test shows.
        await(() -> order.findViewById(R.id.startpayment).isShown());
        return order;
    }

    /**
     * Opens the coupon dialog from layoutCoupon, types the code and taps apply. The dialog is
     * returned so callers can check whether it stayed open, as it does for an empty field.
     */
    static Dialog applyCoupon(PlaceOrderActivity order, String code) {
        order.findViewById(R.id.layoutCoupon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_coupon)).setText(code);
        dialog.findViewById(R.id.btn_apply_coupon).performClick();
        return dialog;
    }

    static String amount(PlaceOrderActivity order) {
        return ((TextView) order.findViewById(R.id.orderamount)).getText().toString();
    }

    static JSONArray recorded(String what) throws Exception {
        return stubState().getJSONArray(what);
    }

    static JSONObject awaitOne(String what) {
        return await(() -> {
            try {
                // Gives null until exactly one record is present, so the wait settles on that
                // single record; a failed read of the state becomes an AssertionError instead of
                // being retried.
                JSONArray list = recorded(what);
                return list.length() == 1 ? list.getJSONObject(0) : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void placeOrderWithACouponOpensTheCheckout() throws Exception {
        PlaceOrderActivity order = placeOrderScreen(signIn());
        // The unpaid price, 199, comes from the server.
        assertEquals("199", amount(order));

        applyCoupon(order, "WELCOME100");
        // The coupon brings the shown amount from 199 to 99; the coupon link is then disabled and
        // shows the congratulation text.
        await(() -> amount(order).equals("99"));
        TextView couponLink = order.findViewById(R.id.layoutCoupon);
        assertFalse(couponLink.isEnabled());
        assertEquals(order.getString(R.string.coupon_congratulation), couponLink.getText().toString());

        order.findViewById(R.id.startpayment).performClick();
        // The order holds the amount in hundredths of the shown price, so 99 becomes 9900; the
        // receipt starts with the user id 101 that the payment_errors record also carries.
        JSONObject created = awaitOne("orders");
        assertEquals(9900, created.getInt("amount"));
        assertEquals("101|46", created.getString("receipt"));
        assertEquals(order.getString(R.string.razorpay_key_id), created.getString("key_id"));
        // The checkout stand-in was opened with that order and answered (unpaid).
        awaitOne("payment_errors");
    }

    @Test
    public void couponDialogEmptyFieldAndUnknownCode() throws Exception {
        PlaceOrderActivity order = placeOrderScreen(signIn());

        // An empty code is caught inside the dialog: it stays open with an inline message and no
        // toast.
        Dialog dialog = applyCoupon(order, "");
        TextView message = dialog.findViewById(R.id.txt_message);
        assertTrue(dialog.isShowing());
        assertTrue(message.isShown());
        assertEquals("coupon field is empty", message.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        // An unknown code closes the dialog and the server's refusal arrives as a toast, while the
        // price and the link stay as they were.
        dialog = applyCoupon(order, "NOSUCHCODE");
        assertFalse(dialog.isShowing());
        await(() -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount()); // the empty field sent nothing
        assertEquals("199", amount(order));
        assertTrue(order.findViewById(R.id.layoutCoupon).isEnabled());
    }

    @Test
    public void unpaidPaymentIsRecordedAndChaptersStayLocked() throws Exception {
        ChapterActivity chapters = signIn();
        PlaceOrderActivity order = placeOrderScreen(chapters);
        order.findViewById(R.id.startpayment).performClick();

        // With no paid answer set, the checkout ends unpaid. The screen records a payment_errors
        // entry with the user id, the status and the 199 total, then shows the failure toast.
        JSONObject error = awaitOne("payment_errors");
        assertEquals("101", error.getString("userid"));
        assertEquals("unpaid", error.getString("orderstatus"));
        assertEquals("199", error.getString("order_total"));
        await(() -> "Payment failed. Please try again".equals(ShadowToast.getTextOfLatestToast()));

        // Nothing is unlocked: the stored and server statuses stay unpaid, no payment is recorded
        // and no activity is started.
        assertEquals("unpaid", new UserModel(order).getOrder_status());
        assertEquals("unpaid", stubState().getJSONArray("users").getJSONObject(0).getString("order_status"));
        assertEquals(0, recorded("payments").length());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Back on the chapter screen, chapter 7 still asks for payment.
        order.finish();
        // Tapping chapter 7 again shows the payment dialog's button and starts nothing.
        tap(chapters.findViewById(R.id.chapter_list), 6);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_click_here).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paidPaymentUnlocksEveryChapter() throws Exception {
        ChapterActivity unpaid = signIn();
        // The crown shows only for paid users, so it starts hidden.
        assertEquals(View.GONE, unpaid.findViewById(R.id.crown_image).getVisibility());
        PlaceOrderActivity order = placeOrderScreen(unpaid);
        // The payment id given here must reach both the payment record and the confirmation
        // screen.
        Checkout.succeedNextPayment("pay_TEST0000000001");
        order.findViewById(R.id.startpayment).performClick();

        // A paid answer starts ConfirmOrderActivity and records a payment tied to the created
        // order's id; the user, the order and the stored status all become paid.
        ConfirmOrderActivity confirm = follow(ConfirmOrderActivity.class);
        JSONObject payment = awaitOne("payments");
        await(() -> "Payment successful. All chapters are unlocked".equals(ShadowToast.getTextOfLatestToast()));
        String orderId = recorded("orders").getJSONObject(0).getString("id");
        assertEquals("pay_TEST0000000001", payment.getString("txnId"));
        assertEquals(orderId, payment.getString("orderid"));
        assertEquals("paid", payment.getString("orderstatus"));
        assertEquals("paid", stubState().getJSONArray("users").getJSONObject(0).getString("order_status"));
        assertEquals("paid", recorded("orders").getJSONObject(0).getString("status"));
        assertEquals("paid", new UserModel(order).getOrder_status());
        assertEquals("pay_TEST0000000001", ((TextView) confirm.findViewById(R.id.textOrder)).getText().toString());

        confirm.findViewById(R.id.buttonReading).performClick();
        ChapterActivity chapters = follow(ChapterActivity.class);
        // The reading button returns to the chapters, where the crown inside nav_view is now
        // visible.
        assertEquals(View.VISIBLE, chapters.findViewById(R.id.nav_view).findViewById(R.id.crown_image).getVisibility());
        // Every position from 0 to 7 now starts SectionActivity with ChapterId equal to position
        // plus one, so chapters 7 and 8 open like the rest.
        for (int position = 0; position < 8; position++) {
            tap(chapters.findViewById(R.id.chapter_list), position);
            Intent section = awaitStarted();
            assertEquals(SectionActivity.class.getName(), section.getComponent().getClassName());
            assertEquals(String.valueOf(position + 1), section.getStringExtra("ChapterId"));
        }
    }

    @Test
    public void offlineOrderScreenSendsNothing() throws Exception {
        PlaceOrderActivity order = placeOrderScreen(signIn());
        // Offline after the price has loaded, the pay button and the coupon both report no
        // internet, the coupon dialog closes at once, and no order is created.
        offline();

        order.findViewById(R.id.startpayment).performClick();
        assertNoInternet();
        assertFalse(applyCoupon(order, "WELCOME100").isShowing());
        assertNoInternet();
        assertEquals("199", amount(order));
        assertEquals(0, recorded("orders").length());

        // A screen opened offline never loads its price, so its amount stays empty.
        PlaceOrderActivity offline = open(PlaceOrderActivity.class);
        assertNoInternet();
        assertEquals("", amount(offline));
    }

    @Test
    public void testOrderScreenPaysTheOrderItCreatedAndRecordsItsTotal() throws Exception {
        signIn();
        // The debug screen creates its own order on opening: amount 200, shown as 2 by the same
        // hundredths rule, with its own receipt and the same key id.
        TestOrderIdActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), TestOrderIdActivity.class));
        JSONObject created = awaitOne("orders");
        assertEquals(200, created.getInt("amount"));
        assertEquals("45", created.getString("receipt"));
        assertEquals(screen.getString(R.string.razorpay_key_id), created.getString("key_id"));
        await(() -> screen.findViewById(R.id.startpayment).isShown());
        assertEquals("2", ((TextView) screen.findViewById(R.id.orderamount)).getText().toString());

        Checkout.succeedNextPayment("pay_TEST0000000002");
        screen.findViewById(R.id.startpayment).performClick();
        follow(ConfirmOrderActivity.class);
        JSONObject payment = awaitOne("payments");
        // Its payment record carries the order it created and its own total, 2, not the course
        // price.
        assertEquals(List.of("pay_TEST0000000002", created.getString("id"), "2"),
                List.of(payment.getString("txnId"), payment.getString("orderid"), payment.getString("order_total")));
        await(() -> "Payment successful. All chapters are unlocked".equals(ShadowToast.getTextOfLatestToast()));

        serverAnswers(null); // the next payment's order record fails
        Checkout.succeedNextPayment("pay_TEST0000000003");
        screen.findViewById(R.id.startpayment).performClick();
        // The checkout still succeeds, but the failed record ends in the generic error toast.
        await(() -> screen.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }
}
