/*
 * Lists recorded quiz strings: each row shows its 1-based position and the first two
 * underscore-separated fields of its string, with the suffix 分 after the second. Rows are inflated
 * once and reused through a holder stored as the view's tag.
 */
package com.mh.lbt3.venetian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;

import java.util.List;

public class TestRecorderAdapter extends BaseAdapter {

    private List<String> mresultsData ;
    private Context mContext;

    public TestRecorderAdapter(Context context , List<String> resultsData) {
        this.mContext = context;
        this.mresultsData = resultsData;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so getView is never asked for a row.
        return mresultsData == null ? 0 : mresultsData.size();
    }

    @Override
    public String getItem(int position) {
        // Gives an empty string for a null list, though the count is 0 then.
        return mresultsData == null ? "" : mresultsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder viewHolder ;
        if (itemView == null) {
            viewHolder = new ViewHolder();
            itemView = View.inflate(mContext , R.layout.adapter_test_laiji_recorder_layout , null) ;

            viewHolder.position_tv = itemView.findViewById(R.id.position_tv);
            viewHolder.name_tv = itemView.findViewById(R.id.name_tv);
            viewHolder.score_tv = itemView.findViewById(R.id.score_tv);

            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        String datastr = mresultsData.get(position);
        // For example, "x_3_2" at position 0 shows "1", "x" and "3分"; any third field is ignored,
        // and a string without "_" throws on ss[1].
        String [] ss = datastr.split("_");
        viewHolder.position_tv.setText(String.valueOf(position + 1));
        viewHolder.name_tv.setText(ss[0]);
        viewHolder.score_tv.setText(ss[1] + "分");

        return itemView;
    }


    /**
     * Holds the three row TextViews so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView position_tv;
        TextView name_tv;
        TextView score_tv;
    }
}
