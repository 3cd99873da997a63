/*
 * Shows the activity_mine_order layout with a back arrow; initData loads nothing.
 */
package com.mh.lbt3.venetian.activity;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

/** 我的订单：积分商城从未成功兑换，所以只显示空视图“暂无订单”（no_order_tv）。 */
public class MineOrderActivity extends BaseActivity {

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_mine_order);
    }

    @Override
    protected void initData() throws Exception {}
}
