/*
 * Adds the retry button to the list bindings of the HippoRVActivity parent class for a
 * PAuthorListActivity.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity_ViewBinding;

public class PAuthorListActivity_ViewBinding extends HippoRVActivity_ViewBinding {
    private PAuthorListActivity target;

    @UiThread
    public PAuthorListActivity_ViewBinding(PAuthorListActivity target, View source) {
        // The parent binds its own views before the retry button is bound.
        super(target, source);

        this.target = target;

        target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        PAuthorListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRetry = null;

        // The parent's unbind runs only after this class has cleared its own field.
        super.unbind();
    }
}
