/*
 * Search screen that the text, voice and picture subclasses extend. initView binds the views, and
 * the search button passes the trimmed input to search. search rejects empty names on the UI
 * thread, then runs a blocking OkHttp GET with a "name" query parameter on a plain thread and
 * parses the body with GsonImpl into a TrashResultEntity. The outcome returns to the UI thread,
 * where data fills HomeAdapter or a failure toast appears. Subclasses use setTitleText and the
 * protected views to add their own entry point.
 */
package com.mh.lbt3.venetian.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.adapter.HomeAdapter;
import com.mh.lbt3.venetian.base.BaseActivity;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;
import com.mh.lbt3.venetian.model.TrashResultEntity;
import com.mh.lbt3.venetian.utils.GsonImpl;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 搜索页：输入垃圾名称，查询它属于哪一类，结果由 HomeAdapter 列出。
 * 文字、语音、拍照三个入口的页面都在这个页面上扩展。
 */
public class HomeActivity extends BaseActivity {

    public static final String SEARCH_URL = "https://api.example/trash/search";

    /**
     * Protected so subclasses can show the icons, fill the input and update the tip.
     */
    protected EditText mEtSearch;
    protected ImageView mImVoice, mImPic;
    protected TextView mTvTips;
    private HomeAdapter homeAdapter;

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_home);
        mEtSearch = findViewById(R.id.home_search_et);
        mImVoice = findViewById(R.id.home_voice_img);
        mImPic = findViewById(R.id.home_pic_img);
        mTvTips = findViewById(R.id.home_tips_tv);
        // Trimming here makes whitespace-only input fail the empty check in search.
        findViewById(R.id.home_search_btn).setOnClickListener(v -> search(mEtSearch.getText().toString().trim()));
        RecyclerView list = findViewById(R.id.home_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        homeAdapter = new HomeAdapter(this);
        list.setAdapter(homeAdapter);
    }

    @Override
    protected void initData() throws Exception {
    }

    /** 后台查询分类，结果回到主线程显示 */
    protected void search(final String name) {
        // TextUtils.isEmpty is true for null and for "", so no request is sent in those cases.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入垃圾名称！");
            return;
        }
        mTvTips.setText("正在查询…");
        // A separate thread is needed because execute blocks; views are touched only inside
        // runOnUiThread.
        new Thread(() -> {
            TrashResultEntity entity = null;
            try {
                // addQueryParameter percent-encodes the name, so Chinese text is sent safely in
                // the URL.
                HttpUrl url = HttpUrl.parse(SEARCH_URL).newBuilder().addQueryParameter("name", name).build();
                Response response = GetOkHttpClient.getHttpClient().newCall(new Request.Builder().url(url).get().build()).execute();
                // A non-2xx reply leaves entity null, which leads to the failure branch.
                if (response.isSuccessful()) {
                    entity = GsonImpl.get().toObject(response.body().string(), TrashResultEntity.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied to a final local so the UI lambda can capture it.
            final TrashResultEntity result = entity;
            runOnUiThread(() -> {
                // Both a null entity and null data count as failure, so setNewData only gets a
                // non-null list.
                if (result == null || result.data == null) {
                    mTvTips.setText("");
                    showToast("查询失败，请检查网络！");
                } else {
                    mTvTips.setText("“" + name + "”的分类结果");
                    homeAdapter.setNewData(result.data);
                }
            });
        }).start();
    }

    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.home_title_tv)).setText(title);
    }
}
