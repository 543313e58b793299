/*
 * Looks up each of WealActivity's bound views by id in the given root view and stores it in the
 * matching field; unbind sets those fields back to null.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.dranotia.foreader.R;

public class WealActivity_ViewBinding implements Unbinder {
  private WealActivity target;

  @UiThread
  public WealActivity_ViewBinding(WealActivity target, View source) {
    this.target = target;

    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_check_in_name = Utils.findRequiredViewAsType(source, R.id.tv_check_in_name, "field 'tv_check_in_name'", TextView.class);
    target.ll_progressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'll_progressbar'", RelativeLayout.class);
    target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
    target.recyclerview_checkin_days = Utils.findRequiredViewAsType(source, R.id.recyclerview_checkin_days, "field 'recyclerview_checkin_days'", RecyclerView.class);
    target.recyclerview_weal_list = Utils.findRequiredViewAsType(source, R.id.recyclerview_weal_list, "field 'recyclerview_weal_list'", RecyclerView.class);
    target.rc_new_comer = Utils.findRequiredViewAsType(source, R.id.rc_new_comer, "field 'rc_new_comer'", RecyclerView.class);
    target.tv_check_in_button = Utils.findRequiredViewAsType(source, R.id.tv_check_in_button, "field 'tv_check_in_button'", TextView.class);
    target.tv_already_get_beans = Utils.findRequiredViewAsType(source, R.id.tv_already_get_beans, "field 'tv_already_get_beans'", TextView.class);
    target.ll_new_comer = Utils.findRequiredViewAsType(source, R.id.ll_new_comer, "field 'll_new_comer'", RelativeLayout.class);
    target.adViewParent = Utils.findRequiredViewAsType(source, R.id.adViewParent, "field 'adViewParent'", RelativeLayout.class);
    target.fbNativeAdLayout = Utils.findRequiredViewAsType(source, R.id.fb_native_ad_layout, "field 'fbNativeAdLayout'", NativeAdLayout.class);
    target.admobView = Utils.findRequiredViewAsType(source, R.id.admob_view, "field 'admobView'", TemplateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WealActivity target = this.target;
    // A binding can be cleared only once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding stops holding the activity even though
    // the fields are nulled afterwards.
    this.target = null;

    target.rl_content = null;
    target.tv_check_in_name = null;
    target.ll_progressbar = null;
    target.rl_error_view = null;
    target.recyclerview_checkin_days = null;
    target.recyclerview_weal_list = null;
    target.rc_new_comer = null;
    target.tv_check_in_button = null;
    target.tv_already_get_beans = null;
    target.ll_new_comer = null;
    target.adViewParent = null;
    target.fbNativeAdLayout = null;
    target.admobView = null;
  }
}
