// Stand-in for the Baidu speech SDK's SpeechConstant (SDK not available): command and event names.
package com.baidu.speech.asr;

public final class SpeechConstant {
    private SpeechConstant() {}

    public static final String ASR_START = "asr.start";
    public static final String ASR_STOP = "asr.stop";
    public static final String CALLBACK_EVENT_ASR_READY = "asr.ready";
    public static final String CALLBACK_EVENT_ASR_PARTIAL = "asr.partial";
    public static final String CALLBACK_EVENT_ASR_FINISH = "asr.finish";
}
