/*
 * Base fragment that inflates the layout id from getContentView and passes the inflated root to
 * initView before returning it. The context stored in onAttach backs showToast, so toasts work
 * only once the fragment is attached; showStatus is left to subclasses to draw an AbstractStatus
 * into a given view.
 */
package com.mh.lbt3.venetian.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mh.lbt3.venetian.widget.status.AbstractStatus;

/**
 * Fragment 基类：加载 getContentView() 的布局，再交给 initView(View)。
 */
public abstract class BaseJackFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentView(), container, false);
        initView(view);
        return view;
    }

    public abstract int getContentView();

    public abstract void initView(View view);

    public abstract void showStatus(View statusView, AbstractStatus status);

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
