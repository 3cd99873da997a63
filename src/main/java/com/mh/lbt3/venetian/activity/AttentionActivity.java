/*
 * Shows the static activity_attention layout with a back arrow; initData loads nothing.
 */
package com.mh.lbt3.venetian.activity;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

/** 官方通知：几条固定的垃圾分类通知（标题、日期、正文）。 */
public class AttentionActivity extends BaseActivity {

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_attention);
    }

    @Override
    protected void initData() throws Exception {}
}
