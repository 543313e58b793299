/*
 * Looks up the cancel row and the three report item rows in a source view for ReportUserDialog,
 * assigns them to its fields, and clears them on unbind.
 */
package com.dranotia.foreader.controller.report;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class ReportUserDialog_ViewBinding implements Unbinder {
  private ReportUserDialog target;

  @UiThread
  public ReportUserDialog_ViewBinding(ReportUserDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view is not a RelativeLayout, so the layout
    // must hold all four rows.
    target.rl_report_item_cancel = Utils.findRequiredViewAsType(source, R.id.rl_report_item_cancel, "field 'rl_report_item_cancel'", RelativeLayout.class);
    target.rl_report_item1 = Utils.findRequiredViewAsType(source, R.id.rl_report_item1, "field 'rl_report_item1'", RelativeLayout.class);
    target.rl_report_item2 = Utils.findRequiredViewAsType(source, R.id.rl_report_item2, "field 'rl_report_item2'", RelativeLayout.class);
    target.rl_report_item3 = Utils.findRequiredViewAsType(source, R.id.rl_report_item3, "field 'rl_report_item3'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportUserDialog target = this.target;
    // Unbinding twice throws because the target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_report_item_cancel = null;
    target.rl_report_item1 = null;
    target.rl_report_item2 = null;
    target.rl_report_item3 = null;
  }
}
