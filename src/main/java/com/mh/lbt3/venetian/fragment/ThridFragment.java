/*
 * Wires two rows to their own screens: tapping the guanfangtongzhi row opens AttentionActivity,
 * and tapping the zan_list_ll row opens ZanActivity. Each row has its own anonymous listener,
 * attached once in initView after the fragment is confirmed attached. No data is loaded here.
 */
package com.mh.lbt3.venetian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.activity.AttentionActivity;
import com.mh.lbt3.venetian.activity.ZanActivity;
import com.mh.lbt3.venetian.base.BaseJackFragment;
import com.mh.lbt3.venetian.widget.status.AbstractStatus;

public class ThridFragment extends BaseJackFragment implements View.OnClickListener {


    private RelativeLayout guanfangtongzhi;

    @Override
    public void initView(View view) {
        // Returns before any view lookups when detached, since both click intents use the activity
        // as their context.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        guanfangtongzhi = view.findViewById(R.id.guanfangtongzhi);
        guanfangtongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AttentionActivity.class);
                startActivity(intent);
            }
        });

        // This row gets no field; its listener is attached straight onto the looked-up view.
        view.findViewById(R.id.zan_list_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZanActivity.class);
                startActivity(intent);
            }
        });

    }



    @Override
    public void showStatus(View statusView, AbstractStatus status) {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_three;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
