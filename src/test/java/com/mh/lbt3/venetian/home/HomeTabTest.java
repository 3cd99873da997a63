/*
 * Robolectric tests of the home tab's screens. The banner switches between server images and a
 * local picture on load and on refresh, and the four category tiles open RefuseDetailActivity with
 * type 1 to 4. The record row needs a login and lists stored "name_score" entries. The ranking
 * tabs swap the shown names and scores, rhyme rows open a dialog per category, and RubbishActivity
 * sorts names from its text box. Screens the home tab starts go through open(), while the others
 * are built directly with Robolectric.
 */
package com.mh.lbt3.venetian.home;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.activity.LajiFenLeiShunKouActivity;
import com.mh.lbt3.venetian.activity.RefuseDetailActivity;
import com.mh.lbt3.venetian.activity.ResultsLaJiActivity;
import com.mh.lbt3.venetian.activity.RubbishActivity;
import com.mh.lbt3.venetian.activity.ScoresRankingActivity;
import com.mh.lbt3.venetian.activity.TestRecordActivity;
import com.mh.lbt3.venetian.activity.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's own screens, opened from the tabs screen, and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeBase {
    /**
     * Path of the ad request, whose answer decides what the banner shows.
     */
    static final String ADS = "/ADMApp/YOUR_APP_ID/";

    @Test
    public void bannerShowsServerPicturesOrLocalPictureAndRefreshes() throws Exception {
        // A code 500 answer leaves the cycle pager invisible and shows the local picture, whose
        // tap opens LaJiFenLeiActivity.
        answers.put(ADS, "{\"code\":500}");
        openHome();
        View local = home.findViewById(R.id.benditupian_img), cycle = home.findViewById(R.id.cycleViewPager_ll);
        until(() -> cycle.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals("LaJiFenLeiActivity", name(tap(R.id.benditupian_img)));

        // Two images in an active answer give the pager an adapter count of four. With item 2
        // current, clicking the pager's first child opens WebViewActivity on the second image's
        // down_url.
        answers.put(ADS, "{\"code\":200,\"data\":{\"active\":true,\"images\":[{\"banner_url\":\"a\",\"down_url\":\"http://d1/\"},{\"banner_url\":\"b\",\"down_url\":\"http://d2/\"}]}}");
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        View search = home.findViewById(R.id.search_rel);
        // The search bar is hidden while the refresh runs and shown again once the server images
        // replace the local picture. The refresh has ended by then.
        assertEquals(View.GONE, search.getVisibility());
        until(() -> local.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertFalse(refresh.isRefreshing());
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.cycleViewPager)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        pager.getChildAt(0).performClick();
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        assertEquals("http://d2/", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());

        // An inactive answer brings the local picture back on refresh, and the search bar stays
        // visible.
        answers.put(ADS, "{\"code\":200,\"data\":{\"active\":false}}");
        refresh.autoRefresh();
        until(() -> local.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void aFailedBannerRequestShowsTheLocalPictureAndARefreshStillEnds() throws Exception {
        // nothing answers the ads path (404)
        openHome();
        View cycle = home.findViewById(R.id.cycleViewPager_ll), search = home.findViewById(R.id.search_rel);
        // A missing answer ends like code 500, with the local picture shown. A later refresh must
        // still finish and leave the search bar visible.
        until(() -> cycle.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.benditupian_img).getVisibility());
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        until(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void categoryTilesOpenTheirCategory() throws Exception {
        openHome();
        int[] tiles = {R.id.kehuishou_ll, R.id.youhai_ll, R.id.yifu_ll, R.id.qitalayi_ll};
        String[] names = {"可回收物", "有害垃圾", "易腐垃圾（湿垃圾）", "其他垃圾（干垃圾）"};
        for (int t = 0; t < 4; t++) {
            // Tile t opens the detail screen with "type" t+1. Its description must start with the
            // first four characters of the category name.
            RefuseDetailActivity d = open(tiles[t], RefuseDetailActivity.class);
            assertEquals(t + 1, d.getIntent().getIntExtra("type", 0));
            assertEquals(names[t], text(d, R.id.refuse_name));
            assertTrue(text(d, R.id.refuse_desc).startsWith(names[t].substring(0, 4)));
        }
    }

    @Test
    public void recordsListedWhenLoggedInElseToast() throws Exception {
        openHome();
        // Logged out, tapping the record row starts nothing and shows the not-logged-in toast.
        assertNull(tap(R.id.record_ll));
        assertTrue(ShadowToast.showedToast("您还未登录！"));
        login("amy");
        TestRecordActivity r = open(R.id.record_ll, TestRecordActivity.class);
        // With no stored records, the empty view is shown.
        assertEquals(View.VISIBLE, r.findViewById(R.id.no_school_ranking).getVisibility());
        // Records are a JSON array of "name_score" strings under "recorder". Row 1 therefore shows
        // position 2, "bob" and 90 with its unit.
        RkApplication.putStringValue("layifenleigongju", "recorder", "[\"amy_60\",\"bob_90\"]");
        r = open(R.id.record_ll, TestRecordActivity.class);
        assertEquals(View.GONE, r.findViewById(R.id.no_school_ranking).getVisibility());
        ListView list = r.findViewById(R.id.results_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2 bob 90分", text(row, R.id.position_tv) + " " + text(row, R.id.name_tv) + " " + text(row, R.id.score_tv));
    }

    @Test
    public void rankingTabsSwapNamesAndScores() throws Exception {
        openHome();
        ScoresRankingActivity s = open(R.id.chengjipaihang_ll, ScoresRankingActivity.class);
        // Each ranking tab fills the same four slots with its own data. shown[t] joins those
        // slots' texts in order with spaces.
        int[] tabs = {R.id.league_table_week, R.id.league_table_month, R.id.league_table_today};
        String[] shown = {"喜喜 雪碧 100分 小苹果", "乐乐 雪碧 100分 喜喜", "小白兔 桥头排骨 90分 小苹果"};
        for (int t = 0; t < 3; t++) {
            s.findViewById(tabs[t]).performClick();
            assertEquals(shown[t], text(s, R.id.league_table_one_name) + " " + text(s, R.id.diwiming_name_tv) + " "
                    + text(s, R.id.diwuming_score_tv) + " " + text(s, R.id.diliuming_name_tv));
        }
    }

    @Test
    public void rhymeRowsOpenTheirCategoryDialog() throws Exception {
        openHome();
        LajiFenLeiShunKouActivity k = open(R.id.shunkouliu_ll, LajiFenLeiShunKouActivity.class);
        int[] rows = {R.id.kehuishou_rl, R.id.youhau_rl, R.id.yifu_rl, R.id.qita_rl};
        String[] names = {"可回收垃圾", "有害垃圾", "湿垃圾", "其他垃圾"};
        for (int i = 0; i < 4; i++) {
            // Each row shows a dialog naming its category, and the OK button dismisses it before
            // the next row.
            k.findViewById(rows[i]).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(names[i], text(d.getWindow().getDecorView(), R.id.laji_name));
            d.findViewById(R.id.ok_button).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void rubbishSortsLocallyAndResultsScreenOpens() {
        RubbishActivity r = Robolectric.setupActivity(RubbishActivity.class);
        // Input i must give output i.
        String[] in = {"电池", "苹果", "手机", "贝壳", "旧"}, out = {"有害垃圾", "湿垃圾", "其他垃圾", "干垃圾", "可回收垃圾"};
        for (int i = 0; i < 5; i++) {
            ((EditText) r.findViewById(R.id.text)).setText(in[i]);
            r.findViewById(R.id.button_start).performClick();
            assertEquals(out[i], text(r, R.id.result_out));
        }
        // ResultsLaJiActivity is built on its own. The first child of its content's first child is
        // the title text.
        ViewGroup c = Robolectric.setupActivity(ResultsLaJiActivity.class).findViewById(android.R.id.content);
        assertEquals("测试结果", ((TextView) ((ViewGroup) c.getChildAt(0)).getChildAt(0)).getText());
    }
}
