/*
 * Shows short toasts through the application context, so no activity is needed.
 */
package util;

import android.widget.Toast;

import com.dranotia.foreader.HippoApplication;

/**
 * Shows a short toast from the application context.
 */
public class ToastUtil {

    public static void show(String msg) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(HippoApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }
}
