/*
 * Settings screen that inflates its layout and wires its views through the initContentView and
 * initView hooks. One onClick handles back, app info, clear cache, log out and account
 * deregistration. Login state is the int islogin in the layifenleigongju store, read through
 * RkApplication: 0 means logged in and 1, also the default, means logged out. onResume shows a red
 * point while the is_update flag, which SplshActivity writes to SPUtils, is true. Deregistration
 * opens a custom dialog, and its confirm callback clears the stored credentials and opens
 * LoginActivity.
 */
package com.mh.lbt3.venetian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.base.BaseJackActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseJackActivity implements View.OnClickListener {
	private ImageView backBtn;

	/**
	 * Red point on the version row, toggled in onResume.
	 */
	private ImageView mImgRedVersion;

	private TextView mStatus;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initView() {
		initStatusWindows();
		backBtn = findViewById(R.id.camera_back_toolBar);
		backBtn.setOnClickListener(this);
		mStatus = findViewById(R.id.tvStatusBar);
		// The status-bar spacer is shown and sized only on API 23 and above. Below that it keeps
		// the visibility the layout gives it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mStatus.setVisibility(View.VISIBLE);
			initStatusHeight(mStatus);
		}
		findViewById(R.id.ll_setting_app_info).setOnClickListener(this);
		findViewById(R.id.ll_setting_app_comment).setOnClickListener(this);
		findViewById(R.id.ll_setting_app_exit).setOnClickListener(this);
		findViewById(R.id.ll_setting_zhuxiao).setOnClickListener(this);

		mImgRedVersion = findViewById(R.id.iv_setting_red_point);

        enableSwipeBack();
	}

	@Override
	public void initData() {
		super.initData();
	}


	/**
	 * The flag is read again on every resume, so a value written while this screen was in the
	 * background shows up. A missing key counts as false.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(SPUtils.getInstance().getBoolean("is_update",false)){
			mImgRedVersion.setVisibility(View.VISIBLE);
		}else{
			mImgRedVersion.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_back_toolBar:
			finish();
			break;

		case R.id.ll_setting_app_comment: // 清理缓存
			showToast("清理缓存成功！");
			break;

		case R.id.ll_setting_app_info: // 应用信息

			startActivity(new Intent(this, AppInfoActivity.class));
			break;
		case R.id.ll_setting_zhuxiao: // 注销账户

			// 0 means logged in, so the dialog only opens for a logged-in user.
			if (getIsLogin() == 0) {
				showzhuXiaoDialog(this,"注销账户后，您的账号信息将在数据库中删除！您将不能再使用本软件的部分功能！您确定注销该账号吗？", new OnZhuXiaoDialogClick() {

					@Override
					public void dialogInnerSure() {
						String phone = RkApplication.getStringValue("layifenleigongju", "username", "");
						String pwd = RkApplication.getStringValue("layifenleigongju", "password", "");
						// When the stored credentials equal this fixed pair, only a failure toast
						// is shown and nothing is cleared.
						if ("13800000000".equals(phone) && "123456".equals(pwd)) {
							showToast("测试账户，操作失败！");
						} else {
							// Deregistration clears both stored credentials, sets islogin to 1,
							// opens LoginActivity and finishes, so back does not return here.
							RkApplication.putStringValue("layifenleigongju", "username", "");
							RkApplication.putStringValue("layifenleigongju", "password", "");
							RkApplication.putIntValue("layifenleigongju", "islogin", 1);
							showToast("注销成功！");
							Intent exit = new Intent(SettingActivity.this, LoginActivity.class);
							startActivity(exit);
							finish();
						}

					}

					@Override
					public void dialogInnerBack() {

					}
				});

			} else {
				showToast("您还未登录！");
			}
			break;
		case R.id.ll_setting_app_exit: // 退出登录
			// Logging out only sets islogin to 1. Unlike deregistration, it keeps the stored
			// username and password and stays on this screen.
			if (getIsLogin() == 0) {
			RkApplication.putIntValue("layifenleigongju", "islogin", 1);
			showToast("退出成功！");
			} else {
				showToast("您还未登录！");
			}
			break;
		}
	}

	/**
	 * The default of 1 makes a missing value count as logged out.
	 */
	private int getIsLogin() {
		return RkApplication.getIntValue("layifenleigongju", "islogin", 1);
	}

	/**
	 * 弹出注销窗体
	 * @param mContext
	 * @param message
	 * @param onDialogClick
	 */
	public void showzhuXiaoDialog(Activity mContext, String message, final OnZhuXiaoDialogClick onDialogClick)

	{
		final Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
		LayoutInflater inflater = mContext.getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_zhuxiao_layout, null);
		dialog.setContentView(v);
		dialog.show();
		TextView tv = v.findViewById(R.id.content);
		tv.setText(message);

		v.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button runs its callback first and then cancels the dialog.
				onDialogClick.dialogInnerSure();
				dialog.cancel();
			}
		});
		v.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDialogClick.dialogInnerBack();
				dialog.cancel();
			}
		});

	}

	/**
	 * Callbacks for the two dialog buttons. The confirm callback SettingActivity passes does the
	 * deregistration, and its back callback does nothing.
	 */
	public interface OnZhuXiaoDialogClick {
		void dialogInnerSure();

		void dialogInnerBack();
	}
}
