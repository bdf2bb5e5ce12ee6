/*
 * Checks how MtTabLayout keeps its selected tab in step with a ViewPager, with a changed tab list,
 * and with what callers put in their tabs, all under Robolectric. Each test builds its own
 * activity and layout, so no state carries from one test to the next. The pager test drives a
 * page-change listener by hand, in the order a real swipe takes, rather than relying on touch
 * events. The view test walks the layout's view tree and looks for the texts the caller gave the
 * tabs.
 */
package com.meituan.android.common.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtTabLayoutTest {

    /**
     * Three default tabs give positions 0 to 2, which matches the count of 3 returned by the pager
     * adapter in the first test.
     */
    private static MtTabLayout newLayout(Activity activity) {
        MtTabLayout layout = new MtTabLayout(activity, null);
        layout.setTabs(Arrays.asList(new MtTabLayout.Tab(), new MtTabLayout.Tab(), new MtTabLayout.Tab()));
        return layout;
    }

    @Test
    public void draggedPageSwitchesTabButProgrammaticChangeDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MtTabLayout layout = newLayout(activity);
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter: each page is a bare View added to the container, and instantiateItem
        // returns that view. This is why isViewFromObject can compare by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        layout.setupWithViewPager(pager);
        layout.setSelectedTab(0);

        // A programmatic setCurrentItem never passes through the dragging state, so the layout is
        // expected to keep tab 0 selected.
        pager.setCurrentItem(1);
        assertEquals(0, layout.getSelectedTabPosition());

        // The listener is fed drag, settle, scroll and select in the order a user swipe produces.
        // Selecting page 2 after a drag has begun must move the selected tab to 2.
        MtTabLayout.ViewPagerPageChangeListener listener = new MtTabLayout.ViewPagerPageChangeListener(layout);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        listener.onPageScrolled(1, 0.5f, 10);
        listener.onPageSelected(2);
        assertEquals(2, layout.getSelectedTabPosition());

        // tapping a tab turns the pager
        layout.setSelectedTab(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void scrollableTabsCutBelowTheSelectedOneStillSelect() {
        MtTabLayout layout = newLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // Tab 2 is selected while there are three tabs, and then the list is replaced by two tabs,
        // so the old selection lies past the end of the new list. Selecting 0 afterwards must
        // still take effect.
        layout.setTabMode(1);
        layout.setSelectedTab(2);
        layout.setTabs(Arrays.asList(new MtTabLayout.Tab(), new MtTabLayout.Tab()));

        layout.setSelectedTab(0);
        assertEquals(0, layout.getSelectedTabPosition());
    }

    /**
     * A depth-first search that returns at the first TextView whose text equals the string
     * exactly. A view that is not a ViewGroup ends the loop at once, because the instanceof test
     * fails before getChildCount is reached.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsShowTheTextAndTheViewTheCallerGaveThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MtTabLayout layout = new MtTabLayout(activity, null);
        MtTabLayout.Tab titled = new MtTabLayout.Tab();
        titled.text = "Nearby";
        MtTabLayout.Tab custom = new MtTabLayout.Tab();
        TextView view = new TextView(activity);
        view.setText("Mine");
        custom.customView = view;
        layout.setTabs(Arrays.asList(titled, custom));

        // One tab shows its text field and the other shows the caller's own TextView. Both must
        // end up somewhere in the layout's hierarchy.
        assertTrue(shows(layout, "Nearby"));
        assertTrue(shows(layout, "Mine"));
    }
}
