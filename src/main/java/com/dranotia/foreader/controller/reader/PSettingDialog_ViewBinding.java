/*
 * Binds each annotated view field of PSettingDialog from a source view and clears them again on
 * unbind. The constructor looks up every id and assigns it straight into the dialog's
 * package-visible fields, so the field names and types here must match the @BindView declarations.
 * ButterKnife.bind(this) in onCreate runs this constructor with the dialog window's decor view as
 * the source. unbind nulls the same fields so the dialog no longer holds its views.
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

public class PSettingDialog_ViewBinding implements Unbinder{
    /**
     * Dialog being bound; set to null by unbind, which marks the bindings as cleared.
     */
    private PSettingDialog target;

    /**
     * Each lookup throws IllegalStateException naming the field if the id is missing from the
     * source or its view has another type, so a layout that drops one of these ids fails at bind
     * time.
     */
    @UiThread
    public PSettingDialog_ViewBinding(PSettingDialog target, View source) {
        this.target = target;

        target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.read_setting_sb_brightness, "field 'mSbBrightness'", SeekBar.class);
        target.mTvFontMinus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_minus, "field 'mTvFontMinus'", TextView.class);
        target.mTvFontPlus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_plus, "field 'mTvFontPlus'", TextView.class);
        target.mRgPageMode = Utils.findRequiredViewAsType(source, R.id.read_setting_rg_page_mode, "field 'mRgPageMode'", RadioGroup.class);
        target.cb_auto_sub = Utils.findRequiredViewAsType(source, R.id.cb_auto_sub, "field 'cb_auto_sub'", CheckBox.class);
        // Field names and ids cross here: mRbCover takes the simulation id, mRbScroll the cover id
        // and mRbNone the scroll id, matching the mapping in onPageModeChecked.
        target.mRbCover = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_simulation, "field 'mRbCover'", RadioButton.class);
        target.mRbScroll = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_cover, "field 'mRbScroll'", RadioButton.class);
        target.mRbNone = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_scroll, "field 'mRbNone'", RadioButton.class);
        target.mRvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'mRvBg'", RecyclerView.class);
        target.ll_top_view = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'll_top_view'", LinearLayout.class);
        target.iv_brightness_right = Utils.findRequiredViewAsType(source, R.id.iv_brightness_right, "field 'iv_brightness_right'", ImageView.class);
        target.iv_brightness_left = Utils.findRequiredViewAsType(source, R.id.iv_brightness_left, "field 'iv_brightness_left'", ImageView.class);
        target.rl_page_settings = Utils.findRequiredViewAsType(source, R.id.rl_page_settings, "field 'rl_page_settings'", RelativeLayout.class);
        target.rl_auto_sub = Utils.findRequiredViewAsType(source, R.id.rl_auto_sub, "field 'rl_auto_sub'", RelativeLayout.class);
        target.rl_shelf_add = Utils.findRequiredViewAsType(source, R.id.rl_shelf_add, "field 'rl_shelf_add'", RelativeLayout.class);
        target.tv_cb_auto = Utils.findRequiredViewAsType(source, R.id.tv_cb_auto, "field 'tv_cb_auto'", TextView.class);
        target.tv_add_shelf_name = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf_name, "field 'tv_add_shelf_name'", TextView.class);
        target.read_setting_title1 = Utils.findRequiredViewAsType(source, R.id.read_setting_title1, "field 'read_setting_title1'", TextView.class);
        target.read_setting_title2 = Utils.findRequiredViewAsType(source, R.id.read_setting_title2, "field 'read_setting_title2'", TextView.class);
        target.read_setting_title3 = Utils.findRequiredViewAsType(source, R.id.read_setting_title3, "field 'read_setting_title3'", TextView.class);
        target.cb_shelf_name = Utils.findRequiredViewAsType(source, R.id.cb_shelf_name, "field 'cb_shelf_name'", CheckBox.class);
    }

    /**
     * Clearing target before the fields makes a second call throw IllegalStateException instead of
     * clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        PSettingDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field the constructor set; using a view field on the dialog after this
        // throws NullPointerException.
        target.mSbBrightness = null;
        target.mTvFontMinus = null;
        target.mTvFontPlus = null;
        target.mRgPageMode = null;
        target.cb_auto_sub = null;
        target.mRbCover = null;
        target.mRbScroll = null;
        target.mRbNone = null;
        target.mRvBg = null;
        target.ll_top_view = null;
        target.iv_brightness_right = null;
        target.iv_brightness_left = null;
        target.rl_page_settings = null;
        target.rl_auto_sub = null;
        target.rl_shelf_add = null;
        target.tv_cb_auto = null;
        target.tv_add_shelf_name = null;
        target.read_setting_title1 = null;
        target.read_setting_title2 = null;
        target.read_setting_title3 = null;
        target.cb_shelf_name = null;
    }
}
