/*
 * Voice search built on HomeActivity. initData creates the "asr" EventManager and registers the
 * listener. A mic tap stops recognition while listening; otherwise it asks for RECORD_AUDIO and
 * then starts it. Partial results overwrite the input with the first candidate, and the finish
 * event clears listening, resets the tip and searches the input text. onDestroy stops recognition
 * and unregisters the listener.
 */
package com.mh.lbt3.venetian.activity;

import android.Manifest;
import android.view.View;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;
import com.blankj.utilcode.util.PermissionUtils;
import com.mh.lbt3.venetian.bdAudio.RecogResult;

import java.util.List;

/**
 * 语音搜索：按下话筒开始识别，识别出的文字放进输入框，说完后按这段文字查询。
 */
public class HomeSoundActivity extends HomeActivity {

    private EventManager asr;
    /**
     * Set only after permission is granted and start is sent, and cleared on the finish event; it
     * decides whether a tap stops or starts.
     */
    private boolean listening;

    /**
     * Events are told apart by name; all others are ignored.
     */
    private final EventListener listener = (name, params, data, offset, length) -> {
        if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL)) {
            // Only the first candidate is shown; a null or empty array leaves the input as it is.
            String[] results = RecogResult.parseJson(params).getResultsRecognition();
            if (results != null && results.length > 0) {
                mEtSearch.setText(results[0]);
            }
        } else if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_FINISH)) {
            listening = false;
            mTvTips.setText("点击话筒说话");
            // Whitespace-only text passes this check but becomes "" after trim, so search shows
            // its empty-name toast instead of querying.
            if (mEtSearch.length() > 0) {
                search(mEtSearch.getText().toString().trim());
            }
        }
    };

    @Override
    protected void initData() throws Exception {
        setTitleText("语音搜索");
        mImVoice.setVisibility(View.VISIBLE);
        mTvTips.setText("点击话筒说话");
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(listener);
        mImVoice.setOnClickListener(this::onVoiceClick);
    }

    private void onVoiceClick(View v) {
        if (listening) {
            // Stopping does not clear listening; that happens when the finish event arrives.
            asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
            return;
        }
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                listening = true;
                mTvTips.setText("正在听，再点一次结束");
                asr.send(SpeechConstant.ASR_START, "{}", null, 0, 0);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                showToast("权限不足");
            }
        }).request();
    }

    @Override
    protected void onDestroy() {
        // Stop first, then unregister, so no later events reach this destroyed activity's views.
        asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
        asr.unregisterListener(listener);
        super.onDestroy();
    }
}
