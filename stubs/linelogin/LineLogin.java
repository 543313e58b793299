// Stand-in for LINE Login (the LINE app's sign-in and the access token it gives), which can't be had here.
package linelogin;

import android.net.Uri;

/**
 * Signs a LINE user in by name. The access token reads "line:&lt;URL-encoded name&gt;", so the
 * book-server stand-in can tell the LINE profile from it, as the app's server asks LINE for it.
 */
public final class LineLogin {

    private LineLogin() {
    }

    public static String accessToken(String name) {
        return "line:" + Uri.encode(name);
    }
}
