package com.mh.lbt3.camera.listener;

/** 相机错误回调 */
public interface ErrorListener {
    // 相机打开失败
    void onError();

    // 没有录音权限
    void AudioPermissionError();
}
