/*
 * Counts down a duration given in minutes and, once a second, formats the time left as two-digit
 * minutes and seconds for two optional listeners. startTiming cancels any running countdown first,
 * so only one runs per instance. When the countdown ends, the status listener is told it completed
 * and the change listener is dropped, so setTimeListener must be called again before the next run
 * if per-second updates are still wanted.
 */
package com.ralvatro.tableoffice.model;

import android.os.CountDownTimer;

/**
 * 倒计时，按分钟计
 */
public class BleActivationTimer {
    private CountDownTimer downTimer;
    private OnTimeChangeListener onTimeChangeListener;
    private OnTimeStatusListener onTimeStatusListener;

    public interface OnTimeChangeListener {
        void onTimeChange(String time);
    }

    public interface OnTimeStatusListener {
        void onTiming(String time);

        void onTimingCompleted();
    }

    public BleActivationTimer(OnTimeStatusListener onTimeStatusListener) {
        this.onTimeStatusListener = onTimeStatusListener;
    }

    public void startTiming(float minutes) {
        stop();
        // The duration is cast to int milliseconds: 1.5 minutes gives 90000 ms, ticking every 1000
        // ms.
        downTimer = new CountDownTimer((int) (minutes * 60 * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long minute = 0;
                long second;
                // Example: 125000 ms left gives minute 2 and second 5, shown as "02：05". 45000 ms
                // left takes the else branch with minute 0 and gives "00：45". Values of 10 or more
                // are not padded.
                if (millisUntilFinished / 1000 >= 60) {
                    minute = (long) Math.floor(millisUntilFinished / 60000);
                    second = millisUntilFinished / 1000 % 60;
                } else {
                    second = millisUntilFinished / 1000;
                }
                // The separator is a full-width colon, not an ASCII one.
                String currentTime = (minute < 10 ? "0" + minute : minute) +
                        "：" + (second < 10 ? "0" + second : second);
                if (null != onTimeChangeListener) {
                    onTimeChangeListener.onTimeChange(currentTime);
                }
                if (null != onTimeStatusListener) {
                    onTimeStatusListener.onTiming(currentTime);
                }
            }

            @Override
            public void onFinish() {
                // The countdown has already ended, so stop() here only clears the reference,
                // letting a later startTiming begin fresh.
                stop();
                if (null != onTimeStatusListener) {
                    onTimeStatusListener.onTimingCompleted();
                }
                unbindTimeChangeListener();
            }
        }.start();
    }

    public void stop() {
        if (null != downTimer) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    public void setTimeListener(OnTimeChangeListener listener) {
        onTimeChangeListener = listener;
    }

    public OnTimeChangeListener getOnTimeChangeListener() {
        return onTimeChangeListener;
    }

    public void unbindTimeChangeListener() {
        onTimeChangeListener = null;
    }
}
