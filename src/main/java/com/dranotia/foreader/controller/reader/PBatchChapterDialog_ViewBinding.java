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

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PBatchChapterDialog_ViewBinding implements Unbinder {
    private PBatchChapterDialog target;

    @UiThread
    public PBatchChapterDialog_ViewBinding(PBatchChapterDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or has another type, so the layout
        // must hold all twelve views.
        target.mIv_batch_close = Utils.findRequiredViewAsType(source, 2131296680, "field 'mIv_batch_close'", ImageView.class);
        target.mTv_batch_item_price_o = Utils.findRequiredViewAsType(source, 2131297315, "field 'mTv_batch_item_price_o'", TextView.class);
        target.mTv_batch_des = Utils.findRequiredViewAsType(source, 2131297309, "field 'mTv_batch_des'", TextView.class);
        target.mTv_batch_item_balance_o = Utils.findRequiredViewAsType(source, 2131297311, "field 'mTv_batch_item_balance_o'", TextView.class);
        target.mTv_batch_item_chapter_content =Utils.findRequiredViewAsType(source, 2131297313, "field 'mTv_batch_item_chapter_content'", TextView.class);
       target.tv_batch_item_price_z = Utils.findRequiredViewAsType(source, 2131297316, "field 'tv_batch_item_price_z'", TextView.class);
        target.ll_batch_des = Utils.findRequiredViewAsType(source, 2131296759, "field 'll_batch_des'", LinearLayout.class);
        target.pb_loading = Utils.findRequiredViewAsType(source, 2131296928, "field 'pb_loading'", ProgressBar.class);
        target.tv_batch_pay = Utils.findRequiredViewAsType(source, 2131297317, "field 'tv_batch_pay'", TextView.class);
       target.mRvBg = Utils.findRequiredViewAsType(source, 2131296972, "field 'mRvBg'", RecyclerView.class);
        target.rl_start_sub = Utils.findRequiredViewAsType(source, 2131297084, "field 'rl_start_sub'", RelativeLayout.class);
       target.cb_auto_download = Utils.findRequiredViewAsType(source, 2131296428, "field 'cb_auto_download'", CheckBox.class);
    }

    /**
     * Works once; a second call throws. Nulling the fields makes refreshBalance return early and
     * makes resetSelection skip the views.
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
