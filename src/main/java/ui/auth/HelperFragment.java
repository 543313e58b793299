/*
 * Base for auth fragments that must be hosted by a HelperActivityBase. onCreate captures the host
 * activity and throws IllegalStateException for any other host. getFlowParameters and
 * finishWithResult both delegate to the captured activity, so they can only be called after
 * onCreate. The class declares ProgressView but leaves showProgress and hideProgress to
 * subclasses.
 */
package ui.auth;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.auth.FirebaseUser;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class HelperFragment extends Fragment implements ProgressView {

  private HelperActivityBase helperActivity;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentActivity activity = getActivity();
    if (activity instanceof HelperActivityBase) {
      helperActivity = (HelperActivityBase) activity;
    } else {
      throw new IllegalStateException("Cannot use this fragment without the helper activity");
    }
  }

  public FlowParameters getFlowParameters() {
    return helperActivity.getFlowParams();
  }

  public void finishWithResult(FirebaseUser user,
      IdpResponse response,
      @Nullable String password) {
    // Passes the user, the response and the optional password to the activity's credential-saving
    // step.
    helperActivity.startSaveCredentials(user, response, password);
  }

}
