/*
 * Butter Knife binder for PBatchChapterDialog. The constructor looks up each of the twelve
 * annotated views in the source view and writes it into the matching field, and unbind releases
 * them.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PBatchChapterDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Setting it to null is what makes a second
     * unbind fail.
     */
    private PBatchChapterDialog target;

    /**
     * Utils.findRequiredViewAsType fails when a view is missing or has another type, and the
     * quoted field text names the field in that error. These assignments write
     * PBatchChapterDialog's fields directly, so their names must match.
     */
    @UiThread
    public PBatchChapterDialog_ViewBinding(PBatchChapterDialog target, View source) {
        this.target = target;

        target.mIv_batch_close = Utils.findRequiredViewAsType(source, R.id.iv_batch_close, "field 'mIv_batch_close'", ImageView.class);
        target.mTv_batch_item_price_o = Utils.findRequiredViewAsType(source, R.id.tv_batch_item_price_o, "field 'mTv_batch_item_price_o'", TextView.class);
        target.mTv_batch_des = Utils.findRequiredViewAsType(source, R.id.tv_batch_des, "field 'mTv_batch_des'", TextView.class);
        target.mTv_batch_item_balance_o = Utils.findRequiredViewAsType(source, R.id.tv_batch_item_balance_o, "field 'mTv_batch_item_balance_o'", TextView.class);
        target.mTv_batch_item_chapter_content =Utils.findRequiredViewAsType(source, R.id.tv_batch_item_chapter_content, "field 'mTv_batch_item_chapter_content'", TextView.class);
       target.tv_batch_item_price_z = Utils.findRequiredViewAsType(source, R.id.tv_batch_item_price_z, "field 'tv_batch_item_price_z'", TextView.class);
        target.ll_batch_des = Utils.findRequiredViewAsType(source, R.id.ll_batch_des, "field 'll_batch_des'", LinearLayout.class);
        target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
        target.tv_batch_pay = Utils.findRequiredViewAsType(source, R.id.tv_batch_pay, "field 'tv_batch_pay'", TextView.class);
       target.mRvBg = Utils.findRequiredViewAsType(source, R.id.rv_batch_list, "field 'mRvBg'", RecyclerView.class);
        target.rl_start_sub = Utils.findRequiredViewAsType(source, R.id.rl_start_sub, "field 'rl_start_sub'", RelativeLayout.class);
       target.cb_auto_download = Utils.findRequiredViewAsType(source, R.id.cb_auto_download, "field 'cb_auto_download'", CheckBox.class);
    }

    /**
     * Clears the target first so a repeated call hits the IllegalStateException, then sets every
     * bound view field to null so the dialog keeps no references to those views after unbinding.
     */
    @CallSuper
    @Override
    public void unbind() {
        PBatchChapterDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIv_batch_close = null;
        target.mTv_batch_item_price_o = null;
        target.mTv_batch_des = null;
        target.mTv_batch_item_balance_o = null;
        target.mTv_batch_item_chapter_content = null;
        target.tv_batch_item_price_z  = null;
       target.ll_batch_des  = null;
        target.pb_loading = null;
       target.tv_batch_pay = null;
        target.mRvBg = null;
       target.rl_start_sub = null;
        target.cb_auto_download= null;

    }
}
