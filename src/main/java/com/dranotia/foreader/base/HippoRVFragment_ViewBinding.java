/*
 * Binds HippoRVFragment's mRecyclerView field. The constructor finds the view with id recyclerView
 * in source and fails if it is missing or has another type. unbind nulls the field and may run
 * only once.
 */
package com.dranotia.foreader.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.view.recyclerview.EasyRecyclerView;

public class HippoRVFragment_ViewBinding implements Unbinder {
    private HippoRVFragment target;

    @UiThread
    public HippoRVFragment_ViewBinding(HippoRVFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EasyRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HippoRVFragment target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
