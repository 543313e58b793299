/*
 * Butter Knife binding for TopicListActivity, built on the base list binding: the constructor lets
 * the parent bind its views first, then finds the required rl_error_view layout and assigns it to
 * the activity's field.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity_ViewBinding;

public class TopicListActivity_ViewBinding extends HippoRVActivity_ViewBinding {
    private TopicListActivity target;

    @UiThread
    public TopicListActivity_ViewBinding(TopicListActivity target, View source) {
        super(target, source);
        this.target = target;

        target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TopicListActivity target = this.target;
        // A second unbind throws here; the activity's own field is cleared before super.unbind, so
        // the parent releases its views last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_error_view = null;

        super.unbind();
    }
}
