/*
 * Robolectric tests for the bottom-tab activity. Each of the bar's four tab items shows only its
 * own fragment, and the privacy dialog shown by a freshly built activity links to two policy
 * screens and does not come back once it is confirmed. Two back presses finish the activity. Tests
 * that need the tabs without the dialog start from agreedTabs(), while the dialog test builds the
 * activity directly through open().
 */
package com.mh.lbt3.venetian;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mh.lbt3.venetian.base.TestBottomTabBaseActivity;
import com.mh.lbt3.venetian.view.BottomTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabs screen, its privacy dialog and the double back to leave. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTestSupport {

    /**
     * Builds a fresh tabs activity through the whole setup() lifecycle and returns it, with
     * nothing prepared beforehand in this method.
     */
    private TestBottomTabBaseActivity open() {
        return Robolectric.buildActivity(TestBottomTabBaseActivity.class).setup().get();
    }

    @Test
    public void theFourTabsSwitchTheirFragments() {
        TestBottomTabBaseActivity tabs = agreedTabs().get();
        ViewGroup bar = tabs.findViewById(R.id.bottom_tab_view);
        // The loop indexes this list by tab number, so fragments.get(i) is expected to be the
        // fragment of tab i.
        List<Fragment> fragments = tabs.getSupportFragmentManager().getFragments();
        assertEquals(5, bar.getChildCount()); // four tabs and the centre view
        // Bar child 2 is the centre view, so the tab items sit at children 0, 1, 3 and 4, and
        // tabChildren maps a tab index to its child index.
        int[] tabChildren = {0, 1, 3, 4};
        String[] titles = {"首页", "圈子", "消息", "我的"};
        // Each pass clicks one tab and checks that only the fragment at the same index is visible.
        // For example, tab 3 clicks child 4 and leaves only fragments.get(3) visible.
        for (int tab = 3; tab >= 0; tab--) {
            BottomTabView.TabItemView item = (BottomTabView.TabItemView) bar.getChildAt(tabChildren[tab]);
            assertEquals(titles[tab], item.title);
            item.performClick();
            // Visibility is read only after idle(), so the switch triggered by the click has
            // settled.
            idle();
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab, fragments.get(i).isVisible());
            }
        }
        // Switching tabs on the agreed tabs screen shows no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyDialogShowsUntilAgreedAndItsLinksOpenThePolicies() {
        // Built through open() rather than agreedTabs(), and the privacy dialog is expected to be
        // up.
        TestBottomTabBaseActivity tabs = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView links = dialog.findViewById(R.id.yinsixieyi_tv);
        // The link text carries at least two clickable spans, in order. The first must start
        // YinsezhengceActivity and the second YonghuxieyiActivity.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // Characters 8 to 13 of the text must be the first bracketed title.
        assertEquals("《隐私政策》", links.getText().subSequence(8, 14).toString());
        spans[0].onClick(links);
        assertEquals("YinsezhengceActivity", name(shadowOf(tabs).getNextStartedActivity()));
        spans[1].onClick(links);
        assertEquals("YonghuxieyiActivity", name(shadowOf(tabs).getNextStartedActivity()));
        // Confirming dismisses the dialog and stores true for "isreadagreement" under
        // "layifenleigongju".
        dialog.findViewById(R.id.myinf_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(RkApplication.getBooleanValue("layifenleigongju", "isreadagreement", false));
        // A second activity opened after agreeing must show no new dialog, so the latest dialog is
        // still the one just dismissed.
        open();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceLeaves() {
        TestBottomTabBaseActivity tabs = agreedTabs().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (it returns true), shows the press-again toast and
        // leaves the activity running.
        assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        // The second press, with no time advanced in between, finishes the activity.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(tabs.isFinishing());
    }
}
