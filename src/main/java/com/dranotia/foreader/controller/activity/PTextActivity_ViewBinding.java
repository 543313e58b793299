/*
 * Wires the title, time and description text views of the PTextActivity layout into the activity's
 * fields, and releases them again, following the ButterKnife Unbinder contract. Each view is
 * looked up by id under the given root view and cast to TextView.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PTextActivity_ViewBinding implements Unbinder {
    private PTextActivity target;

    @UiThread
    public PTextActivity_ViewBinding(PTextActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PTextActivity target = this.target;
        // A second unbind throws, because the target reference was already nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;
        target.tvDesc = null;
    }
}
