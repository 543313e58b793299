/*
 * Static helpers that read app-wide state through the application context held by
 * HippoApplication. The network and activity checks answer false for missing pieces rather than
 * throwing.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranotia.foreader.HippoApplication;

/**
 * App-wide helpers: the application context, network state, whether an activity is still live,
 * and the install time that identifies this install to the server.
 */
public class ActivityUtils {

    public static Context getContext() {
        return HippoApplication.getContext();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both count as offline, and a network that
        // exists but is not connected also reads false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isActive(Activity activity) {
        // Null counts as not active, and so does an activity that is finishing or already
        // destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The time (ms) the app was first installed, or 0 when the package cannot be read.
     */
    public static long getFirstInstallTime() {
        Context context = getContext();
        try {
            // Flags 0 asks for no extra package details; firstInstallTime is in milliseconds since
            // the epoch.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
