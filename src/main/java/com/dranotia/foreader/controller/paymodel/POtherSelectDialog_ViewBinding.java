/*
 * Connects POtherSelectDialog's view fields to views found by id under a root view, and clears
 * them again on unbind. Each lookup is required, so a layout without one of these ids fails in the
 * constructor instead of leaving a null field.
 */
package com.dranotia.foreader.controller.paymodel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class POtherSelectDialog_ViewBinding implements Unbinder {
  private POtherSelectDialog target;

  /**
   * Assigns all five fields in one pass; the string argument names the field in the error raised
   * when a view is missing or has another type.
   */
  @UiThread
  public POtherSelectDialog_ViewBinding(POtherSelectDialog target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.cb_user_check = Utils.findRequiredViewAsType(source, R.id.cb_user_check, "field 'cb_user_check'", CheckBox.class);
    target.tv_user_check = Utils.findRequiredViewAsType(source, R.id.tv_user_check, "field 'tv_user_check'", TextView.class);
    target.tv_product_conis = Utils.findRequiredViewAsType(source, R.id.tv_product_conis, "field 'tv_product_conis'", TextView.class);
    target.tv_product_gifts = Utils.findRequiredViewAsType(source, R.id.tv_product_gifts, "field 'tv_product_gifts'", TextView.class);
  }

  /**
   * May run only once: it drops the target reference first, so a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    POtherSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.cb_user_check = null;
    target.tv_user_check = null;
    target.tv_product_conis = null;
    target.tv_product_gifts = null;
  }
}
