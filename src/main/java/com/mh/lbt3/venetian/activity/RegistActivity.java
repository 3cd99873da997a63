/*
 * Collects a phone number and a code, and when both have text starts a background thread that
 * waits one second and sends a GET request through the client from GetOkHttpClient. On a
 * successful response it posts a toast to the main thread, saves the two field values under
 * "layifenleigongju" as username and password, and closes the screen. initView sets the layout and
 * attaches both listeners, while initData does nothing.
 */
package com.mh.lbt3.venetian.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.base.BaseActivity;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;

import okhttp3.Request;
import okhttp3.Response;

public class RegistActivity extends BaseActivity {
    private EditText forget_phone_num, forget_ed_code;

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void initView() throws Exception {
        setContentView(R.layout.activity_regist);
        forget_phone_num = findViewById(R.id.forget_phone_num);
        forget_ed_code = findViewById(R.id.forget_ed_code);
        findViewById(R.id.forget_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = forget_phone_num.getText().toString();
                String pwd = forget_ed_code.getText().toString();
                // Only emptiness is checked, so any non-empty text passes and nothing starts until
                // both fields are filled.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    showToast("用户名或密码不合法！");
                    return;
                }
                // Each tap that passes the check starts a new thread running the same getUrl
                // runnable.
                new Thread(getUrl).start();
            }
        });
        findViewById(R.id.camera_back_toolBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    Runnable getUrl = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                Request request = new Request.Builder().url("https://backend.example/back/api.php?app_id=YOUR_APP_ID").get().build();
                Response response = GetOkHttpClient.getHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    // The toast is shown on the main thread, and this thread ends
                    runOnUiThread(() -> showToast("注册成功！"));
                    // The fields are read here, after the one-second wait and the request, not at
                    // tap time, so edits made meanwhile are what get saved.
                    RkApplication.putStringValue("layifenleigongju", "username", forget_phone_num.getText().toString());
                    RkApplication.putStringValue("layifenleigongju", "password", forget_ed_code.getText().toString());
                    finish();
                }
                response.close();
            } catch (Exception e) {
                // An exception from the sleep or the call is printed, and the thread ends without
                // saving or finishing.
                e.printStackTrace();
            }
        }
    };

}
