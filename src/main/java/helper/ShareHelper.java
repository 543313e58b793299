/*
 * Builds a plain-text ACTION_SEND intent and opens it through a chooser titled with the app name.
 * The body is the share text, then a blank line, then the store details page for this package. One
 * shared instance is created eagerly, and it holds no state.
 */
package helper;

import android.app.Activity;
import android.content.Intent;

import com.dranotia.foreader.R;

/**
 * Shares the app: the system share sheet with a line about it and its store link.
 */
public class ShareHelper {

    /**
     * This instance is created when the class loads. The helper has no fields, so all callers can
     * share it.
     */
    private static final ShareHelper instance = new ShareHelper();

    public static ShareHelper getInstance() {
        return instance;
    }

    public void share(Activity activity) {
        // getPackageName makes the store link follow the application id of the running build
        // rather than a fixed id.
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject))
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text)
                        + "\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // Wrapping the intent in createChooser shows the picker every time, instead of going
        // straight to an app the user chose before.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
    }
}
