/*
 * Adds a centred indeterminate progress bar to the invisible_frame container in the fragment's
 * view, and shows or hides the bar together with that container. Hiding goes through
 * postWithMinDelay, so the spinner stays up for at least 750 ms after it was first shown. A
 * showProgress call while the bar is visible cancels any pending hide. onViewCreated must run
 * before either method, because both use the bar.
 */
package ui.auth;

import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.firebase.ui.auth.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ProgressFragment extends HelperFragment {

  private MaterialProgressBar progressBar;
  protected FrameLayout progressContainer;

  /**
   * Bound to the looper of the thread that creates the fragment; pending hides are queued on it.
   */
  private Handler handler = new Handler();
  /**
   * Zero means no spinner is counted as showing.
   */
  private long lastShowTime = 0;

  // Keeps the spinner on screen for at least 750 ms after it was shown.
  protected void postWithMinDelay(Runnable runnable) {
    // Example: shown 200 ms ago waits 550 ms; shown 1 s ago, or after a reset to 0, the elapsed
    // time exceeds 750 and the wait is 0.
    long showSpinnerFor = Math.max(750 - (System.currentTimeMillis() - lastShowTime), 0);
    handler.postDelayed(runnable, showSpinnerFor);
  }

  @Override
  public void showProgress(int message) {
    if (progressBar.getVisibility() == View.VISIBLE) {
      // Drops every pending hide so the spinner stays up. lastShowTime is not reset, so the
      // minimum display time still counts from the first show.
      handler.removeCallbacksAndMessages(null);
      return;
    }
    lastShowTime = System.currentTimeMillis();
    progressBar.setVisibility(View.VISIBLE);
    progressContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    progressBar = new MaterialProgressBar(
        new ContextThemeWrapper(getContext(), getFlowParameters().themeId));
    progressBar.setIndeterminate(true);
    progressBar.setVisibility(View.GONE);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;

    progressContainer = view.findViewById(R.id.invisible_frame);
    progressContainer.addView(progressBar, params);
  }

  @Override
  public void hideProgress() {
    postWithMinDelay(new Runnable() {
      @Override
      public void run() {
        // Reset so that a later hide with no show in between does not wait.
        lastShowTime = 0;
        progressBar.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
      }
    });
  }
}
