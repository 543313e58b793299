/*
 * Base for row holders. createView inflates the subclass's layout into the parent without
 * attaching it, and stores the view and the parent's context. findView and getContext then read
 * these stored values.
 */
package com.dranotia.foreader.controller.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItemHolder<T> implements ItemHolder<T> {

    private View itemView;
    private Context context;

    protected abstract int getLayoutId();

    @Override
    public View createView(ViewGroup parent) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        context = parent.getContext();
        return itemView;
    }

    @Override
    public void onClick() { }

    /**
     * Needs createView to have run first, since itemView is only set there. The result type is
     * inferred from the caller's assignment.
     */
    protected <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return context;
    }
}
