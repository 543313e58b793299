/*
 * Binds ProfileFragment's view fields to views in an inflated layout and clears them again. The
 * constructor finds each id under source and casts it to the field's type through
 * Utils.findRequiredViewAsType, which fails when a view is missing. unbind nulls each field and
 * drops its own reference to the fragment, so the pair must be called in that order and only once.
 */
package com.dranotia.foreader.controller.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Runs on the UI thread; each string names the field so a missing or wrongly typed view can be
   * reported by field name.
   */
  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rl_login = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rl_login'", RelativeLayout.class);
    target.iv_profile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'iv_profile'", ImageView.class);
    target.iv_profile_edit = Utils.findRequiredViewAsType(source, R.id.iv_profile_edit, "field 'iv_profile_edit'", ImageView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.iv_recharge_go = Utils.findRequiredViewAsType(source, R.id.iv_recharge_go, "field 'iv_recharge_go'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_balance_des = Utils.findRequiredViewAsType(source, R.id.tv_balance_des, "field 'tv_balance_des'", TextView.class);
    target.tv_bean = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'tv_bean'", TextView.class);
    target.tv_bean_des = Utils.findRequiredViewAsType(source, R.id.tv_bean_des, "field 'tv_bean_des'", TextView.class);
    target.rl_read_history = Utils.findRequiredViewAsType(source, R.id.rl_read_history, "field 'rl_read_history'", RelativeLayout.class);
    target.rl_facebook_help = Utils.findRequiredViewAsType(source, R.id.rl_facebook_help, "field 'rl_facebook_help'", RelativeLayout.class);
    target.rl_recharge_history = Utils.findRequiredViewAsType(source, R.id.rl_recharge_history, "field 'rl_recharge_history'", RelativeLayout.class);
    target.rl_weal_center = Utils.findRequiredViewAsType(source, R.id.rl_weal_center, "field 'rl_weal_center'", RelativeLayout.class);
    target.rl_read_setting = Utils.findRequiredViewAsType(source, R.id.rl_read_setting, "field 'rl_read_setting'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the fragment outlive its layout without holding those views; onResume
    // relies on tv_balance being null afterwards.
    target.mSwipeRefreshLayout = null;
    target.rl_login = null;
    target.iv_profile = null;
    target.iv_profile_edit = null;
    target.tv_login = null;
    target.iv_recharge_go = null;
    target.tv_balance = null;
    target.tv_balance_des = null;
    target.tv_bean = null;
    target.tv_bean_des = null;
    target.rl_read_history = null;
    target.rl_facebook_help = null;
    target.rl_recharge_history = null;
    target.rl_weal_center = null;
    target.rl_read_setting = null;
  }
}
