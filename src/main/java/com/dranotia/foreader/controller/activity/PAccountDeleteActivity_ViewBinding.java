/*
 * Binds the notice checkbox and start button of a PAccountDeleteActivity from the given view tree,
 * and nulls both fields again on unbind.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PAccountDeleteActivity_ViewBinding implements Unbinder {
  private PAccountDeleteActivity target;

  @UiThread
  public PAccountDeleteActivity_ViewBinding(PAccountDeleteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type, so
    // both views must exist in the layout.
    target.btnNoticeStart = Utils.findRequiredViewAsType(source, R.id.btn_notice_start, "field 'btnNoticeStart'", Button.class);
    target.cbNoticeCheck = Utils.findRequiredViewAsType(source, R.id.cb_notice_check, "field 'cbNoticeCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PAccountDeleteActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNoticeStart = null;
    target.cbNoticeCheck = null;
  }
}
