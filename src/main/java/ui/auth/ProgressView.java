/*
 * Contract for screens that can show a busy indicator with a string-resource message and hide it
 * again.
 */
package ui.auth;

import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ProgressView {
  void showProgress(@StringRes int message);
  void hideProgress();
}
