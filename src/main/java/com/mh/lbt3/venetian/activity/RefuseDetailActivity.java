/*
 * Category detail screen: maps the int extra "type" to an index from 0 to 3, then fills name,
 * description, examples and tip from four string arrays, and the icon and header colour from two
 * parallel arrays.
 */
package com.mh.lbt3.venetian.activity;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

/**
 * 垃圾类别详情。int extra "type"：1 可回收物，2 有害垃圾，3 易腐垃圾，4 其他垃圾（其他值按 4 处理）。
 * 文字来自 screens.xml 的 refuse_* 数组，下标为 type-1。
 */
public class RefuseDetailActivity extends BaseActivity {
    /**
     * ICONS and COLORS run parallel to the refuse_* string arrays, so one index picks the same
     * category in all of them.
     */
    private static final int[] ICONS = {R.mipmap.icon_kehuishou, R.mipmap.icon_youhai, R.mipmap.icon_yifu, R.mipmap.icon_qita};
    private static final int[] COLORS = {R.color.tarch_k, R.color.tarch_y, R.color.tarch_s, R.color.tarch_g};

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_refuse_detail);
    }

    @Override
    protected void initData() throws Exception {
        // A missing extra defaults to 4.
        int type = getIntent().getIntExtra("type", 4);
        // Example: type 2 gives i = 1; type 0 or 7 gives i = 3, the last category.
        int i = (type >= 1 && type <= 4) ? type - 1 : 3;
        // The same name fills both the toolbar title and the body heading.
        String name = getResources().getStringArray(R.array.refuse_names)[i];
        ((TextView) findViewById(R.id.title_tv)).setText(name);
        ((TextView) findViewById(R.id.refuse_name)).setText(name);
        ((TextView) findViewById(R.id.refuse_desc)).setText(getResources().getStringArray(R.array.refuse_descs)[i]);
        ((TextView) findViewById(R.id.refuse_examples)).setText(getResources().getStringArray(R.array.refuse_examples)[i]);
        ((TextView) findViewById(R.id.refuse_tip)).setText(getResources().getStringArray(R.array.refuse_tips)[i]);
        ((ImageView) findViewById(R.id.refuse_icon)).setImageResource(ICONS[i]);
        // ContextCompat.getColor turns the resource id into a colour int, which setBackgroundColor
        // needs.
        findViewById(R.id.refuse_header).setBackgroundColor(ContextCompat.getColor(this, COLORS[i]));
    }
}
