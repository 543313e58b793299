/*
 * Connects PAccountInfoActivity's annotated fields to views found by id under a given root view,
 * checking each view's type, and clears those fields again on unbind.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.view.ClearEditText;

public class PAccountInfoActivity_ViewBinding implements Unbinder {
  private PAccountInfoActivity target;

  @UiThread
  public PAccountInfoActivity_ViewBinding(PAccountInfoActivity target, View source) {
    this.target = target;

    target.tv_heande_id_value = Utils.findRequiredViewAsType(source, R.id.tv_heande_id_value, "field 'tv_heande_id_value'", TextView.class);
    target.tv_heander_name_value = Utils.findRequiredViewAsType(source, R.id.tv_heander_name_value, "field 'tv_heander_name_value'", ClearEditText.class);
    target.iv_profile = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'iv_profile'", ImageView.class);
    target.tv_heander_name_mail_value = Utils.findRequiredViewAsType(source, R.id.tv_heander_name_mail_value, "field 'tv_heander_name_mail_value'", TextView.class);
    target.rl_account_id = Utils.findRequiredViewAsType(source, R.id.rl_account_id, "field 'rl_account_id'", RelativeLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PAccountInfoActivity target = this.target;
    // The target is nulled right after this check, so a second unbind always throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to its views after unbinding.
    target.tv_heande_id_value = null;
    target.tv_heander_name_value = null;
    target.iv_profile = null;
    target.tv_heander_name_mail_value = null;
    target.rl_account_id = null;
    target.btnSave = null;
  }
}
