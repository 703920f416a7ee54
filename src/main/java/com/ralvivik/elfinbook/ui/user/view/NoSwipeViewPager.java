/*
 * Turns off swipe paging by default. While pagingEnabled is false, both touch hooks return false
 * without reaching ViewPager, so gestures neither move pages nor get intercepted from child views.
 * setPagingEnabled(true) restores normal ViewPager touch handling.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

}
