package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FinishChapterDialog_ViewBinding implements Unbinder {
    @UiThread
    public FinishChapterDialog_ViewBinding(FinishChapterDialog target, View source) {
        // findRequiredViewAsType throws when source has no view with this id, or that view is not
        // a TextView.
        TextView lastTitle = Utils.findRequiredViewAsType(source, 2131297381, "field 'tv_last_title'", TextView.class);
        throw null;
    }

    @CallSuper
    @Override
    public void unbind() {
       throw new IllegalStateException("Bindings already cleared.");
    }
}
