/*
 * Shared base for home-tab tests. openHome() opens the agreed tabs screen and keeps the
 * FirstFragment's view in home. tap() clicks a view there and returns the intent the tabs activity
 * started, or null, and open() builds that activity. openHome() must run before tap() or open().
 */
package com.mh.lbt3.venetian.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mh.lbt3.venetian.AppTestSupport;
import com.mh.lbt3.venetian.base.TestBottomTabBaseActivity;
import com.mh.lbt3.venetian.fragment.FirstFragment;

import static org.robolectric.Shadows.shadowOf;

/** Home helpers: the tabs screen's home tab, screens it opens. */
public abstract class HomeBase extends AppTestSupport {
    TestBottomTabBaseActivity tabs;
    View home;

    void openHome() {
        tabs = agreedTabs().get();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof FirstFragment) home = f.getView();
    }

    Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(tabs).getNextStartedActivity();
    }

    <T extends Activity> T open(int id, Class<T> cls) {
        return build(cls, tap(id));
    }
}
