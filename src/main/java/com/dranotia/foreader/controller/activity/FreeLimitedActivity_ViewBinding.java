/*
 * Extends the base recycler binding with the views FreeLimitedActivity declares. The super
 * constructor binds the inherited views first, then this class looks up its own by id and throws
 * if any is missing or of the wrong type.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity_ViewBinding;
import com.dranotia.foreader.view.countdownview.CountdownView;

public class FreeLimitedActivity_ViewBinding extends HippoRVActivity_ViewBinding {
  private FreeLimitedActivity target;

  @UiThread
  public FreeLimitedActivity_ViewBinding(FreeLimitedActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
    target.ll_container_free = Utils.findRequiredViewAsType(source, R.id.ll_container_free, "field 'll_container_free'", LinearLayout.class);
    target.txt_free = Utils.findRequiredViewAsType(source, R.id.txt_free, "field 'txt_free'", TextView.class);
    target.count_down_view = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'count_down_view'", CountdownView.class);
    target.ll_progressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'll_progressbar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FreeLimitedActivity target = this.target;
    // A repeated unbind throws before the base binding is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_error_view = null;
    target.ll_container_free = null;
    target.txt_free = null;
    target.count_down_view = null;
    target.ll_progressbar = null;

    // The subclass fields are cleared first, then the base binding clears the views it bound.
    super.unbind();
  }
}
