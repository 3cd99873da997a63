/*
 * Robolectric tests for the circle and message tabs. Ten post rows open CircleDetailActivity with
 * their position, and likes need a login and toggle a JSON list of liked positions stored under
 * "zanstr". Load-more ends with a toast after two seconds. Publishing goes through
 * TakeCameraActivity and a GET to /back/api.php, and the two message rows open their list screens.
 * tab() opens the agreed tabs screen, taps a bar child and returns the shown fragment's view,
 * storing the activity in tabs. click() reads the next activity that activity started, so tab()
 * must run first.
 */
package com.mh.lbt3.venetian.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.mh.lbt3.camera.JCameraView;
import com.mh.lbt3.venetian.AppTestSupport;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.activity.*;
import com.mh.lbt3.venetian.base.TestBottomTabBaseActivity;
import com.mh.lbt3.venetian.fragment.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Circle posts and likes, publishing with the camera, the two message rows. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends AppTestSupport {

    /**
     * Written by tab() and read by click(), so click() sees only intents started by the newest
     * tabs screen.
     */
    private TestBottomTabBaseActivity tabs;

    /** opens the tabs screen and taps tab bar child k (the centre view is child 2) */
    private View tab(int k, Class<?> c) {
        // Replaced on every call, which drops any earlier tabs screen.
        tabs = agreedTabs().get();
        ((ViewGroup) tabs.findViewById(R.id.bottom_tab_view)).getChildAt(k).performClick();
        idle();
        // The first fragment that is not hidden counts as the chosen tab and must be an instance
        // of c. If every fragment is hidden, the AssertionError below fails the test.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (!f.isHidden()) {
                assertTrue(c.isInstance(f));
                return f.getView();
            }
        throw new AssertionError();
    }

    /**
     * Returns null when the click starts no activity, which the publish test uses to show that a
     * logged-out tap goes nowhere.
     */
    private Intent click(View v, int id) {
        v.findViewById(id).performClick();
        return shadowOf(tabs).getNextStartedActivity();
    }

    /**
     * Gives the resource id the like icon's drawable was created from, so tests can compare it
     * with R.mipmap.zan or R.mipmap.nozan.
     */
    private static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.dianzan_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsOpenTheirPostsAndLikesToggle() {
        // Bar child 1 is the circle tab.
        View v = tab(1, SecondFragment.class);
        int[] rows = {R.id.corcle_0_ll, R.id.corcle_1_ll, R.id.corcle_2_ll, R.id.corcle_3_ll, R.id.corcle_4_ll,
                R.id.corcle_5_ll, R.id.corcle_6_ll, R.id.corcle_7_ll, R.id.corcle_8_ll, R.id.corcle_9_ll};
        Intent[] it = new Intent[10];
        // Row i must start CircleDetailActivity with "position" i, so row 7 carries 7. The default
        // of -1 makes a missing extra fail. The intents are kept so detail screens can be built
        // from them later.
        for (int i = 0; i < 10; i++) {
            it[i] = click(v, rows[i]);
            assertEquals("CircleDetailActivity", name(it[i]));
            assertEquals(i, it[i].getIntExtra("position", -1));
        }
        // Post 0 shows a picture, while post 3 below hides circle_img (GONE).
        CircleDetailActivity d = build(CircleDetailActivity.class, it[0]);
        assertEquals("小白", text(d, R.id.name_tv));
        assertTrue(text(d, R.id.content_tv).startsWith("1.垃圾分类举手之劳"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.circle_img).getVisibility());
        // Logged out, a like only shows the not-logged-in toast and the icon stays nozan.
        d.findViewById(R.id.dianzan_img).performClick();
        assertEquals("您还未登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.nozan, icon(d));

        // After login, liking post 0 stores its position and switches the icon to zan.
        login("u");
        d.findViewById(R.id.dianzan_img).performClick();
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.zan, icon(d));
        CircleDetailActivity d3 = build(CircleDetailActivity.class, it[3]);
        assertEquals("天边的云", text(d3, R.id.name_tv));
        assertEquals(View.GONE, d3.findViewById(R.id.circle_img).getVisibility());
        assertEquals(R.mipmap.nozan, icon(d3));
        // Liking post 3 appends it, so the stored list becomes ["0","3"] in the order of the
        // likes.
        d3.findViewById(R.id.dianzan_img).performClick();
        assertEquals("[\"0\",\"3\"]", RkApplication.getStringValue("layifenleigongju", "zanstr", ""));

        // A fresh detail screen for post 0 reads the stored list and starts with the zan icon.
        // Tapping again removes "0" and leaves ["3"].
        d = build(CircleDetailActivity.class, it[0]);
        assertEquals(R.mipmap.zan, icon(d));
        d.findViewById(R.id.dianzan_img).performClick();
        assertEquals("取消点赞！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.nozan, icon(d));
        assertEquals("[\"3\"]", RkApplication.getStringValue("layifenleigongju", "zanstr", ""));
        // The back toolbar finishes the detail screen.
        d.findViewById(R.id.camera_back_toolBar).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void loadMoreEndsWithItsToast() {
        SmartRefreshLayout r = tab(1, SecondFragment.class).findViewById(R.id.refreshLayout);
        // autoLoadmore() starts loading at once, and no toast exists until the main looper is
        // advanced.
        assertTrue(r.autoLoadmore());
        // the main thread is free while the footer spins for two seconds
        assertTrue(r.isLoading());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by exactly two seconds ends the loading, and only then does
        // the no-more toast appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(r.isLoading());
        assertEquals("暂无更多圈子信息！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishWithCameraPicture() throws Exception {
        // An empty body is registered for /back/api.php so the publish request gets an answer.
        answers.put("/back/api.php", "");
        View v = tab(1, SecondFragment.class);
        // Logged out, the publish button starts nothing and shows the not-logged-in toast.
        assertNull(click(v, R.id.class_setting));
        assertEquals("您还未登录！", ShadowToast.getTextOfLatestToast());
        login("u");
        PublishCircleActivity p = build(PublishCircleActivity.class, click(v, R.id.class_setting));
        GridView g = p.findViewById(R.id.publish_pic_grid);
        // A fresh grid has one cell. Clicking position 0 starts the camera for a result with
        // REQUEST_TAKE_PHOTO, "pos" 16 and "incircle" 0.
        assertEquals(1, g.getAdapter().getCount());
        g.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult f = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(PublishCircleActivity.REQUEST_TAKE_PHOTO, f.requestCode);
        assertEquals(16, f.intent.getIntExtra("pos", 0));
        assertEquals(0, f.intent.getIntExtra("incircle", -1));

        // With "incircle" 0, the camera returns RESULT_OK and a "path" extra pointing to a
        // non-empty file under an /img/ directory.
        TakeCameraActivity c = snap(f.intent);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        String path = shadowOf(c).getResultIntent().getStringExtra("path");
        assertTrue(path, path.contains("/img/") && new File(path).length() > 0);
        // Feeding that result back grows the grid to two cells: the picture at 0 with its cancel
        // mark shown, and the last cell without one.
        shadowOf(p).receiveResult(f.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        ListAdapter a = g.getAdapter();
        assertEquals(2, a.getCount());
        assertEquals(path, a.getItem(0));
        assertEquals(View.VISIBLE, a.getView(0, null, g).findViewById(R.id.isCancel).getVisibility());
        assertEquals(View.GONE, a.getView(1, null, g).findViewById(R.id.isCancel).getVisibility());

        // Empty content blocks publishing with a toast. After text is set, the second tap
        // publishes, shows the success toast and finishes the screen.
        p.findViewById(R.id.publish_btn).performClick();
        assertEquals("请输入圈子内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.publish_content_et)).setText("分类心得");
        p.findViewById(R.id.publish_btn).performClick();
        waitForToast("发布成功！");
        assertTrue(p.isFinishing());
        RecordedRequest r;
        while (!(r = server.takeRequest()).getPath().startsWith("/back/api.php")) ;
        assertEquals("GET", r.getMethod());
    }

    private TakeCameraActivity snap(Intent i) {
        // Storage is set to mounted before the screen is built, because with it unmounted
        // takePicture() leaves the camera screen open, as the tips test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TakeCameraActivity c = build(TakeCameraActivity.class, i);
        ((JCameraView) c.findViewById(R.id.cameraview)).takePicture();
        assertTrue(c.isFinishing());
        return c;
    }

    private static String tip(Activity c) {
        // image_tip is the label JCameraView shows for the current "pos".
        return ((JCameraView) c.findViewById(R.id.cameraview)).image_tip.getText().toString();
    }

    @Test
    public void cameraForwardsToPublishAndSetsTips() {
        // With "incircle" 1 and "pos" 16, the camera returns no result. It starts
        // PublishCircleActivity with the path instead, and that path becomes the grid's first
        // item.
        Intent i = new Intent(app(), TakeCameraActivity.class).putExtra("pos", 16).putExtra("incircle", 1);
        TakeCameraActivity c = snap(i);
        Intent next = shadowOf(c).getNextStartedActivity();
        PublishCircleActivity p = build(PublishCircleActivity.class, next);
        assertEquals(next.getStringExtra("path"), ((GridView) p.findViewById(R.id.publish_pic_grid)).getAdapter().getItem(0));

        // The same intent is changed in place, so later builds keep "incircle" 1. With "pos" 1,
        // the camera shows its tip and neither returns a result nor starts anything.
        c = snap(i.putExtra("pos", 1));
        assertEquals("左前45°", tip(c));
        assertNull(shadowOf(c).getResultIntent());
        assertNull(shadowOf(c).getNextStartedActivity());
        // Built without snap(), so the storage state is set by hand below. "pos" 15 shows its own
        // tip.
        c = build(TakeCameraActivity.class, i.putExtra("pos", 15));
        assertEquals("后备箱", tip(c));
        // With storage unmounted, takePicture() leaves the screen open, and the button found by
        // its text then finishes it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ((JCameraView) c.findViewById(R.id.cameraview)).takePicture();
        assertFalse(c.isFinishing());
        java.util.ArrayList<View> b = new java.util.ArrayList<>();
        c.findViewById(R.id.cameraview).findViewsWithText(b, "返回", View.FIND_VIEWS_WITH_TEXT);
        b.get(0).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void messageRowsOpenTheirScreens() {
        // Bar child 3 is the message tab. Each of its two rows opens a screen listing three
        // entries, which its back toolbar closes.
        View v = tab(3, ThridFragment.class);
        Intent i = click(v, R.id.guanfangtongzhi);
        AttentionActivity a = build(AttentionActivity.class, i);
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.notice_list_ll)).getChildCount());
        a.findViewById(R.id.camera_back_toolBar).performClick();
        assertTrue(a.isFinishing());
        ZanActivity z = build(ZanActivity.class, click(v, R.id.zan_list_ll));
        assertEquals(3, ((ViewGroup) z.findViewById(R.id.zan_list_content_ll)).getChildCount());
        z.findViewById(R.id.camera_back_toolBar).performClick();
        assertTrue(z.isFinishing());
    }
}
