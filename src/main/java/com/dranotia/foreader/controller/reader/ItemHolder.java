/*
 * Row contract: inflate a view, find its children, bind an item, handle clicks.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.view.ViewGroup;

public interface ItemHolder<T> {

    View createView(ViewGroup parent);

    void findViews();

    void bind(T item, int position);

    void onClick();
}
