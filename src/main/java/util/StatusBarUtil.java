/*
 * Sets up an activity's window so it paints its own status bar colour, or lets the content draw
 * under the bar. setColor calls init itself, so callers need not call it first.
 */
package util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity's window.
 */
public class StatusBarUtil {

    /**
     * Lets the window draw the status bar background, so that setColor takes effect.
     */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would keep the system's own scrim and hide setStatusBarColor.
        // Clearing it and asking the window to draw bar backgrounds lets the colour show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setColor(Activity activity, int color) {
        init(activity);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Lays the content out under the status bar.
     */
    public static void setTranslucent(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_STABLE keeps the reported insets the same whether or not the bar is shown; the
        // bar's colour is left as it was.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
