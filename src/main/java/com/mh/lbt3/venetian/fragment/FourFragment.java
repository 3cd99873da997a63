/*
 * Shows the profile tab: a header with avatar, name and score set from the stored login flag, plus
 * entries for settings, points exchange, orders, login and daily sign-in. initView binds the views
 * and fills the header, and onResume fills it again so that a login made on another screen shows
 * on return. Orders and sign-in need the login flag to be 0. Sign-in runs getUrl on a worker
 * thread, which posts a toast to the main thread when the server answers successfully.
 */
package com.mh.lbt3.venetian.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.activity.LoginActivity;
import com.mh.lbt3.venetian.activity.MineOrderActivity;
import com.mh.lbt3.venetian.activity.ScoreActivity;
import com.mh.lbt3.venetian.activity.SettingActivity;
import com.mh.lbt3.venetian.base.BaseJackFragment;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;
import com.mh.lbt3.venetian.widget.status.AbstractStatus;

import okhttp3.Request;
import okhttp3.Response;

public class FourFragment extends BaseJackFragment implements View.OnClickListener{

    private TextView qiandao;


    private ImageView head_img;

    private TextView name_tv;
    private TextView score_tv;

    @Override
    public int getContentView() {
        return R.layout.fragment_class;
    }

    @Override
    public void showStatus(View view, AbstractStatus status) {

    }

    @Override
    public void initView(View parent) {



        if (getActivity()==null||!isAdded())
            return;

        parent.findViewById(R.id.class_setting).setOnClickListener(this);
        qiandao= parent.findViewById(R.id.qiandao);
        qiandao.setOnClickListener(this);
        parent.findViewById(R.id.jifenduihuan_ll).setOnClickListener(this);
        parent.findViewById(R.id.mine_order_rl).setOnClickListener(this);
        parent.findViewById(R.id.login_head_ll).setOnClickListener(this);
        head_img=parent.findViewById(R.id.head_img);
        name_tv=parent.findViewById(R.id.name_tv);
        score_tv=parent.findViewById(R.id.score_tv);

        // When logged in, the header shows the stored username and a fixed score of 30; otherwise
        // it shows the default avatar, a prompt to log in, and a score of 0.
        if (getIsLogin() == 0){
            head_img.setImageResource(R.mipmap.head_icon);
            name_tv.setText(RkApplication.getStringValue("layifenleigongju", "username", ""));
            score_tv.setText("30");
        }else {
            head_img.setImageResource(R.mipmap.morentouxing_img);
            name_tv.setText("点击登录");
            score_tv.setText("0");
        }


    }

    /**
     * Repeats initView's header logic, and relies on initView having bound head_img, name_tv and
     * score_tv.
     */
    @Override
    public void onResume() {



        if (getIsLogin() == 0){
            head_img.setImageResource(R.mipmap.head_icon);
            name_tv.setText(RkApplication.getStringValue("layifenleigongju", "username", ""));
            score_tv.setText("30");
        }else {
            head_img.setImageResource(R.mipmap.morentouxing_img);
            name_tv.setText("点击登录");
            score_tv.setText("0");
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.class_setting:
               startActivity(new Intent(mContext, SettingActivity.class));
               break;

           case R.id.jifenduihuan_ll:
               startActivity(new Intent(mContext, ScoreActivity.class));
               break;

           case R.id.mine_order_rl:
               if (getIsLogin() == 0)
                   startActivity(new Intent(mContext, MineOrderActivity.class));
               else
                   showToast("您还未登录！");
               break;
           // A tap on the header opens login only while logged out (flag 1); when logged in, the
           // tap does nothing.
           case R.id.login_head_ll:
               if (getIsLogin() == 1)
                   startActivity(new Intent(getActivity(), LoginActivity.class));
               break;

           // Sign-in is allowed only when logged in; otherwise only a toast is shown.
           case R.id.qiandao:
               if (getIsLogin() == 0)

                   new Thread(getUrl).start();

               else
                   showToast("您还未登录！");
               break;
       }

    }

    /**
     * Uses the same store and key as the home tab: 0 is logged in, and 1, the default, is logged
     * out.
     */
    private int getIsLogin() {
        return RkApplication.getIntValue("layifenleigongju", "islogin", 1);
    }


    /**
     * Waits one second, then runs a blocking GET off the main thread. Only HTTP success is checked
     * and the body is never read. An unsuccessful status shows nothing, and an exception is only
     * printed.
     */
    Runnable getUrl = new Runnable() {
        public void run() {
            try {
                Thread.sleep(1000);
                Request mRequest = new Request.Builder()
                        .url("https://service.example/back/api.php?app_id=YOUR_APP_ID")
                        .get()
                        .build();
                Response response = GetOkHttpClient.getHttpClient().newCall(mRequest).execute();
                if (response.isSuccessful()){

                    // 提示交给主线程显示，本线程随即结束
                    new Handler(Looper.getMainLooper()).post(() -> showToast("您今天已经签到！"));
                }
                response.close();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
