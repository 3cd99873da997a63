/*
 * Shows the app version from PackageManager, falling back to "1.0" when the lookup throws or gives
 * a null versionName.
 */
package com.mh.lbt3.venetian.activity;

import android.widget.TextView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

/**
 * 应用信息：图标、名称、版本号（取自 PackageManager，取不到时为 1.0）和一句简介。
 */
public class AppInfoActivity extends BaseActivity {

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_app_info);
    }

    @Override
    protected void initData() throws Exception {
        String version = null;
        try {
            // Looks up this app's own package; a failure is printed and leaves version null for
            // the fallback below.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (version == null) version = "1.0";
        ((TextView) findViewById(R.id.app_version_tv)).setText("版本号：" + version);
    }
}
