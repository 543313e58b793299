/*
 * ButterKnife binding for PCheckInDialog. The constructor finds the four views by id in the source
 * view and assigns them to the dialog's fields, failing if one is missing or has the wrong type.
 * unbind clears those fields and drops the target, so the binding can be undone only once.
 */
package com.dranotia.foreader.controller.discover;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PCheckInDialog_ViewBinding implements Unbinder {
  private PCheckInDialog target;

  @UiThread
  public PCheckInDialog_ViewBinding(PCheckInDialog target, View source) {
    this.target = target;

    target.recyclerview_checkin_days = Utils.findRequiredViewAsType(source, R.id.recyclerview_checkin_days, "field 'recyclerview_checkin_days'", RecyclerView.class);
    target.tv_check_in_button = Utils.findRequiredViewAsType(source, R.id.tv_check_in_button, "field 'tv_check_in_button'", TextView.class);
    target.cb_tip = Utils.findRequiredViewAsType(source, R.id.cb_tip, "field 'cb_tip'", CheckBox.class);
    target.iv_close_dialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'iv_close_dialog'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PCheckInDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview_checkin_days = null;
    target.tv_check_in_button = null;
    target.cb_tip = null;
    target.iv_close_dialog = null;
  }
}
