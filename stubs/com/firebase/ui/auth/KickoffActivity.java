// Stand-in for FirebaseUI's sign-in screens (KickoffActivity and the provider screens behind it;
// com.firebaseui:firebase-ui-auth needs firebase-auth, which is not served here).
package com.firebase.ui.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.firebase.ui.auth.data.model.State;
import com.firebase.ui.auth.data.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Locale;
import java.util.UUID;

import app.common.Resource;
import linelogin.LineLogin;

/**
 * A plain sign-in screen: an email and a name, and a choice for each provider the sign-in Intent
 * lists. Each provider but LINE signs that user in through FirebaseAuth, takes the account's saved
 * profile (FirebaseUser.reload) and returns RESULT_OK with the IdpResponse; one email always gives
 * the same uid, as one account would. LINE takes a token
 * for the name from the LINE-login stand-in, posts it on LINE_LOGIN_RESULT for the app to sign in
 * with, and ends with the IdpResponse or the error the app answers on
 * LINE_LOGIN_RESULT_HANDLE_COMPLETE. Back, or an error, returns RESULT_CANCELED.
 */
public class KickoffActivity extends Activity {

    private EditText emailField;
    private EditText nameField;
    private Observer<Object> lineResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(AuthUI.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        emailField = new EditText(this);
        emailField.setHint("Email");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        nameField = new EditText(this);
        nameField.setHint("Name");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(emailField);
        layout.addView(nameField);
        for (String provider : getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS)) {
            Button choice = new Button(this);
            choice.setText("Sign in with " + label(provider));
            choice.setOnClickListener(v -> signIn(provider));
            layout.addView(choice);
        }
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        if (lineResult != null) {
            LiveEventBus.get("LINE_LOGIN_RESULT_HANDLE_COMPLETE").removeObserver(lineResult);
        }
        super.onDestroy();
    }

    private static String label(String provider) {
        switch (provider) {
            case "password":
                return "email";
            case "google.com":
                return "Google";
            case "facebook.com":
                return "Facebook";
            case "line.me":
                return "LINE";
            default:
                return provider;
        }
    }

    private void signIn(String provider) {
        String email = emailField.getText().toString().trim();
        String name = nameField.getText().toString().trim();
        if (provider.equals("line.me")) {
            signInWithLine(name);
            return;
        }
        if (!email.contains("@")) {
            emailField.setError("Enter an email address");
            return;
        }
        String uid = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes()).toString().replace("-", "");
        String token = "uid:" + uid + "&email=" + Uri.encode(email) + (name.isEmpty() ? "" : "&name=" + Uri.encode(name));
        // As the real service does, a known account signs in with its saved profile.
        FirebaseAuth.getInstance().signInWithCustomToken(token).addOnSuccessListener(this, result ->
                result.getUser().reload().addOnCompleteListener(this, reloaded -> {
                    // The complete listener runs even when reload fails, so the result is still
                    // RESULT_OK, with the name the token carried.
                    User user = new User.Builder(provider, email).setName(result.getUser().getDisplayName()).build();
                    setResult(RESULT_OK, new IdpResponse.Builder(user).build().toIntent());
                    finish();
                }));
    }

    private void signInWithLine(String name) {
        if (name.isEmpty()) {
            nameField.setError("Enter your LINE name");
            return;
        }
        if (lineResult == null) {
            lineResult = event -> {
                Resource<?> result = (Resource<?>) event;
                if (result.getState() == State.SUCCESS) {
                    setResult(RESULT_OK, ((IdpResponse) result.consumeData()).toIntent());
                } else {
                    setResult(RESULT_CANCELED, IdpResponse.from(result.consumeException()).toIntent());
                }
                finish();
            };
            LiveEventBus.get("LINE_LOGIN_RESULT_HANDLE_COMPLETE").observeForever(lineResult);
        }
        LiveEventBus.get("LINE_LOGIN_RESULT").post(LineLogin.accessToken(name));
    }
}
