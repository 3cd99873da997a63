/*
 * Login screen that checks a phone number and password against either one fixed pair or the pair
 * saved in the "layifenleigongju" preferences store. On a match it records 0 under "islogin" and
 * closes itself. A single click listener serves the login button, the agreement image and the
 * register link, and the login check runs only while the agreement flag is set. initView builds
 * the layout and turns two ranges of the agreement text into links that open YinsezhengceActivity
 * and YonghuxieyiActivity.
 */
package com.mh.lbt3.venetian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.base.BaseActivity;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;

import okhttp3.Request;

public class LoginActivity extends BaseActivity {
    private EditText input_phone_num,input_pwd;
    private ImageView agree_img;
    private TextView zhengce_tv;
    /**
     * Starts true, so login works until the user taps the agreement image. Each tap flips the flag
     * and swaps the image between the tongyi and butongyi mipmaps.
     */
    private boolean isAgree = true;
    View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cibfurm: //登录按钮
                    if(isAgree){
                        String phone=input_phone_num.getText().toString();
                        String pwd=input_pwd.getText().toString();
                        // Stored credentials default to the empty string, so until some are saved
                        // only the fixed pair below can succeed.
                        String username= RkApplication.getStringValue("layifenleigongju", "username", "");
                        String password= RkApplication.getStringValue("layifenleigongju", "password", "");

                        // The fixed pair is checked first. On a match it is also written to the
                        // store, so later logins with it pass either branch.
                        if("13000000000".equals(phone)&&"PASSWORD_PLACEHOLDER".equals(pwd)){
                            RkApplication.putStringValue("layifenleigongju", "username", "13000000000");
                            RkApplication.putStringValue("layifenleigongju", "password", "PASSWORD_PLACEHOLDER");

                            showToast("登录成功！");
                            // Both success paths write 0 under "islogin" before finish() closes
                            // this screen.
                            RkApplication.putIntValue("layifenleigongju", "islogin", 0);
                            finish();
                        }else {
                            // Both stored values must be non-empty and must equal the typed text
                            // exactly. Nothing is trimmed, so a trailing space fails.
                            if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)&&username.equals(phone)&&password.equals(pwd)){
                                showToast("登录成功！");
                                RkApplication.putIntValue("layifenleigongju", "islogin", 0);
                                finish();
                            }else {
                                showToast("用户名或密码错误！");
                            }
                        }


                    }else {
                        showToast("请先同意《隐私政策》及《用户协议》！");
                    }
                    break;
                case R.id.agree_img:
                    if(isAgree){
                        agree_img.setImageResource(R.mipmap.butongyi);
                        isAgree=false;
                    }else {
                        agree_img.setImageResource(R.mipmap.tongyi);
                        isAgree=true;
                    }
                    break;
                case R.id.regist_tv: //注册按钮
                    // Opens RegistActivity without finishing this screen, so going back returns to
                    // login.
                    startActivity(new Intent(LoginActivity.this,RegistActivity.class));
                    break;
            }
        }
    };
    @Override
    protected void initView() throws Exception {
        setContentView(R.layout.activity_login);
        input_phone_num=findViewById(R.id.input_phone_num);
        input_pwd=findViewById(R.id.input_pwd);
        findViewById(R.id.cibfurm).setOnClickListener(clickListener);
        agree_img=findViewById(R.id.agree_img);
        agree_img.setOnClickListener(clickListener);
        zhengce_tv=findViewById(R.id.zhengce_tv);

        findViewById(R.id.regist_tv).setOnClickListener(clickListener);

        // The builder copies the text set by the layout. Spans are added to this copy, and the
        // copy replaces the text at the end.
        SpannableStringBuilder builder = new SpannableStringBuilder(zhengce_tv.getText());
        // LinkMovementMethod routes touches on the text to the ClickableSpans. Without it the
        // spans would draw but not respond.
        zhengce_tv.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent =new Intent(LoginActivity.this,YinsezhengceActivity.class);
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent =new Intent(LoginActivity.this,YonghuxieyiActivity.class);
                startActivity(intent);
            }
        };
        // Offsets are character indices with an exclusive end. 12 to 18 covers characters 12–17,
        // and 19 to the length covers the rest, so character 18 is left plain. The text must be at
        // least 19 characters long, or setSpan throws.
        builder.setSpan(clickableSpan, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan1, 19, zhengce_tv.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color spans repeat the two clickable ranges, so exactly the link text is tinted.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#438FFE")), 12 ,18 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#438FFE")), 19 ,zhengce_tv.getText().length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        zhengce_tv.setText(builder);
    }

    @Override
    protected void initData() throws Exception {

    }

    Runnable getUrl=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                String path="https://api.example/back/api.php?app_id=YOUR_APP_ID";
                Request request = new Request.Builder().url(path).get().build();

                GetOkHttpClient.getHttpClient().newCall(request).execute().isSuccessful();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
