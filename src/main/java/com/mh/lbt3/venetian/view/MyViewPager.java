/*
 * ViewPager that ignores all touch input: it never intercepts touches from its pages and never
 * consumes its own, so the page changes only through setCurrentItem calls in code.
 */
package com.mh.lbt3.venetian.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 答题用的 ViewPager：不能手动滑动，只能由答题后代码翻页。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
