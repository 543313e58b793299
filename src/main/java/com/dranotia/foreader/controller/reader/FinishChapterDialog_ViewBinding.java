/*
 * Butter Knife binder for FinishChapterDialog. The constructor looks up the required tv_last_title
 * TextView in the source view, and unbind throws IllegalStateException on every call.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.dranotia.foreader.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FinishChapterDialog_ViewBinding implements Unbinder {
    @UiThread
    public FinishChapterDialog_ViewBinding(FinishChapterDialog target, View source) {
        TextView lastTitle = Utils.findRequiredViewAsType(source, R.id.tv_last_title, "field 'tv_last_title'", TextView.class);
        throw null;
    }

    @CallSuper
    @Override
    public void unbind() {
       throw new IllegalStateException("Bindings already cleared.");
    }
}
