/*
 * Adds one more sign-in provider to FirebaseUI's list, built with the provider id that the
 * constructor hands to the builder.
 */
package provider;

import com.firebase.ui.auth.AuthUI;

/**
 * The LINE sign-in offered beside FirebaseUI's providers. A LINE token reaches LoginActivity
 * through LINE_LOGIN_RESULT and is turned into a Firebase sign-in there.
 */
public class IdpBuilder extends AuthUI.IdpConfig.Builder {

    public IdpBuilder() {
        super("line.me");
    }
}
