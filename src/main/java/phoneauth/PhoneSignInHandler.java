/*
 * Turns a phone-auth result from the sign-in UI into a Firebase sign-in and reports progress
 * through setResult. handlePhoneSignIn publishes an error for an unsuccessful response, then
 * checks that the response came from the phone provider. After that it publishes loading and hands
 * the credential to AuthOperationManager.signInOrLink, along with the view model's auth and
 * arguments. The async Task result then goes to handleSuccess on success, to handleMergeFailure
 * with the updated credential on a user collision, and to an error Resource for any other
 * exception.
 */
package phoneauth;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.SignInViewModelBase;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.PhoneAuthCredential;

import app.common.Resource;
import auth.AuthOperationManager;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PhoneSignInHandler extends SignInViewModelBase {

    public PhoneSignInHandler(Application application) {
        super(application);
    }

    public void handlePhoneSignIn(@NonNull final PhoneAuthCredential credential,
                                  @NonNull final IdpResponse response) {
        if (!response.isSuccessful()) {
            setResult(Resource.error(response.getError()));
            return;
        }

        // This check runs only after a successful response; a wrong provider type is thrown at
        // once rather than published as a result.
        if (!response.getProviderType().equals("phone")) {
            throw new IllegalStateException(
                    "This handler cannot be used without a phone response.");
        }

        setResult(Resource.loading());

        AuthOperationManager.getInstance()
                .signInOrLink(getAuth(), getArguments(), credential)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        handleSuccess(response, authResult);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A collision means the credential is already linked to another account,
                        // and the updated credential lets the merge flow carry on.
                        if (e instanceof FirebaseAuthUserCollisionException) {
                            FirebaseAuthUserCollisionException cx =
                                    (FirebaseAuthUserCollisionException) e;
                            handleMergeFailure(cx.getUpdatedCredential());
                        } else {
                            setResult(Resource.error(e));
                        }
                    }
                });
    }
}
