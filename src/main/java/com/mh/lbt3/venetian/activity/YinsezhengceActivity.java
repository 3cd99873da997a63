/*
 * Shows the static activity_yinsezhengce layout with a back arrow; initData loads nothing.
 */
package com.mh.lbt3.venetian.activity;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

/** 隐私政策：标题栏加可滚动的正文（content_tv，文字在 screens.xml）。 */
public class YinsezhengceActivity extends BaseActivity {

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_yinsezhengce);
    }

    @Override
    protected void initData() throws Exception {}
}
