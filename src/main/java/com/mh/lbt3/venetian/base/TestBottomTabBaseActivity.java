/*
 * Main screen with four bottom tabs. On first use it shows a privacy dialog that cannot be
 * dismissed and stays until the user agrees. initView checks a stored boolean. showWarningDialog
 * builds the dialog, and its two buttons write that boolean back. The agree button stores true, so
 * later launches skip the dialog. The disagree button stores false and kills the process.
 * onKeyDown makes the back key exit only on a second press within two seconds, and isForeground
 * tracks whether the screen is resumed.
 */
package com.mh.lbt3.venetian.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.activity.YinsezhengceActivity;
import com.mh.lbt3.venetian.activity.YonghuxieyiActivity;
import com.mh.lbt3.venetian.fragment.FirstFragment;
import com.mh.lbt3.venetian.fragment.FourFragment;
import com.mh.lbt3.venetian.fragment.SecondFragment;
import com.mh.lbt3.venetian.fragment.ThridFragment;
import com.mh.lbt3.venetian.view.BottomTabView;

import java.util.ArrayList;
import java.util.List;

public class TestBottomTabBaseActivity extends BottomTabBaseActivity {

    /**
     * Time in milliseconds of the last back press that showed the toast; 0 until the first press.
     */
    private long firstTime = 0;

    @Override
    protected void initView() throws Exception {
        // The base setup runs first so the tab screen exists behind the dialog.
        super.initView();
        // A missing key reads as false, so a fresh install always shows the dialog; only the agree
        // button stores true.
        if (!RkApplication.getBooleanValue("layifenleigongju", "isreadagreement", false)) {
            showWarningDialog(TestBottomTabBaseActivity.this, "本条款主要包括：向您展示了本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照本隐私权政策的规定使用和披露您的个人信息。请您在使用/继续使用我们的产品与/或服务前仔细阅读并充分理解该隐私政策。您点击“同意”，即表示您已阅读并同意上述条款，垃圾放在哪将尽全力保障您的合法权益并继续为您提供优质的产品和服务。如您点击“不同意”，将可能无法继续使用我们的产品和服务。");
        }
    }

    @Override
    protected List<BottomTabView.TabItemView> getTabViews() {
        // Returns four tabs in the same order as getFragments returns its four fragments.
        List<BottomTabView.TabItemView> list = new ArrayList<>();
        list.add(new BottomTabView.TabItemView(this, "首页", R.color.color_grey_13, R.color.colorPrimary, R.mipmap.shouye_noselect, R.mipmap.shouye_select));
        list.add(new BottomTabView.TabItemView(this, "圈子", R.color.color_grey_13, R.color.colorPrimary, R.mipmap.quanxi_noselect, R.mipmap.quanxi_select));
        list.add(new BottomTabView.TabItemView(this, "消息", R.color.color_grey_13, R.color.colorPrimary, R.mipmap.xiaoxi_noselect, R.mipmap.xiaoxi_select));
        list.add(new BottomTabView.TabItemView(this, "我的", R.color.color_grey_13, R.color.colorPrimary, R.mipmap.wode_noselect, R.mipmap.wode_select));
        return list;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(new FirstFragment());
        list.add(new SecondFragment());
        list.add(new ThridFragment());
        list.add(new FourFragment());
        return list;
    }

    @Override
    protected View getCenterView() {//为menu设置view
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.shouye_noselect);
        // These sizes are raw pixels, not dp, so the 200x200 icon and its 60 px side margins look
        // smaller on denser screens.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
        params.leftMargin = 60;
        params.rightMargin = 60;
        params.bottomMargin = 0;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Static, so it is shared by every instance; it is true only between onResume and onPause.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 双击退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press more than 2000 ms after the last one only shows the toast, is
        // consumed, and starts the window. A press within 2000 ms finishes and passes on to super.
        // Because firstTime starts at 0, the first press always shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses at 10000 and 11500 ms differ by 1500, which is not over 2000,
            // so the second press finishes the activity.
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 弹窗显示隐私协议，
     */
    private void showWarningDialog(Context mContext, String content) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).create();
        // The dialog is shown before its window is sized and filled; the content views set below
        // are looked up through this window.
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics mdm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(mdm);
        int diaHeight = mdm.heightPixels;
        int diaWidth = mdm.widthPixels;
        // The dialog takes 90% of screen width and 80% of height; on a 1080x1920 screen that is
        // 972x1536 pixels.
        window.setLayout((int) (diaWidth * 0.9), (int) (diaHeight * 0.8));
        window.setContentView(R.layout.show_myinf_dialog);
        // Back presses and outside touches are ignored, so only the two buttons below can close
        // the dialog.
        dialog.setCancelable(false);
        TextView title_tip = dialog.findViewById(R.id.content_tip);//显示提示
        title_tip.setText(content);

        TextView tv_protocol = window.findViewById(R.id.yinsixieyi_tv);
        // The spans are laid over the text already set in the layout, so that text must be at
        // least 21 characters long or setSpan throws.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tv_protocol.getText());
        // Without LinkMovementMethod, taps on the ClickableSpans below would not reach their
        // onClick.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // Characters 8 to 13 (end index 14 is exclusive) open the privacy policy screen; if the
        // layout text is edited, these offsets must move with it.
        spannableBuilder.setSpan(new ClickableSpan() {//隐私政策
            @Override
            public void onClick(@NonNull View widget) {//跳转到隐私政策
                Intent intent = new Intent(TestBottomTabBaseActivity.this, YinsezhengceActivity.class);
                startActivity(intent);
            }
        }, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 15 to 20 open the user agreement screen. Character 14 lies between the two
        // links and is in neither span.
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {//跳转到用户协议
                Intent intent = new Intent(TestBottomTabBaseActivity.this, YonghuxieyiActivity.class);
                startActivity(intent);
            }
        }, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置变色
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#438FFE")),8,14,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour ranges match the click ranges exactly, so the coloured text is the clickable
        // text.
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#438FFE")),15,21,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_protocol.setText(spannableBuilder);
        window.findViewById(R.id.myinf_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is stored after the dialog is dismissed, and initView reads it on
                // later launches.
                dialog.dismiss();
                //记录已同意协议
                RkApplication.putBooleanValue("layifenleigongju", "isreadagreement", true);
            }
        });

        window.findViewById(R.id.myinf_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //记录未同意协议
                RkApplication.putBooleanValue("layifenleigongju", "isreadagreement", false);
                // Killing the process ends the app at once, without the usual activity lifecycle
                // shutdown.
                android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
                System.exit(0);   //返回值为0代表正常退出
                TestBottomTabBaseActivity.this.finish();//退出应用
            }
        });
    }

}
