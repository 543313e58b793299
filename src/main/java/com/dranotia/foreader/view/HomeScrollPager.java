/*
 * ViewPager that ignores touch entirely: it never intercepts events and never consumes them.
 */
package com.dranotia.foreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager: pages change only through setCurrentItem (the bottom navigation), never
 * by swiping, so the pages' own horizontal lists and tabs get every swipe.
 */
public class HomeScrollPager extends ViewPager {

    public HomeScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets every touch go on to the page's children.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here as well means touches that reach the pager because no child took
        // them are never used for dragging.
        return false;
    }
}
