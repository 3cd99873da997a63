/*
 * Shows the static activity_zan layout with a back arrow; initData loads nothing.
 */
package com.mh.lbt3.venetian.activity;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

/** 点赞：谁赞了你的圈子（固定内容），没有时显示 zan_empty_tv。 */
public class ZanActivity extends BaseActivity {

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_zan);
    }

    @Override
    protected void initData() throws Exception {}
}
