/*
 * Robolectric tests that open the last bottom tab of TestBottomTabBaseActivity, click its views
 * and follow the started intents into the login, register, points, order and setting screens,
 * checking toasts, view texts and the values kept under the preference file P. Six of the ten
 * tests go through openMine(), which sets tabs and mine; tap() and text() need both, while the
 * static helpers take any activity. Before each test, requests to /back/api.php are answered with
 * an empty JSON object through answers. Tests whose clicks start background work wait on toasts,
 * request counts or threadsIn(...) reaching zero before they end.
 */
package com.mh.lbt3.venetian.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mh.lbt3.venetian.AppTestSupport;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.activity.AppInfoActivity;
import com.mh.lbt3.venetian.activity.LoginActivity;
import com.mh.lbt3.venetian.activity.MineOrderActivity;
import com.mh.lbt3.venetian.activity.RegistActivity;
import com.mh.lbt3.venetian.activity.ScoreActivity;
import com.mh.lbt3.venetian.activity.SettingActivity;
import com.mh.lbt3.venetian.base.TestBottomTabBaseActivity;
import com.mh.lbt3.venetian.fragment.FourFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, header, sign-in, points shop, orders and settings from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestSupport {

    /**
     * The screens store islogin, username and password under this file name, which is why every
     * assertion on them reads it back through P.
     */
    static final String P = "layifenleigongju";
    /**
     * Set by openMine(); pausing and resuming it makes the tab show a login state changed after it
     * was opened.
     */
    ActivityController<TestBottomTabBaseActivity> tabs;
    /**
     * Filled by scanning the fragment manager; if no FourFragment is found it stays null and the
     * visibility assertion throws.
     */
    FourFragment mine;

    /**
     * The wait loop at the end discards requests to other paths and stops only once a path
     * starting with /ADMApp has been taken.
     */
    void openMine() throws InterruptedException {
        tabs = agreedTabs();
        ViewGroup bar = tabs.get().findViewById(R.id.bottom_tab_view);
        // The 我的 tab is the bar's last child, so clicking the final child picks it whatever the
        // number of tabs.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The fragment transaction has to run before the scan below can find the fragment.
        idle();
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments())
            if (f instanceof FourFragment) mine = (FourFragment) f;
        assertTrue(mine.isVisible());
        // the home tab's banner asks once; wait for it so it hits no later test's server
        while (!server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/ADMApp")) ;
    }

    @Before
    public void answerAll() {
        // The sign-in and points-shop toasts asserted below are what the app shows for this empty
        // reply.
        answers.put("/back/api.php", "{}");
    }

    /** clicks a view of the 我的 tab; returns the started intent or null */
    Intent tap(int id) {
        mine.getView().findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // starts not yet taken; a click that starts nothing gives null, which the logged-out tests
        // assert.
        return shadowOf(tabs.get()).getNextStartedActivity();
    }

    String text(int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    /**
     * Fills the phone and password fields and presses the submit button; it checks nothing, so
     * callers assert the toast and stored flag.
     */
    static void logIn(Activity a, String phone, String pwd) {
        ((TextView) a.findViewById(R.id.input_phone_num)).setText(phone);
        ((TextView) a.findViewById(R.id.input_pwd)).setText(pwd);
        a.findViewById(R.id.cibfurm).performClick();
    }

    @Test
    public void headerOpensLoginAndTheFixedAccountLogsIn() throws Exception {
        openMine();
        assertEquals("点击登录", text(R.id.name_tv));
        assertEquals("0", text(R.id.score_tv));
        LoginActivity login = build(LoginActivity.class, tap(R.id.login_head_ll));
        logIn(login, "13000000000", "PASSWORD_PLACEHOLDER");
        assertTrue(ShadowToast.showedToast("登录成功！"));
        // islogin 0 means logged in: the default of 1 is the logged-out value, so reading 0 here
        // proves the login stored it.
        assertEquals(0, RkApplication.getIntValue(P, "islogin", 1));
        assertTrue(login.isFinishing());
        // The header only shows the new account once the tab is resumed.
        tabs.pause().resume();
        assertEquals("13000000000", text(R.id.name_tv));
        assertEquals("30", text(R.id.score_tv));
        // Once logged in, tapping the header starts no activity.
        assertNull(tap(R.id.login_head_ll));
    }

    @Test
    public void loginRefusesWrongPasswordAndUnagreedTerms() {
        RkApplication.putStringValue(P, "username", "139");
        RkApplication.putStringValue(P, "password", "pw");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "139", "bad");
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        // The terms start agreed, so this click withdraws agreement and the next click on the same
        // view restores it.
        login.findViewById(R.id.agree_img).performClick();
        logIn(login, "139", "pw");
        assertEquals("请先同意《隐私政策》及《用户协议》！", ShadowToast.getTextOfLatestToast());
        // Still 1 with a default of 1: the refused attempt stored nothing.
        assertEquals(1, RkApplication.getIntValue(P, "islogin", 1));
        login.findViewById(R.id.agree_img).performClick();
        logIn(login, "139", "pw");
        assertEquals(0, RkApplication.getIntValue(P, "islogin", 1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void termsLinksOpenPolicyAndAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tv = login.findViewById(R.id.zhengce_tv);
        Spanned s = (Spanned) tv.getText();
        ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
        String[] expected = {"《隐私政策》YinsezhengceActivity", "《用户协议》YonghuxieyiActivity"};
        // Assumes at least two clickable spans; fewer throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(tv);
            String linked = s.subSequence(s.getSpanStart(spans[i]), s.getSpanEnd(spans[i])).toString();
            // Joining the linked text and the started activity into one string checks each link
            // against the screen it opens in a single assertion.
            assertEquals(expected[i], linked + name(shadowOf(login).getNextStartedActivity()));
        }
    }

    @Test
    public void registerStoresTheAccountWhichThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regist_tv).performClick();
        RegistActivity reg = build(RegistActivity.class, shadowOf(login).getNextStartedActivity());
        ((TextView) reg.findViewById(R.id.forget_phone_num)).setText("13911112222");
        reg.findViewById(R.id.forget_next_step).performClick();
        assertEquals("用户名或密码不合法！", ShadowToast.getTextOfLatestToast());
        ((TextView) reg.findViewById(R.id.forget_ed_code)).setText("secret");
        reg.findViewById(R.id.forget_next_step).performClick();
        // The registration answer comes from another thread, so the toast is awaited rather than
        // read at once.
        waitForToast("注册成功！");
        until(reg::isFinishing);
        // the request thread ends once it has answered
        until(() -> threadsIn(RegistActivity.class) == 0);
        // Registration stores the new account under P, and the login below is checked against
        // exactly these values.
        assertEquals("13911112222", RkApplication.getStringValue(P, "username", ""));
        assertEquals("secret", RkApplication.getStringValue(P, "password", ""));
        // The login screen built first is still open and takes the new account.
        logIn(login, "13911112222", "secret");
        assertTrue(ShadowToast.showedToast("登录成功！"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInAsksTheServerWhenLoggedIn() throws Exception {
        openMine();
        // Logged out, the tap starts nothing and only toasts.
        assertNull(tap(R.id.qiandao));
        assertEquals("您还未登录！", ShadowToast.getTextOfLatestToast());
        login("小明");
        tabs.pause().resume();
        assertEquals("小明", text(R.id.name_tv));
        tap(R.id.qiandao);
        waitForToast("您今天已经签到！");
        // One request in all: the logged-out tap sent none.
        assertEquals(1, requestsTo("/back/api.php"));
        until(() -> threadsIn(FourFragment.class) == 0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void pointsShopAsksTheServerForEachItemWhenLoggedIn() throws Exception {
        // Logging in before the tab opens makes the header show the account from the start.
        login("小明");
        openMine();
        ScoreActivity shop = build(ScoreActivity.class, tap(R.id.jifenduihuan_ll));
        int[] items = {R.id.pingguuo_11_ll, R.id.huawei_p20_ll, R.id.lanyaerji_ll, R.id.sijiantao_ll,
                R.id.dianreshuihu_ll, R.id.baowenbei_ll, R.id.shujuxian_ll, R.id.shoujizhijia_ll};
        for (int id : items) click(shop, id);
        // Each item answers from its own request thread, so the test waits for all eight toasts.
        until(() -> ShadowToast.shownToastCount() == 8);
        assertEquals(8, requestsTo("/back/api.php"));
        // With the empty reply, the latest toast is the not-enough-points message.
        assertEquals("您的积分不够，请继续签到或者发布圈子赚取积分！", toast());
        until(() -> threadsIn(ScoreActivity.class) == 0);
        click(shop, R.id.camera_back_toolBar);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void shopAndOrdersRefuseWhenLoggedOut() throws Exception {
        openMine();
        assertNull(tap(R.id.mine_order_rl));
        assertEquals("您还未登录！", toast());
        // The shop itself opens while logged out; only its items refuse.
        ScoreActivity shop = build(ScoreActivity.class, tap(R.id.jifenduihuan_ll));
        // Clears the earlier refusal so the next assertion can only see the shop's own toast.
        ShadowToast.reset();
        click(shop, R.id.huawei_p20_ll);
        assertEquals("您还未登录！", toast());
    }

    @Test
    public void ordersOpenWhenLoggedIn() throws Exception {
        login("小明");
        openMine();
        build(MineOrderActivity.class, tap(R.id.mine_order_rl));
    }

    @Test
    public void settingsShowInfoClearCacheAndLogOut() throws Exception {
        login("小明");
        openMine();
        SettingActivity set = build(SettingActivity.class, tap(R.id.class_setting));
        click(set, R.id.ll_setting_app_info);
        build(AppInfoActivity.class, shadowOf(set).getNextStartedActivity());
        // This row, whatever its id says, clears the cache.
        click(set, R.id.ll_setting_app_comment);
        assertEquals("清理缓存成功！", toast());
        click(set, R.id.ll_setting_app_exit);
        assertEquals("退出成功！", toast());
        // A default of 0 reading back as 1 proves logout wrote the flag, while the username stays
        // stored.
        assertEquals(1, RkApplication.getIntValue(P, "islogin", 0));
        assertEquals("小明", RkApplication.getStringValue(P, "username", ""));
        // A second logout is refused because the flag already says logged out.
        click(set, R.id.ll_setting_app_exit);
        assertEquals("您还未登录！", toast());
        ShadowToast.reset();
        // Deregistering while logged out refuses with a toast and leaves the screen open.
        click(set, R.id.ll_setting_zhuxiao);
        assertEquals("您还未登录！", toast());
        assertFalse(set.isFinishing());
        tabs.pause().resume();
        assertEquals("点击登录", text(R.id.name_tv));
    }

    /**
     * Opens the confirmation dialog and confirms it.
     */
    void deregister(SettingActivity set) {
        click(set, R.id.ll_setting_zhuxiao);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    }

    @Test
    public void deregisterClearsTheAccountExceptTheTestAccount() {
        // 13800000000 with password 123456 is the protected test account; changing the password to
        // pw later lets the same username deregister.
        login("13800000000");
        RkApplication.putStringValue(P, "password", "123456");
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(set, R.id.ll_setting_zhuxiao);
        // Cancel only closes the dialog; the account is untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        deregister(set);
        assertEquals("测试账户，操作失败！", toast());
        assertEquals("13800000000", RkApplication.getStringValue(P, "username", ""));
        assertFalse(set.isFinishing());
        RkApplication.putStringValue(P, "password", "pw");
        deregister(set);
        assertEquals("注销成功！", toast());
        // Each read defaults to "x", so the empty result proves both keys were stored as empty
        // strings.
        assertEquals("", RkApplication.getStringValue(P, "username", "x") + RkApplication.getStringValue(P, "password", "x"));
        assertEquals(1, RkApplication.getIntValue(P, "islogin", 0));
        assertEquals("LoginActivity", name(shadowOf(set).getNextStartedActivity()));
        assertTrue(set.isFinishing());
    }

    static void swipe(Activity a, float dx) {
        // A down at x=1 and an up 9 ms later at x=1+dx, with no move events between them.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1 + dx, 100, 0));
    }

    @Test
    public void redPointFollowsUpdateFlagAndARightSwipeCloses() {
        // The red point follows the is_update flag kept through SPUtils and is re-read on resume.
        SPUtils.getInstance().put("is_update", true);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        View red = c.get().findViewById(R.id.iv_setting_red_point);
        assertEquals(View.VISIBLE, red.getVisibility());
        SPUtils.getInstance().put("is_update", false);
        c.pause().resume();
        assertEquals(View.GONE, red.getVisibility());
        int w = c.get().getWindow().getDecorView().getWidth();
        // 30% of the width leaves the screen open and 40% finishes it; for a 1000 px width, 300 px
        // keeps it and 400 px closes it.
        swipe(c.get(), w * 0.3f);
        assertFalse(c.get().isFinishing());
        swipe(c.get(), w * 0.4f);
        assertTrue(c.get().isFinishing());
    }
}
