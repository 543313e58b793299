/*
 * Connects the nine @BindView fields of PPurchaseActivity to views and disconnects them again. The
 * constructor finds each view by id in the given source view and assigns it to the matching field;
 * Utils.findRequiredViewAsType fails when a view is absent or of another type, naming the field in
 * its message. unbind must follow construction and run only once: it nulls the stored target and
 * every bound field.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PPurchaseActivity_ViewBinding implements Unbinder {
    private PPurchaseActivity target;

    @UiThread
    public PPurchaseActivity_ViewBinding(PPurchaseActivity target, View source) {
        this.target = target;

        target.rv_buy_show = Utils.findRequiredViewAsType(source, R.id.rv_buy_show, "field 'rv_buy_show'", RecyclerView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", RelativeLayout.class);
        target.ll_progressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'll_progressbar'", RelativeLayout.class);
        target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
        target.btn_purchase_line = Utils.findRequiredViewAsType(source, R.id.btn_purchase_line, "field 'btn_purchase_line'", TextView.class);
        target.btn_iap_retry = Utils.findRequiredViewAsType(source, R.id.btn_iap_retry, "field 'btn_iap_retry'", Button.class);
        target.tv_restore_btn = Utils.findRequiredViewAsType(source, R.id.tv_restore_btn, "field 'tv_restore_btn'", TextView.class);
        target.tv_pay_header_coins = Utils.findRequiredViewAsType(source, R.id.tv_pay_header_coins, "field 'tv_pay_header_coins'", TextView.class);
        target.tv_pay_header_gift = Utils.findRequiredViewAsType(source, R.id.tv_pay_header_gift, "field 'tv_pay_header_gift'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PPurchaseActivity target = this.target;
        // The stored target doubles as the bound flag, so a second unbind finds it null and
        // throws, and it is cleared before the fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.rv_buy_show = null;
        target.ll_content = null;
        target.ll_progressbar = null;
        target.rl_error_view = null;
        target.btn_purchase_line = null;
        target.btn_iap_retry = null;
        target.tv_restore_btn = null;
        target.tv_pay_header_coins = null;
        target.tv_pay_header_gift = null;
    }
}
