/*
 * Robolectric tests of the ten-page quiz in TestLaJiActivity. Each page shows one entry of
 * lajiNameList, and tapping a category tile marks it right or wrong. submit() taps the button on
 * the last page and reads the score and title texts. A logged-in run stores a "name_score" record
 * under "recorder". page() waits until the pager's current item is the wanted page, then finds
 * that page among the pager's children by its counter text.
 */
package com.mh.lbt3.venetian.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.activity.TestLaJiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ten-page quiz, its results panel and saved record. */
@RunWith(RobolectricTestRunner.class)
public class HomeQuizTest extends HomeBase {
    /**
     * Tile i and mark i belong to the same category. Their order matches the 1-based answer number
     * minus one.
     */
    static final int[] TILES = {R.id.kehuishou_rl, R.id.youhai_rl, R.id.yifi_rl, R.id.qita_rl};
    static final int[] MARKS = {R.id.kehuishou_juage_img, R.id.youhai_juage_img, R.id.yifu_juage_img, R.id.qita_juage_img};

    /** the shown page i (0-based), once the pager is on it */
    static View page(TestLaJiActivity q, int i) throws Exception {
        ViewPager vp = q.findViewById(R.id.st_viewpager);
        // The pager's child index need not equal the page number, so page i is matched by its
        // counter. For example, page 9 is the child reading "10/10".
        until(() -> vp.getCurrentItem() == i);
        for (int c = 0; c < vp.getChildCount(); c++)
            if (text(vp.getChildAt(c), R.id.number_tv).equals((i + 1) + "/10")) return vp.getChildAt(c);
        throw new AssertionError("no page " + i);
    }

    static String submit(TestLaJiActivity q) throws Exception {
        // The submit button is taken from the last page. The returned string joins the score text
        // and the title text with one space.
        page(q, 9).findViewById(R.id.tijiao_tv).performClick();
        return text(q, R.id.results_score_tv) + " " + text(q, R.id.results_chenghao);
    }

    @Test
    public void tenPagesScoreAndSaveARecord() throws Exception {
        login("amy");
        openHome();
        TestLaJiActivity q = open(R.id.test_ll, TestLaJiActivity.class);
        idle();
        // Each entry reads "name_answer", where answer is a 1-based index into TILES.
        List<String> items = ReflectionHelpers.getField(q, "lajiNameList");
        for (int i = 0; i < 10; i++) {
            // page() only waits for the current item, so the pager must move to the next page by
            // itself after each pick.
            View p = page(q, i);
            assertEquals(items.get(i).split("_")[0], text(p, R.id.laji_name_tv));
            // The first six pages get the right tile and the last four get the next tile round.
            // For example, answer 4 gives a=3 and pick (3+1)%4=0. Six right answers give 60, so
            // each right page is worth ten.
            int a = Integer.parseInt(items.get(i).split("_")[1]) - 1, pick = i < 6 ? a : (a + 1) % 4;
            p.findViewById(TILES[pick]).performClick();
            ImageView m = p.findViewById(MARKS[pick]);
            assertEquals(View.VISIBLE, m.getVisibility());
            assertEquals(pick == a ? R.mipmap.zhishi_yes : R.mipmap.zhishi_wrong, shadowOf(m.getDrawable()).getCreatedFromResId());
        }
        // later taps on the last page, the right tile among them, change neither score nor results
        for (int t : TILES) page(q, 9).findViewById(t).performClick();
        // With the score at 60, the title is the band that 60 falls in.
        assertEquals("60分 获得 垃圾分类小能手 称号", submit(q));
        assertEquals(View.VISIBLE, q.findViewById(R.id.results_ll).getVisibility());
        ListView list = q.findViewById(R.id.results_list);
        // The results list has one row per page. Row 0 was answered right, so its wrong-answer
        // text is hidden; row 9 was wrong, so it shows.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.wrong_answer_tv).getVisibility());
        View last = list.getAdapter().getView(9, null, list);
        assertEquals(items.get(9).split("_")[0], text(last, R.id.lani_name_tv));
        assertEquals(View.VISIBLE, last.findViewById(R.id.wrong_answer_tv).getVisibility());
        // The record is stored as "user_score" in a JSON array under "recorder".
        assertEquals("[\"amy_60\"]", RkApplication.getStringValue("layifenleigongju", "recorder", ""));
    }

    @Test
    public void titleBandsAndNoRecordWhenLoggedOut() throws Exception {
        // Built without a login, and the pager is moved to the last page so submit() finds its
        // button.
        TestLaJiActivity q = Robolectric.setupActivity(TestLaJiActivity.class);
        idle();
        ((ViewPager) q.findViewById(R.id.st_viewpager)).setCurrentItem(9);
        int[] scores = {59, 60, 89, 90};
        String[] titles = {"小迷糊", "小能手", "小能手", "小灵通"};
        for (int i = 0; i < 4; i++) {
            // score is set directly, skipping the answers. The cases 59, 60, 89 and 90 show that
            // 60 and 89 share a title, while 59 and 90 each get a different one.
            q.score = scores[i];
            assertEquals(scores[i] + "分 获得 垃圾分类" + titles[i] + " 称号", submit(q));
        }
        // Logged out, submitting stores no record.
        assertEquals("", RkApplication.getStringValue("layifenleigongju", "recorder", ""));
    }
}
