/*
 * Binds the loading overlay field of a LoginActivity to its RelativeLayout in the given view tree,
 * and nulls that field again on unbind.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.rlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.rl_loading_layout, "field 'rlLoadingLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLoadingLayout = null;
  }
}
