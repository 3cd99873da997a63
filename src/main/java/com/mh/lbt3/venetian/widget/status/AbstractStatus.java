package com.mh.lbt3.venetian.widget.status;

/**
 * 页面状态（加载中、空、出错等）的基类，由 BaseJackFragment.showStatus 接收。
 */
public abstract class AbstractStatus {
}
