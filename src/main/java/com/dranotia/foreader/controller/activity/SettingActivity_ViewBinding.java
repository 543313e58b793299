/*
 * Binds SettingActivity's views from the layout root. The cache size text and the auto switch are
 * looked up by id and cast, throwing if a view is missing or has another type. Four rows get click
 * listeners that call aboutUs, onClickLogin, onClickCleanCache and onClickChangeLang. Each row
 * view is kept in a field so unbind can detach its listener; unbind also nulls both view fields
 * and throws if called a second time.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Row views are held only to remove their click listeners in unbind.
   */
  private View aboutUsView;

  private View loginView;

  private View cleanCacheView;

  private View langView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mSwitchAuto = Utils.findRequiredViewAsType(source, R.id.switch_auto, "field 'mSwitchAuto'", Switch.class);
    view = Utils.findRequiredView(source, R.id.llayout_about_us, "method 'aboutUs'");
    aboutUsView = view;
    // A debounced listener, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_login, "method 'onClickLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_cleancache, "method 'onClickCleanCache'");
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCleanCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_lang, "method 'onClickChangeLang'");
    langView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeLang();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCacheSize = null;
    target.mSwitchAuto = null;

    // Detaching each listener drops its reference to the activity.
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    langView.setOnClickListener(null);
    langView = null;
  }
}
