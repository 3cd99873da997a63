/*
 * Base activity for a bottom-tab screen: it loads a fixed layout, adds every fragment from
 * getFragments to the content frame hidden, shows the first, and builds the tab bar from
 * getTabViews and getCenterView. A tab click shows the fragment at the clicked position and hides
 * all others, so the tab list and fragment list must match index by index.
 */
package com.mh.lbt3.venetian.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.view.BottomTabView;

import java.util.List;

/**
 * 底部标签页基类：子类给出标签、对应的 Fragment 和标签栏中间的 View，点标签切换 Fragment。
 */
public abstract class BottomTabBaseActivity extends BaseActivity {

    private List<Fragment> fragments;
    private BottomTabView bottomTabView;

    @Override
    protected void initView() throws Exception {
        setContentView(R.layout.activity_bottom_tab_base);
        bottomTabView = findViewById(R.id.bottom_tab_view);
        fragments = getFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_content, fragment).hide(fragment);
        }
        // commitNow applies the adds and the first show at once, before the tab bar is built. An
        // empty fragment list fails here at get(0).
        transaction.show(fragments.get(0)).commitNow();
        bottomTabView.setTabItemViews(getTabViews(), getCenterView());
        bottomTabView.setOnTabItemSelectListener(new BottomTabView.OnTabItemSelectListener() {
            @Override
            public void onTabItemSelect(int position) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    if (i == position) {
                        ft.show(fragments.get(i));
                    } else {
                        ft.hide(fragments.get(i));
                    }
                }
                // commit is asynchronous, so the new show/hide state appears on a later main-loop
                // pass.
                ft.commit();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
    }

    protected abstract List<BottomTabView.TabItemView> getTabViews();

    protected abstract List<Fragment> getFragments();

    protected abstract View getCenterView();
}
