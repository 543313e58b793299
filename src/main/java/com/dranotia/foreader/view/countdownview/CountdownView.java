/*
 * Text view that counts down to a stored end time. start cancels any old timer, records the end
 * time and runs a one-second CountDownTimer whose ticks and finish update the text; finishing also
 * clears endTime and calls the listener. Detaching cancels the timer but keeps endTime, so a later
 * attach restarts with whatever time remains.
 */
package com.dranotia.foreader.view.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as HH:MM:SS, counting down each second, and tells the listener when it ends.
 */
public class CountdownView extends AppCompatTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private CountDownTimer timer;
    private long endTime;
    private OnCountdownEndListener endListener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /**
     * Starts counting down from millis, replacing any running countdown.
     */
    public void start(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        // Wall-clock end time, so the remaining time can be rebuilt after a detach.
        endTime = System.currentTimeMillis() + millis;
        show(millis);
        // Ticks need not land on whole seconds; show rounds down, so 2999 ms left reads 00:00:02.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Zeroing endTime stops a later attach from restarting a countdown that has
                // already ended.
                endTime = 0;
                show(0);
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            }
        }.start();
    }

    private void show(long millis) {
        long seconds = millis / 1000;
        // Hours are not wrapped: 90061000 ms is 90061 s and shows 25:01:01.
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /**
     * A countdown stopped while detached goes on from the time still left (and ends at once if
     * that ran out meanwhile).
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null && endTime > 0) {
            start(Math.max(0, endTime - System.currentTimeMillis()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
