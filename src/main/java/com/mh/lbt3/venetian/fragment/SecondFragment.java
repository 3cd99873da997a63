/*
 * Shows ten fixed circle rows and a publish button inside a pull-to-load layout. initView points
 * every row and the button at this fragment's onClick. onClick opens the detail screen with the
 * row's index (0 to 9), or opens the publish screen only when the stored login flag reads 0. The
 * load-more listener never fetches anything: it ends the footer animation after two seconds and
 * reports that there is nothing more. The login flag is read again on every click rather than
 * cached.
 */
package com.mh.lbt3.venetian.fragment;

import android.content.Intent;
import android.view.View;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.activity.CircleDetailActivity;
import com.mh.lbt3.venetian.activity.PublishCircleActivity;
import com.mh.lbt3.venetian.base.BaseJackFragment;
import com.mh.lbt3.venetian.widget.status.AbstractStatus;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SecondFragment extends BaseJackFragment implements View.OnClickListener{
    /**
     * Kept as a field so the delayed load-more callback can still reach the layout after initView
     * has returned.
     */
    private SmartRefreshLayout refreshLayout2;

    @Override
    public void initView(View view) {
        // Setup is skipped when the fragment is detached, because the header and footer below are
        // built with getActivity() as their context.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The ten rows and the publish button all share this fragment as listener, so onClick's
        // switch on the view id is the single dispatch point. A new row needs both a registration
        // here and a case there.
        view.findViewById(R.id.class_setting).setOnClickListener(this);
        refreshLayout2 = view.findViewById(R.id.refreshLayout);
        view.findViewById(R.id.corcle_0_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_1_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_2_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_3_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_4_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_5_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_6_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_7_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_8_ll).setOnClickListener(this);
        view.findViewById(R.id.corcle_9_ll).setOnClickListener(this);

        // The header takes its colour from the app's primary colour and has the bezier wave turned
        // off.
        refreshLayout2.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false).setColorSchemeColors(
                getActivity().getResources().getColor(R.color.colorPrimary)));        //刷新头
        refreshLayout2.setRefreshFooter(new ClassicsFooter(getActivity()));                                                             //加载脚

        // Load-more can start even when the fixed rows don't fill the screen.
        refreshLayout2.setEnableLoadmoreWhenContentNotFull(true);
        refreshLayout2.setDisableContentWhenRefresh(true);                                                                               //是否在刷新的时候禁止列表的操作
        // Content is also locked while loading, so rows can't be tapped while the footer animates.
        refreshLayout2.setDisableContentWhenLoading(true);
        refreshLayout2.setEnableAutoLoadmore(true);
        refreshLayout2.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Keeps the footer spinning for about two seconds before the load ends, without
                // blocking the main thread meanwhile.
                refreshLayout2.postDelayed(() -> {
                    // Finishing only while still loading means the toast appears once per pending
                    // load, and not if the load already ended within the two seconds.
                    if (refreshLayout2.isLoading()) {
                        refreshLayout2.finishLoadmore();
                        showToast("暂无更多圈子信息！");
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void showStatus(View statusView, AbstractStatus status) {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_two;
    }

    @Override
    public void onClick(View v) {
        // Each row case sends its zero-based index as the "position" extra; for example,
        // corcle_3_ll sends 3. An id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.class_setting:
                // A stored 0 counts as logged in. The default of 1, returned when nothing is
                // stored, counts as logged out and shows a toast instead of opening the publish
                // screen.
                if (getIsLogin() == 0) {
                    Intent intent = new Intent(getActivity(), PublishCircleActivity.class);
                    startActivity(intent);
                } else {
                    showToast("您还未登录！");
                }
                break;

            case R.id.corcle_0_ll:

                // The detail screen receives only this index and no other circle data.
                Intent detailIntent1 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent1.putExtra("position", 0);
                startActivity(detailIntent1);
                break;

            case R.id.corcle_1_ll:

                Intent detailIntent2 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent2.putExtra("position", 1);
                startActivity(detailIntent2);
                break;

            case R.id.corcle_2_ll:

                Intent detailIntent3 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent3.putExtra("position", 2);
                startActivity(detailIntent3);
                break;

            case R.id.corcle_3_ll:

                Intent detailIntent4 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent4.putExtra("position", 3);
                startActivity(detailIntent4);
                break;

            case R.id.corcle_4_ll:

                Intent detailIntent5 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent5.putExtra("position", 4);
                startActivity(detailIntent5);
                break;

            case R.id.corcle_5_ll:

                Intent detailIntent6 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent6.putExtra("position", 5);
                startActivity(detailIntent6);
                break;

            case R.id.corcle_6_ll:

                Intent detailIntent7 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent7.putExtra("position", 6);
                startActivity(detailIntent7);
                break;

            case R.id.corcle_7_ll:
                Intent detailIntent8 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent8.putExtra("position", 7);
                startActivity(detailIntent8);
                break;

            case R.id.corcle_8_ll:
                Intent detailIntent9 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent9.putExtra("position", 8);
                startActivity(detailIntent9);

                break;

            case R.id.corcle_9_ll:

                Intent detailIntent10 = new Intent(getActivity(), CircleDetailActivity.class);
                detailIntent10.putExtra("position", 9);
                startActivity(detailIntent10);
                break;
        }
    }

    /**
     * Reads the int under "islogin" from the named store through RkApplication, falling back to 1
     * when it is absent. Because it runs on every click, a login made elsewhere takes effect at
     * the next tap.
     */
    private int getIsLogin() {
        return RkApplication.getIntValue("layifenleigongju", "islogin", 1);
    }
}
