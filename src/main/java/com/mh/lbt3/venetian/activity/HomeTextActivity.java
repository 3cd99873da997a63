/*
 * Text-only search: sets the title and uses HomeActivity's input and button.
 */
package com.mh.lbt3.venetian.activity;

/**
 * 文字搜索：首页“文字搜索”入口，只用输入框查询。
 */
public class HomeTextActivity extends HomeActivity {

    @Override
    protected void initData() throws Exception {
        setTitleText("文字搜索");
    }
}
