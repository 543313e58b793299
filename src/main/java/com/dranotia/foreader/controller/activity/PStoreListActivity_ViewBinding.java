/*
 * Wires three views of the PStoreListActivity layout into the activity's fields and releases them
 * again, following the ButterKnife Unbinder contract. The constructor looks each view up by id
 * under the given root view and casts it to the expected type, then assigns it to the matching
 * field. unbind drops its own target reference before nulling the fields, so calling it a second
 * time throws instead of passing silently.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PStoreListActivity_ViewBinding implements Unbinder {
    private PStoreListActivity target;

    @UiThread
    public PStoreListActivity_ViewBinding(PStoreListActivity target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PStoreListActivity target = this.target;
        // Guards against a double unbind; the target is read into a local first so the fields can
        // still be cleared after the reference is dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.scrollView = null;
        target.recyclerView = null;
    }
}
