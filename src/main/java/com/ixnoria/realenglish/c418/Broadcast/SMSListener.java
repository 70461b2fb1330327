/*
 * Receives broadcasts, joins the bodies of an incoming SMS and passes the first 4 to 8 digit run
 * to the listener held in one static field. Binding replaces any earlier listener, and unbinding
 * makes later messages go unread.
 */
package com.ixnoria.realenglish.c418.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.ixnoria.realenglish.c418.Interfaces.Common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads incoming SMS and hands the OTP in them to the screen bound with bindListener (VerifyOTP).
 * The OTP is the first run of 4 to 8 digits in the message.
 */
public class SMSListener extends BroadcastReceiver {
    /**
     * The lookarounds skip digits inside longer numbers: in "ref 123456789 code 4321" the
     * nine-digit run never matches and "4321" is found.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");
    private static Common.OTPListener mListener;

    public static void bindListener(Common.OTPListener listener) {
        mListener = listener;
    }

    public static void unbindListener() {
        mListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, or no bound listener, end here before any message is read.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction()) || mListener == null) {
            return;
        }
        // A long SMS arrives in parts, so the bodies are joined before the search.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = OTP_PATTERN.matcher(body);
        if (matcher.find()) {
            mListener.onOTPReceived(matcher.group());
        }
    }
}
