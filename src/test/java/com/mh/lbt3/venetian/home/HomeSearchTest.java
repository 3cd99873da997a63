/*
 * Robolectric tests of name search by text, voice and picture. Text search runs in HomeActivity
 * and HomeTextActivity. Voice input runs on the home tab, MainActivity and HomeSoundActivity, and
 * picture search in HomePicActivity and MainActivity. Answers come from canned bodies registered
 * for the /trash/search name paths and /trash/image. Each result row gets a category label and
 * colour from its "Kind" number, and kinds 1 to 4 open a detail screen with that kind as "type".
 * row() waits for the tips text naming the query, lays the list out by hand and checks its first
 * row.
 */
package com.mh.lbt3.venetian.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.activity.HomeActivity;
import com.mh.lbt3.venetian.activity.HomePicActivity;
import com.mh.lbt3.venetian.activity.HomeSoundActivity;
import com.mh.lbt3.venetian.activity.HomeTextActivity;
import com.mh.lbt3.venetian.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Text, voice and picture search from the home tab and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends HomeBase {
    static final String S = "/trash/search";

    /**
     * Registers a one-entry answer for searching name with the given Kind. For example, kind("电池",
     * 2) answers S + "电池" with a single entry of Kind 2.
     */
    void kind(String name, int kind) {
        answers.put(S + name, "{\"code\":200,\"data\":[{\"Name\":\"" + name + "\",\"Kind\":" + kind + "}]}");
    }

    /** waits for the result of name and gives its row */
    static View row(HomeActivity h, String name) throws Exception {
        // Waiting on the tips text for this name ensures the list already holds this query's
        // result.
        until(() -> text(h, R.id.home_tips_tv).equals("“" + name + "”的分类结果"));
        RecyclerView list = h.findViewById(R.id.home_list);
        // An explicit measure and a layout at 1000 by 2000 pixels make the list create its row
        // views before getChildAt(0) reads them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals(name, text(row, R.id.adapter_home_txt));
        return row;
    }

    static View search(HomeActivity h, String name) throws Exception {
        ((EditText) h.findViewById(R.id.home_search_et)).setText(name);
        h.findViewById(R.id.home_search_btn).performClick();
        return row(h, name);
    }

    static void label(View row, String label, int color) {
        TextView t = row.findViewById(R.id.adapter_home_statu);
        assertEquals(label, t.getText().toString());
        // The colour is compared as the resolved colour value, so the row must use exactly that
        // resource's colour.
        assertEquals(row.getResources().getColor(color), t.getCurrentTextColor());
    }

    static void speak(String word, boolean end) {
        idle();
        // Takes the most recently created recognizer, so speak() must follow the tap that starts
        // listening, and idle() first lets that start happen.
        ShadowSpeechRecognizer r = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        r.triggerOnReadyForSpeech(new Bundle());
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(word)));
        // end picks final results, which the sound screen turns into a search, or partial results,
        // which here only fill the search box.
        if (end) r.triggerOnResults(b);
        else r.triggerOnPartialResults(b);
        idle();
    }

    static void pick(Activity a) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        File f = File.createTempFile("pic", ".jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void textSearchListsEachNameWithItsCategory() throws Exception {
        kind("香蕉皮", 3);
        kind("电池", 2);
        openHome();
        // The photo view on the home tab opens HomeActivity.
        assertEquals("HomeActivity", name(tap(R.id.home_t_photo)));
        HomeActivity h = open(R.id.et_search, HomeActivity.class);
        label(search(h, "香蕉皮"), "易腐垃圾", R.color.tarch_s);
        View row = search(h, "电池");
        label(row, "有害垃圾", R.color.tarch_y);
        // Tapping the Kind 2 row starts a screen with "type" 2.
        row.performClick();
        assertEquals(2, shadowOf(h).getNextStartedActivity().getIntExtra("type", 0));
        HomeTextActivity t = open(R.id.text_search_ll, HomeTextActivity.class);
        label(search(t, "香蕉皮"), "易腐垃圾", R.color.tarch_s);
    }

    @Test
    public void everyKindLabelAndRowTargetFailedRequestAndEmptyBox() throws Exception {
        // Six rows cover Kinds 1 to 4, 7 and 1008. Only the first carries a Name, and the 1008 row
        // shows its msg text as its label.
        answers.put(S + "杂物", "{\"code\":200,\"data\":[{\"Name\":\"杂物\",\"Kind\":1},{\"Kind\":2},{\"Kind\":3},{\"Kind\":4},"
                + "{\"Kind\":7},{\"Kind\":1008,\"msg\":\"暂未收录\"}]}");
        HomeActivity h = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView list = (RecyclerView) search(h, "杂物").getParent();
        String[] labels = {"可回收物", "有害垃圾", "易腐垃圾", "其他垃圾", "不属于日常生活垃圾", "暂未收录"};
        int[] colors = {R.color.tarch_k, R.color.tarch_y, R.color.tarch_s, R.color.tarch_g, R.color.tarch_null, R.color.tarch_null};
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            label(row, labels[i], colors[i]);
            row.performClick();
            Intent next = shadowOf(h).getNextStartedActivity();
            // Rows of Kinds 1 to 4 start a screen with "type" equal to their kind. The rows of
            // Kinds 7 and 1008 start nothing, and the toast checked after the loop is shown
            // instead.
            assertEquals(i < 4 ? i + 1 : 0, next == null ? 0 : next.getIntExtra("type", 0));
        }
        assertTrue(ShadowToast.showedToast("暂无该分类详情！"));
        ((EditText) h.findViewById(R.id.home_search_et)).setText("石头");
        // No answer is registered for this name, so the search ends with the network-error toast.
        h.findViewById(R.id.home_search_btn).performClick();
        waitForToast("查询失败，请检查网络！");
        ((EditText) h.findViewById(R.id.home_search_et)).setText(" ");
        h.findViewById(R.id.home_search_btn).performClick();
        assertTrue(ShadowToast.showedToast("请输入垃圾名称！"));
    }

    @Test
    public void voiceFillsSearchBoxOnHomeAndMainAndSearchesInSoundScreen() throws Exception {
        // These permissions are granted before any voice tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, ACCESS_NETWORK_STATE, INTERNET, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        kind("电池", 2);
        openHome();
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // The same checks run on the home tab's view and on MainActivity's decor view, which carry
        // the same ids. The mic shows the stop animation, a partial result fills et_search, and
        // stopping hides the animation and restores the prompt text.
        for (View v : new View[]{home, main.getWindow().getDecorView()}) {
            v.findViewById(R.id.home_down_sound_img).performClick();
            View stop = v.findViewById(R.id.home_down_sound_lottie);
            assertEquals(View.VISIBLE, stop.getVisibility());
            speak("电池", false);
            assertEquals("电池", text(v, R.id.et_search));
            stop.performClick();
            assertEquals(View.GONE, stop.getVisibility());
            assertEquals("按下说话", text(v, R.id.home_down_sound_tips));
        }
        HomeSoundActivity s = open(R.id.voice_search_ll, HomeSoundActivity.class);
        s.findViewById(R.id.home_voice_img).performClick();
        // In the sound screen, a final result runs a search, and its row shows the Kind 2 label.
        speak("电池", true);
        label(row(s, "电池"), "有害垃圾", R.color.tarch_y);
    }

    @Test
    public void pickedPictureNameLandsInSearchBox() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        // The image answer names the picture, and that name is then searched as text.
        answers.put("/trash/image", "{\"code\":200,\"name\":\"电池\"}");
        kind("电池", 2);
        openHome();
        HomePicActivity p = open(R.id.pic_search_ll, HomePicActivity.class);
        p.findViewById(R.id.home_pic_img).performClick();
        pick(p);
        label(row(p, "电池"), "有害垃圾", R.color.tarch_y);
        assertEquals("电池", text(p, R.id.home_search_et));
        RecordedRequest r;
        // Skips other requests until the image upload, which must be sent as multipart form data.
        do r = server.takeRequest(); while (!r.getPath().equals("/trash/image"));
        assertTrue(r.getMethod() + r.getHeader("Content-Type"), r.getHeader("Content-Type").startsWith("multipart/form-data"));
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        // MainActivity's photo view also opens the picker and fills et_search with the recognised
        // name.
        m.findViewById(R.id.home_t_photo).performClick();
        pick(m);
        until(() -> text(m, R.id.et_search).equals("电池"));
        // With the image answer removed, the upload gets no answer body and the not-recognised
        // toast appears.
        answers.remove("/trash/image");
        p.findViewById(R.id.home_pic_img).performClick();
        pick(p);
        waitForToast("未能识别该图片！");
    }
}
