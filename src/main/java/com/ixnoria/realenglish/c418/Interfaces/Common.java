/*
 * Holds callback interfaces; OTPListener is what SMSListener calls with each matched code.
 */
package com.ixnoria.realenglish.c418.Interfaces;

/**
 * Callbacks shared across screens.
 */
public interface Common {

    /**
     * Told the OTP digits found in an incoming SMS.
     */
    interface OTPListener {
        void onOTPReceived(String otp);
    }
}
