/*
 * Shows a score screen whose eight item rows share one click listener. When the stored login flag
 * is 0, a background thread waits a second and sends a GET through the GetOkHttpClient client. On
 * success it posts a not-enough-points toast to the main thread; otherwise a not-logged-in toast
 * is shown at once. The back toolbar closes the screen.
 */
package com.mh.lbt3.venetian.activity;

import android.view.View;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.base.BaseActivity;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;

import okhttp3.Request;
import okhttp3.Response;

public class ScoreActivity extends BaseActivity {
    @Override
    protected void initData() throws Exception {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only 0 counts as logged in; any other value, such as the 1 passed as the default in
            // getIsLogin, shows the not-logged-in toast.
            if (getIsLogin() == 0) {
                // Each qualifying tap starts a new thread running the same getUrl runnable.
                new Thread(getUrl).start();
            } else {
                showToast("您还未登录！");
            }
        }
    };


    @Override
    protected void initView() throws Exception {
        setContentView(R.layout.activity_score);
        findViewById(R.id.pingguuo_11_ll).setOnClickListener(clickListener);
        findViewById(R.id.huawei_p20_ll).setOnClickListener(clickListener);
        findViewById(R.id.lanyaerji_ll).setOnClickListener(clickListener);
        findViewById(R.id.sijiantao_ll).setOnClickListener(clickListener);
        findViewById(R.id.dianreshuihu_ll).setOnClickListener(clickListener);
        findViewById(R.id.baowenbei_ll).setOnClickListener(clickListener);
        findViewById(R.id.shujuxian_ll).setOnClickListener(clickListener);
        findViewById(R.id.shoujizhijia_ll).setOnClickListener(clickListener);
        findViewById(R.id.camera_back_toolBar).setOnClickListener(v -> finish());

    }

    Runnable getUrl = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                Request request = new Request.Builder().url("https://backend.example/back/api.php?app_id=YOUR_APP_ID").get().build();
                Response response = GetOkHttpClient.getHttpClient().newCall(request).execute();
                // A failed status or an exception shows no toast, so the tap then gives no visible
                // result.
                if (response.isSuccessful()) {
                    // The toast is shown on the main thread, and this thread ends
                    runOnUiThread(() -> showToast("您的积分不够，请继续签到或者发布圈子赚取积分！"));
                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private int getIsLogin() {
        return RkApplication.getIntValue("layifenleigongju", "islogin", 1);
    }
}
