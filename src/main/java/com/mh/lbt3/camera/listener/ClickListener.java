/*
 * No-argument callback fired by JCameraView's left and right buttons.
 */
package com.mh.lbt3.camera.listener;

/** 左右按钮点击回调 */
public interface ClickListener {
    void onClick();
}
