/*
 * Looks up PGenderActivity's four views by id in the given root view and writes them into its
 * fields, then nulls them again on unbind.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PGenderActivity_ViewBinding implements Unbinder {
  private PGenderActivity target;

  @UiThread
  public PGenderActivity_ViewBinding(PGenderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted string
    // names the field in that error.
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    target.rl_cn = Utils.findRequiredViewAsType(source, R.id.rl_cn, "field 'rl_cn'", RelativeLayout.class);
    target.rl_en = Utils.findRequiredViewAsType(source, R.id.rl_en, "field 'rl_en'", RelativeLayout.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PGenderActivity target = this.target;
    // Unbinding works once only; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.rl_cn = null;
    target.rl_en = null;
    target.btnNext = null;
  }
}
