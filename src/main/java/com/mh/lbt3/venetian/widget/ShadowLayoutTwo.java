/*
 * Frame layout that gives itself a white rounded background with a thin translucent black stroke
 * and a raised elevation, all sized in dp through the display density.
 */
package com.mh.lbt3.venetian.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带圆角和浅色描边阴影的容器（首页搜索框）。
 */
public class ShadowLayoutTwo extends FrameLayout {

    public ShadowLayoutTwo(Context context) {
        this(context, null);
    }

    public ShadowLayoutTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // E.g. at density 2 the corner radius is 40 px, the stroke 4 px and the elevation 8 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(20 * density);
        bg.setStroke((int) (2 * density), Color.parseColor("#22000000"));
        setBackground(bg);
        setElevation(4 * density);
    }
}
