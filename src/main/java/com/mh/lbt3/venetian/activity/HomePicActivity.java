/*
 * Picture-recognition search built on HomeActivity. initData shows the picture icon, and tapping
 * it asks for storage permission and then opens a single-image gallery picker with request code 9.
 * onActivityResult sends the first chosen path to OrcLoadUtils.imageTag. The name emitted on the
 * main thread fills the input and runs the inherited search; an empty name shows a toast.
 */
package com.mh.lbt3.venetian.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mh.lbt3.venetian.NetWork.OrcLoadUtils;

import java.util.List;

/**
 * 拍照识别：从相册选一张图片，识别出物品名称后放进输入框并查询。
 */
public class HomePicActivity extends HomeActivity {

    @Override
    protected void initData() throws Exception {
        setTitleText("拍照识别");
        mImPic.setVisibility(View.VISIBLE);
        mTvTips.setText("点击图片按钮选择照片");
        // On denial the picker never opens and only a toast is shown.
        mImPic.setOnClickListener(v -> PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        PictureSelector.create(HomePicActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(9);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showToast("权限不足");
                    }
                }).request());
    }

    /**
     * The Disposable returned by subscribe is not kept, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker or another request code leaves the screen unchanged.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // A null or empty selection is ignored.
            if (selectList != null && selectList.size() > 0) {
                mTvTips.setText("正在识别…");
                // imageTag emits "" for any failure and emits on the main thread, so the views can
                // be updated directly here.
                OrcLoadUtils.imageTag(selectList.get(0).getPath()).subscribe(name -> {
                    if (TextUtils.isEmpty(name)) {
                        mTvTips.setText("");
                        showToast("未能识别该图片！");
                    } else {
                        // The input shows the recognised name before search uses it.
                        mEtSearch.setText(name);
                        search(name);
                    }
                });
            }
        }
    }
}
