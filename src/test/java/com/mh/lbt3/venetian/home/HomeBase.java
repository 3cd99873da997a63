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

import org.robolectric.Robolectric;



import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home helpers: the tabs screen's home tab, screens it opens. */
public abstract class HomeBase extends AppTestSupport {
    TestBottomTabBaseActivity tabs;
    View home;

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

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
