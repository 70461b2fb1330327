/*
 * Shares one lazily created instance that owns at most one CountDownTimer. startTimer always
 * cancels the current timer before creating and starting a new one that forwards ticks and the
 * finish to the given callback; cancel stops it and clears the reference.
 */
package com.ixnoria.realenglish.c418.Utils;

import android.os.CountDownTimer;

/**
 * One countdown for the whole app. Starting a new one cancels the one running, so only the screen
 * that started last gets ticks.
 */
public class Clock {
    private static Clock mInstance;
    private CountDownTimer countDownTimer;

    private Clock() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized Clock getInstance() {
        if (mInstance == null) {
            mInstance = new Clock();
        }
        return mInstance;
    }

    /**
     * Counts millis down, calling onTick every interval with the time left, then onFinish.
     */
    public void startTimer(long millis, long interval, final OnTimerCount onTimerCount) {
        // Without this, an earlier timer would keep calling its own callback alongside the new
        // one.
        cancel();
        countDownTimer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimerCount.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onTimerCount.onFinish();
            }
        }.start();
    }

    /**
     * Stops the running countdown, if any; it then calls nothing more.
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Cleared so a second cancel does nothing.
            countDownTimer = null;
        }
    }

    public interface OnTimerCount {
        void onTick(long millisLeft);

        void onFinish();
    }
}
