/*
 * Looks up the three views ReportContextDialog uses in a source view, stores them in its fields,
 * and clears them again on unbind.
 */
package com.dranotia.foreader.controller.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class ReportContextDialog_ViewBinding implements Unbinder {
  private ReportContextDialog target;

  @UiThread
  public ReportContextDialog_ViewBinding(ReportContextDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, naming the
    // field from the description string.
    target.rl_report_item_cancel = Utils.findRequiredViewAsType(source, R.id.rl_report_item_cancel, "field 'rl_report_item_cancel'", RelativeLayout.class);
    target.iv_report_close = Utils.findRequiredViewAsType(source, R.id.iv_report_close, "field 'iv_report_close'", ImageView.class);
    target.feedback_option = Utils.findRequiredViewAsType(source, R.id.feedback_option, "field 'feedback_option'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportContextDialog target = this.target;
    // The target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_report_item_cancel = null;
    target.iv_report_close = null;
    target.feedback_option = null;
  }
}
