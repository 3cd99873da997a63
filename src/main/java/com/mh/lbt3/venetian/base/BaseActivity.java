/*
 * Template activity: onCreate calls initView and then initData, and an exception from either is
 * printed and swallowed, so a failing initView skips initData. It also provides helpers to set a
 * layout whose back arrow finishes the activity, and to show short toasts.
 */
package com.mh.lbt3.venetian.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.mh.lbt3.venetian.R;

/**
 * 基类：onCreate 里先 initView() 再 initData()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void initView() throws Exception;

    protected abstract void initData() throws Exception;

    /** 设置布局，标题栏的返回箭头 camera_back_toolBar 关闭页面 */
    protected void setContentWithBack(int layoutId) {
        setContentView(layoutId);
        // The layout must contain camera_back_toolBar; otherwise findViewById returns null and
        // this line throws.
        findViewById(R.id.camera_back_toolBar).setOnClickListener(v -> finish());
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
