package com.mh.lbt3.venetian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mh.lbt3.venetian.base.TestBottomTabBaseActivity;

import com.mh.lbt3.venetian.internet.GetOkHttpClient;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared test set-up: a local server that the app's setting points at, and waits for the app's background work. */
public abstract class AppTestSupport {

    /** the intent Robolectric records when the app asks for a permission */
    protected static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    protected MockWebServer server;

    /** answers by path (plus the name query), so a late request of an earlier screen takes no other answer; others get 404 */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /** paths with query of the requests this test's server got */
    protected final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                requests.add(r.getPath());
                String n = r.getRequestUrl().queryParameter("name");
                String body = answers.get(r.getRequestUrl().encodedPath() + (n == null ? "" : n));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty(GetOkHttpClient.SERVER_PROPERTY, server.url("/").toString());
    }

    /** the setting stays on this (closed) local server, so late requests never leave the machine */
    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected long requestsTo(String path) {
        return requests.stream().filter(p -> p.startsWith(path)).count();
    }

    protected static void login(String name) {
        RkApplication.putStringValue("layifenleigongju", "username", name);
        RkApplication.putIntValue("layifenleigongju", "islogin", 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity starts another one (its background threads sleep 1 s first). */
    protected static Intent waitForStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && !PERMISSION_REQUEST.equals(next.getAction())) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Runs the main looper until the condition holds, for what the app's background threads do. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Live threads, other than this one, running code of one of this class's inner classes (its request runnables). */
    protected static long threadsIn(Class<?> cls) {
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey() != Thread.currentThread()
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(cls.getName() + "$"))).count();
    }

    /** Runs the main looper until a toast with this text shows. */
    protected static void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (ShadowToast.showedToast(text)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
    }

    /** the tabs screen, with the privacy terms already agreed */
    protected static ActivityController<TestBottomTabBaseActivity> agreedTabs() {
        RkApplication.putBooleanValue("layifenleigongju", "isreadagreement", true);
        return Robolectric.buildActivity(TestBottomTabBaseActivity.class).setup();
    }

    /** checks that the intent opens class c, and opens it */
    protected static <T extends Activity> T build(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String name(Intent intent) {
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
