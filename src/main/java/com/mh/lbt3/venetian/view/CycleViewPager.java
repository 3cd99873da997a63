/*
 * Fragment that builds its own ViewPager with a dot indicator overlay and pages through ImageViews
 * supplied by the caller, optionally advancing on a timer. In cycle mode the caller's list must
 * already carry the copies: when the pager settles on index 0 or the last index it jumps without
 * animation to the matching real page. setData uses the pager and indicator, so it must follow
 * onCreateView; setCycle must come before setData, since the dot count and starting page depend on
 * it. Clicks report the pager index, copies included.
 */
package com.mh.lbt3.venetian.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播 Fragment。循环模式下数据的首尾是补上的副本（最后一张、……、第一张），
 * 翻到副本时悄悄跳回对应的真实页；点击图片回调当前页下标。
 */
public class CycleViewPager extends Fragment {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * The adapter's pages in the caller's order, held in this fragment's own list so later changes
     * to the caller's list do not reach the pager.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageCycleViewListener mImageCycleViewListener;
    private boolean isCycle;
    private boolean isWheel;
    /**
     * Auto-advance interval in milliseconds.
     */
    private int time = 5000;
    /**
     * Bound to the looper of the thread that constructs the fragment, where the wheel runnable
     * then runs.
     */
    private final Handler handler = new Handler();

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself after each step, so one post keeps the loop going until isWheel
            // turns false or the callback is removed; with one page or none it stops.
            if (isWheel && imageViews.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        viewPager = new ViewPager(inflater.getContext());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(inflater.getContext());
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int last = imageViews.size() - 1;
                // The jump waits until scrolling is idle so it happens after the animation.
                // Example with 3 real pages stored as [C, A, B, C, A], last = 4: settling on 0
                // moves to 3, the real C; settling on 4 moves to 1, the real A.
                if (state == ViewPager.SCROLL_STATE_IDLE && hasCopies()) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(last - 1, false);
                    } else if (current == last) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        return root;
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setData(List<ImageView> views, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        imageViews.clear();
        imageViews.addAll(views);
        for (ImageView view : imageViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        // The index is the pager's, so in cycle mode real page k arrives as k + 1.
                        mImageCycleViewListener.onImageClick(viewPager.getCurrentItem());
                    }
                }
            });
        }
        indicatorLayout.removeAllViews();
        // Dots count real pages only, e.g. 5 items with copies give 3 dots.
        int count = hasCopies() ? imageViews.size() - 2 : imageViews.size();
        // A 6 dp dot with 3 dp side margins and 6 dp top and bottom margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicatorLayout.addView(dot, lp);
        }
        // A new adapter on each call replaces any previous pages.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The ImageView itself is the page object that isViewFromObject compares against.
                ImageView view = imageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on the first real page, index 1 when copies are present and 0 otherwise, without
        // animation.
        viewPager.setCurrentItem(hasCopies() ? 1 : 0, false);
        updateIndicator();
    }

    /** 循环模式且真实页多于一张时，首尾才有补上的副本 */
    private boolean hasCopies() {
        return isCycle && imageViews.size() > 2;
    }

    private void updateIndicator() {
        // While a copy page is current, index is -1 or equals the dot count, so no dot is white
        // until the jump back fires onPageSelected again.
        int index = viewPager.getCurrentItem() - (hasCopies() ? 1 : 0);
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A new drawable per dot on each update: the current dot opaque white, the others
            // translucent.
            dot.setColor(i == index ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    /** 是否自动轮播 */
    public void setWheel(boolean wheel) {
        isWheel = wheel;
        // Removing first keeps repeated calls from starting a second chain of posts.
        handler.removeCallbacks(wheelRunnable);
        if (wheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    /** 轮播间隔，毫秒 */
    public void setTime(int time) {
        this.time = time;
        // Restarts the timer so the new interval counts from now.
        setWheel(isWheel);
    }

    public void hiddenIndicatorLayout() {
        indicatorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the pager view goes away, so the runnable no longer touches it.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroyView();
    }

    public interface ImageCycleViewListener {
        void onImageClick(int position);
    }
}
