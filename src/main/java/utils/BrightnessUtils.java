/*
 * Reads the system brightness settings and overrides the brightness of one activity's window only.
 * It converts the 0-255 scale to the window's 0-1 fraction, and it never writes the system
 * setting.
 */
package utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of an activity's window, on the system's 0-255 scale.
 */
public class BrightnessUtils {

    public static boolean isAutoBrightness(Activity activity) {
        // If the mode setting is missing it reads as manual, so the answer is false.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * The system's brightness setting.
     */
    public static int getScreenBrightness(Activity activity) {
        // 125 is returned when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * A negative value (no brightness chosen) leaves the window on the system brightness.
     */
    public static void setBrightness(Activity activity, int brightness) {
        // The 0-255 value maps to a fraction: 128 gives about 0.502 and 255 gives 1.0. -1 gives
        // about -0.004, which is below 0, and the window takes that as no override.
        setWindowBrightness(activity, brightness / 255f);
    }

    /**
     * The window follows the system brightness again.
     */
    public static void setAutoBrightness(Activity activity) {
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private static void setWindowBrightness(Activity activity, float value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value;
        // Changing the params object alone does not apply anything; setAttributes pushes the
        // change to the window.
        activity.getWindow().setAttributes(lp);
    }
}
