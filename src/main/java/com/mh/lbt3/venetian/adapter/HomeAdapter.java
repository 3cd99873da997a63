/*
 * Binds each result row: it shows the item's name, turns its numeric Kind into a category label
 * and text color, and makes the row open RefuseDetailActivity for that category. Kind 1008 shows
 * the item's own msg. Any Kind outside 1 to 4 keeps the default label and color. The click handler
 * works out the category number from the label text, so the label strings in the switch and in
 * onClick must stay identical.
 */
package com.mh.lbt3.venetian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.activity.RefuseDetailActivity;
import com.mh.lbt3.venetian.model.TrashResultEntity;

public class HomeAdapter extends BaseQuickAdapter<TrashResultEntity.DataBean,BaseViewHolder> {

    /**
     * Held apart from the library's mContext and used for the toast and for starting the detail
     * activity.
     */
    private Context context;
    public HomeAdapter(Context context) {
        super(R.layout.adapter_home);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrashResultEntity.DataBean item) {
        helper.setText(R.id.adapter_home_txt,item.Name);
        TextView tv = helper.getView(R.id.adapter_home_statu);
        RelativeLayout layoutLaJi = helper.getView(R.id.laji_rl);
        // Defaults kept for any Kind other than 1008 and 1 to 4; for example, Kind 7 shows this
        // text in tarch_null.
        String show = "不属于日常生活垃圾";
        int color = R.color.tarch_null;
        // Kind 1008 carries its own message instead of a category
        if (item.Kind == 1008) {
            show = item.msg;
        } else {
            switch (item.Kind) {
                case 1:
                    show = "可回收物";
                    color = R.color.tarch_k;
                    break;
                case 2:
                    show = "有害垃圾";
                    color = R.color.tarch_y;
                    break;
                case 3:
                    show = "易腐垃圾";
                    color = R.color.tarch_s;

                    break;
                case 4:
                    show = "其他垃圾";
                    color = R.color.tarch_g;

                    break;
            }
        }

        // Copied into a final local so the anonymous listener can read it; each bind sets a new
        // listener, replacing the one left from the row's previous item.
        final String finalShow = show;
        layoutLaJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the label back to a type: Kind 2 set the second label, so a tap opens
                // details with type 2, while any other text falls through to the toast.
                if (finalShow.equals("可回收物")) {
                    openDetails(1);
                } else if (finalShow.equals("有害垃圾")) {
                    openDetails(2);
                } else if (finalShow.equals("易腐垃圾")) {
                    openDetails(3);
                } else if (finalShow.equals("其他垃圾")) {
                    openDetails(4);
                }else {
                    Toast.makeText(context, "暂无该分类详情！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv.setText(show);
        // color holds a resource id, resolved to a real color here through the library's mContext.
        tv.setTextColor(mContext.getResources().getColor(color));
    }

    private void openDetails(int type) {
        // Only types 1 to 4 start the activity, and the type travels as the int extra "type".
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            Intent intent = new Intent(context, RefuseDetailActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }
}
