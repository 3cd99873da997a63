package com.mh.lbt3.venetian.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mh.lbt3.venetian.AppTestSupport;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.base.TestBottomTabBaseActivity;
import com.mh.lbt3.venetian.fragment.FirstFragment;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home helpers: answers by path (+ name query), the tabs screen's home tab, screens it opens. */
public abstract class HomeBase extends AppTestSupport {
    final Map<String, String> answers = new HashMap<>();
    TestBottomTabBaseActivity tabs;
    View home;

    @Before
    public void route() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String n = r.getRequestUrl().queryParameter("name");
                String b = answers.get(r.getRequestUrl().encodedPath() + (n == null ? "" : n));
                return b == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(b);
            }
        });
    }

    void openHome() {
        RkApplication.putBooleanValue("layifenleigongju", "isreadagreement", true);
        tabs = Robolectric.buildActivity(TestBottomTabBaseActivity.class).setup().get();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof FirstFragment) home = f.getView();
    }

    Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(tabs).getNextStartedActivity();
    }

    <T extends Activity> T open(int id, Class<T> cls) {
        Intent i = tap(id);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void until(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(c.getAsBoolean());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
