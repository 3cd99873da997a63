// Stand-in for the Baidu speech SDK's EventManagerFactory (SDK not available): the returned EventManager
// hands on to android.speech.SpeechRecognizer and reports its callbacks as Baidu-style "asr.*" events.
package com.baidu.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventManagerFactory {
    private EventManagerFactory() {}

    /**
     * type is ignored and every call returns a new recognizer, unlike the Baidu SDK, which picks
     * its engine by this name.
     */
    public static EventManager create(Context context, String type) { return new Recognizer(context); }

    private static final class Recognizer implements EventManager, RecognitionListener {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private SpeechRecognizer recognizer;

        Recognizer(Context c) { context = c.getApplicationContext() != null ? c.getApplicationContext() : c; }

        @Override public void registerListener(EventListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
        @Override public void unregisterListener(EventListener l) { listeners.remove(l); }

        @Override public void send(String name, String params, byte[] data, int offset, int length) {
            onMain(() -> {
                if (SpeechConstant.ASR_START.equals(name)) {
                    if (recognizer == null) {
                        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
                        recognizer.setRecognitionListener(this);
                    }
                    // The params of asr.start are not read here: language and partial results are
                    // fixed, whereas the SDK takes these settings from that JSON.
                    recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
                            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true));
                } else if (SpeechConstant.ASR_STOP.equals(name) && recognizer != null) {
                    recognizer.stopListening();
                }
            });
        }

        private void onMain(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) r.run();
            else main.post(r);
        }

        private void emit(String name, String params) {
            onMain(() -> {
                for (EventListener l : listeners) l.onEvent(name, params, null, 0, 0);
            });
        }

        private void words(Bundle b, String type) {
            ArrayList<String> list = b == null ? null : b.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            try {
                JSONArray arr = new JSONArray();
                if (list != null) for (String s : list) arr.put(s);
                emit(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL,
                        new JSONObject().put("results_recognition", arr).put("result_type", type).toString());
            } catch (Exception ignored) {
            }
        }

        private void finish(int error) {
            try {
                emit(SpeechConstant.CALLBACK_EVENT_ASR_FINISH, new JSONObject().put("error", error).toString());
            } catch (Exception ignored) {
            }
        }

        @Override public void onReadyForSpeech(Bundle params) { emit(SpeechConstant.CALLBACK_EVENT_ASR_READY, "{}"); }
        @Override public void onPartialResults(Bundle b) { words(b, "partial_result"); }
        @Override public void onResults(Bundle b) { words(b, "final_result"); finish(0); }
        @Override public void onError(int error) { finish(error); }
        @Override public void onBeginningOfSpeech() {}
        @Override public void onRmsChanged(float rmsdB) {}
        @Override public void onBufferReceived(byte[] buffer) {}
        @Override public void onEndOfSpeech() {}
        @Override public void onEvent(int eventType, Bundle params) {}
    }
}
