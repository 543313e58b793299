/*
 * Throttles clicks: onClick passes a click on to the subclass's onSafeClick only if at least 500
 * ms have gone by since the last click that passed, counted separately for each listener instance.
 */
package common;

import android.view.View;

/**
 * A click listener that ignores a click coming within 500 ms of the one before, so a double tap
 * acts once.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    /**
     * This starts at 0, so the very first click always passes.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        // The time is stamped only for clicks that pass. Taps 400 ms apart therefore let every
        // other one through: the tap at 0 passes, the one at 400 is dropped, and the one at 800
        // passes.
        lastClickTime = now;
        onSafeClick(v);
    }

    protected abstract void onSafeClick(View v);
}
