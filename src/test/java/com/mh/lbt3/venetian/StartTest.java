/*
 * Robolectric tests for the splash screen's start flow against the local server from
 * AppTestSupport: the user grants storage, the splash requests its config from /back/api.php, and
 * the activity it starts is checked. The server answers that path with the given JSON encoded as
 * Base64, or with 404 when no answer is registered; each case checks which activity opens, its
 * extras or the stored is_update flag. The last test delivers permission results by hand to check
 * that the splash asks again while a rationale is due and goes on once refused for good.
 */
package com.mh.lbt3.venetian;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;
import com.mh.lbt3.venetian.activity.SplshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash asks for storage, fetches the Base64 config and opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * Both storage permissions, granted or refused together in these tests.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Intent startWithConfig(String json) throws Exception {
        // Stored under the bare path because the config request carries no name query; NO_WRAP
        // keeps the encoded body on one line.
        answers.put("/back/api.php", Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP));
        return start();
    }

    private Intent start() throws Exception {
        // setup() brings the splash to the resumed state, which already issues its permission
        // request.
        SplshActivity splash = Robolectric.buildActivity(SplshActivity.class).setup().get();
        // the user allows both storage permissions
        shadowOf(splash.getApplication()).grantPermissions(STORAGE);
        // Granting through the shadow first keeps later permission checks in line with the result
        // delivered here.
        splash.onRequestPermissionsResult(1003, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = waitForStarted(splash);
        // Checks that the config request reached the local server with this exact path and query.
        assertTrue(requests.contains("/back/api.php?app_id=YOUR_APP_ID"));
        // the splash's thread calls finish() just after startActivity()
        until(splash::isFinishing);
        return next;
    }

    @Test
    public void configWithNoWapNorUpdateOpensTheTabs() throws Exception {
        Intent next = startWithConfig("{\"code\":200,\"is_update\":\"0\",\"is_wap\":\"0\",\"wap_url\":\"http://w/\",\"update_url\":\"http://u/\"}");
        assertEquals("TestBottomTabBaseActivity", name(next));
        // is_update "0" must be stored as false; the default of true makes a missing write fail
        // the check.
        assertFalse(SPUtils.getInstance().getBoolean("is_update", true));
    }

    @Test
    public void wapOpensTheWebViewWithTheWapUrl() throws Exception {
        Intent next = startWithConfig("{\"code\":200,\"is_update\":\"0\",\"is_wap\":\"1\",\"wap_url\":\"http://w/\",\"update_url\":\"http://u/\"}");
        assertEquals("WebViewActivity", name(next));
        // With is_wap "1" and is_update "0", wap_url goes into the kspath extra with typeurl 0.
        assertEquals("http://w/", next.getStringExtra("kspath"));
        assertEquals(0, next.getIntExtra("typeurl", -1));
    }

    @Test
    public void updateOpensTheUpdatePageAndStoresTheFlag() throws Exception {
        Intent next = startWithConfig("{\"code\":200,\"is_update\":\"1\",\"is_wap\":\"1\",\"wap_url\":\"http://w/\",\"update_url\":\"http://u/\"}");
        assertEquals("WebViewActivity", name(next));
        // is_update "1" takes precedence over is_wap "1": update_url goes into the url extra with
        // typeurl 1.
        assertEquals("http://u/", next.getStringExtra("url"));
        assertEquals(1, next.getIntExtra("typeurl", -1));
        // A default of false means only a stored true passes.
        assertTrue(SPUtils.getInstance().getBoolean("is_update", false));
    }

    @Test
    public void anotherCodeOpensTheTabs() throws Exception {
        // A code other than 200 ignores every flag.
        assertEquals("TestBottomTabBaseActivity", name(startWithConfig("{\"code\":500}")));
    }

    /**
     * Both starts share this test's server: the first finds no answer and gets 404, then an answer
     * is registered for the second.
     */
    @Test
    public void aFailedOrUnreadableConfigOpensTheTabs() throws Exception {
        // nothing answers the config path (404)
        assertEquals("TestBottomTabBaseActivity", name(start()));
        // an answer that is not the config object
        assertEquals("TestBottomTabBaseActivity", name(startWithConfig("[]")));
    }

    @Test
    public void aRefusedPermissionAsksAgainUntilRefusedForGood() throws Exception {
        SplshActivity splash = Robolectric.buildActivity(SplshActivity.class).setup().get();
        // setup() alone already issued the permission request, recorded as an intent with this
        // action.
        assertEquals(PERMISSION_REQUEST, shadowOf(splash).getNextStartedActivity().getAction());
        // Kept for an identity check: a new request object after the refusal shows the splash
        // asked again.
        Object asked = shadowOf(splash).getLastRequestedPermission();
        ShadowApplicationPackageManager pm = (ShadowApplicationPackageManager) shadowOf(splash.getPackageManager());
        // A pending rationale makes the refusal count as one that may be asked again.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        splash.onRequestPermissionsResult(1003, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // asked again; nothing is fetched or opened
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        // Longer than the one-second sleep of the app's background threads, so any fetch would
        // have reached the server by now.
        Thread.sleep(1300);
        idle();
        assertEquals(0, requestsTo("/back/api.php"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // the user refuses for good: the splash goes on without it
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        // With no rationale due, the same denied result counts as final.
        splash.onRequestPermissionsResult(1003, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The tabs still open without the permission.
        assertEquals("TestBottomTabBaseActivity", name(waitForStarted(splash)));
    }
}
