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

import com.firebase.ui.auth.data.model.User;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;
import java.util.UUID;

/**
 * A plain sign-in screen: it takes an email and a name, signs that user in through FirebaseAuth
 * and returns RESULT_OK with the IdpResponse. Back returns RESULT_CANCELED. One email always gives
 * the same uid, as one account would.
 */
public class KickoffActivity extends Activity {

    private EditText emailField;
    private EditText nameField;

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
        Button signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(v -> signIn());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(emailField);
        layout.addView(nameField);
        layout.addView(signInButton);
        setContentView(layout);
    }

    private void signIn() {
        String email = emailField.getText().toString().trim();
        String name = nameField.getText().toString().trim();
        if (!email.contains("@")) {
            emailField.setError("Enter an email address");
            return;
        }
        String uid = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes()).toString().replace("-", "");
        String token = "uid:" + uid + "&email=" + Uri.encode(email) + (name.isEmpty() ? "" : "&name=" + Uri.encode(name));
        FirebaseAuth.getInstance().signInWithCustomToken(token).addOnSuccessListener(this, result -> {
            User user = new User.Builder("password", email).setName(name).build();
            setResult(RESULT_OK, new IdpResponse.Builder(user).build().toIntent());
            finish();
        });
    }
}
