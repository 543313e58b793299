/*
 * Wires the bound views of PSettingPopWindow. The constructor looks each view up by id in the
 * inflated source, checks its type and stores it in the popup's package-visible field; unbind
 * clears those same fields. findRequiredViewAsType throws when an id is absent or has the wrong
 * type, naming the field in the message, so the layout ids and the fields must stay in step.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PSettingPopWindow_ViewBinding implements Unbinder {
  private PSettingPopWindow target;

  @UiThread
  public PSettingPopWindow_ViewBinding(PSettingPopWindow target, View source) {
    this.target = target;

    // Each lookup is independent, but one failure aborts binding and leaves the later fields
    // unset.
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", SeekBar.class);
    target.mRvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'mRvBg'", RecyclerView.class);
    target.ivBrightnessRight = Utils.findRequiredViewAsType(source, R.id.iv_brightness_right, "field 'ivBrightnessRight'", ImageView.class);
    target.ivBrightnessLeft = Utils.findRequiredViewAsType(source, R.id.iv_brightness_left, "field 'ivBrightnessLeft'", ImageView.class);
    target.mRgPageMode = Utils.findRequiredViewAsType(source, R.id.rg_page_mode, "field 'mRgPageMode'", RadioGroup.class);
    target.cb_auto_sub = Utils.findRequiredViewAsType(source, R.id.cb_auto_sub, "field 'cb_auto_sub'", CheckBox.class);
    target.mRbCover = Utils.findRequiredViewAsType(source, R.id.rb_cover, "field 'mRbCover'", RadioButton.class);
    target.mRbScroll = Utils.findRequiredViewAsType(source, R.id.rb_scroll, "field 'mRbScroll'", RadioButton.class);
    target.mRbNone = Utils.findRequiredViewAsType(source, R.id.rb_none, "field 'mRbNone'", RadioButton.class);
    target.ll_top_view = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'll_top_view'", LinearLayout.class);
    target.rl_auto_sub = Utils.findRequiredViewAsType(source, R.id.rl_auto_sub, "field 'rl_auto_sub'", RelativeLayout.class);
    target.tv_cb_auto = Utils.findRequiredViewAsType(source, R.id.tv_cb_auto, "field 'tv_cb_auto'", TextView.class);
    target.sbFont = Utils.findRequiredViewAsType(source, R.id.sb_font, "field 'sbFont'", SeekBar.class);
    target.ivFontLeft = Utils.findRequiredViewAsType(source, R.id.iv_font_left, "field 'ivFontLeft'", ImageView.class);
    target.ivFontRight = Utils.findRequiredViewAsType(source, R.id.iv_font_right, "field 'ivFontRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PSettingPopWindow target = this.target;
    // A second unbind fails fast rather than clearing again. target is nulled first, so every
    // later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the popup's references to the view tree, and popup code that
    // touches a view afterwards gets null.
    target.mSbBrightness = null;
    target.mRvBg = null;
    target.ivBrightnessRight = null;
    target.ivBrightnessLeft = null;
    target.mRgPageMode = null;
    target.cb_auto_sub = null;
    target.mRbCover = null;
    target.mRbScroll = null;
    target.mRbNone = null;
    target.ll_top_view = null;
    target.rl_auto_sub = null;
    target.tv_cb_auto = null;
    target.sbFont = null;
    target.ivFontLeft = null;
    target.ivFontRight = null;
  }
}
