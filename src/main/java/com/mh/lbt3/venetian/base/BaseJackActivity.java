/*
 * Base activity that runs setup in a fixed order and offers a translucent status bar and a
 * right-swipe-to-close gesture. onCreate calls initContentView, then initView, then initData, so
 * the layout must be set in the first before views are looked up in the second. The swipe gesture
 * is off until enableSwipeBack sets the flag that dispatchTouchEvent checks on every touch.
 */
package com.mh.lbt3.venetian.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 基类：onCreate 里依次 initContentView()、initView()、initData()；
 * 提供沉浸式状态栏和右滑关闭（enableSwipeBack）。
 */
public abstract class BaseJackActivity extends AppCompatActivity {

    private boolean swipeBack;
    /**
     * Point of the last ACTION_DOWN, measured against ACTION_UP to judge the swipe; only updated
     * while swipeBack is on.
     */
    private float downX, downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initView();
        initData();
    }

    public abstract void initContentView();

    public abstract void initView();

    public void initData() {
    }

    /** 状态栏透明，内容延伸到状态栏下面 */
    public void initStatusWindows() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 把占位 View 的高度设为状态栏高度 */
    public void initStatusHeight(View view) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimension is looked up by name; if it is absent the id is 0 and the view
        // collapses to zero height. The view must already have layout params.
        view.getLayoutParams().height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.requestLayout();
    }

    /** 开启右滑关闭页面 */
    public void enableSwipeBack() {
        swipeBack = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBack) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Example: on a 1080-pixel-wide window, an up event 400 px right of and 100 px
                // below the down point passes both tests (400 > 360 and 400 > 100) and closes the
                // page.
                float dx = ev.getX() - downX;
                // 横向右滑超过屏幕宽度的三分之一，且横向大于纵向，关闭页面
                if (dx > getWindow().getDecorView().getWidth() / 3f && dx > Math.abs(ev.getY() - downY)) {
                    finish();
                    // Returning true without calling super keeps this up event from reaching any
                    // view underneath.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
