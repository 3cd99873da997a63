/*
 * Turns the JSON string from a recognition callback into the strings under results_recognition,
 * copied in order.
 */
package com.mh.lbt3.venetian.bdAudio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别回调 asr.partial 的参数：{"results_recognition":["..."],"result_type":"partial_result"}
 */
public class RecogResult {

    private String[] resultsRecognition;

    public static RecogResult parseJson(String jsonStr) {
        RecogResult result = new RecogResult();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray arr = json.optJSONArray("results_recognition");
            if (arr != null) {
                result.resultsRecognition = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    result.resultsRecognition[i] = arr.getString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }
}
