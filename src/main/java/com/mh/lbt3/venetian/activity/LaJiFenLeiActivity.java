/*
 * Category menu: each of four rows opens RefuseDetailActivity with an int "type" equal to the
 * row's index plus one.
 */
package com.mh.lbt3.venetian.activity;

import android.content.Intent;
import android.view.View;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

/**
 * 垃圾分类知识：四类各一行，点击打开对应 type（1..4）的 RefuseDetailActivity。
 */
public class LaJiFenLeiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order sets the type (first row 1, fourth 4) and must match RefuseDetailActivity, which
     * uses type-1 as its array index.
     */
    private static final int[] ROWS = {R.id.lajifenlei_kehuishou_ll, R.id.lajifenlei_youhai_ll, R.id.lajifenlei_yifu_ll, R.id.lajifenlei_qita_ll};

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_la_ji_fen_lei);
        for (int id : ROWS) findViewById(id).setOnClickListener(this);
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    public void onClick(View v) {
        // Example: a click on the third row matches i = 2 and sends type 3.
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                Intent intent = new Intent(this, RefuseDetailActivity.class);
                intent.putExtra("type", i + 1);
                startActivity(intent);
            }
        }
    }
}
