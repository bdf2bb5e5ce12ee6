/*
 * Checks the two selector views against SelectorData, run under a plain Application rather than
 * RentalApplication. MtTabSelector builds one child view per options.titles entry. MtGridSelector
 * shows group.items in a GridView, which it holds as child 1. Both report a pick through
 * data.listener as (group, position); the tab test records both numbers and the grid test records
 * only the position.
 */
package com.meituan.android.common.ui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtTabSelectorTest {

    @Test
    public void clickingATabSelectsItAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MtTabSelector selector = new MtTabSelector(activity);
        SelectorData data = new SelectorData();
        data.options = new SelectorData.Options();
        data.options.titles = Arrays.asList("Price", "Distance", "Brand");
        final List<Integer> picked = new ArrayList<>();
        data.listener = new SelectorData.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int group, int position) {
                picked.add(group);
                picked.add(position);
            }
        };
        selector.setData(data);
        // One child per title, so three.
        assertEquals(3, selector.getChildCount());

        selector.getChildAt(1).performClick();

        // The listener got group 0 and position 1 for the second tab.
        assertEquals(Arrays.asList(0, 1), picked);
        // Selection moves: only the clicked child stays selected.
        assertFalse(selector.getChildAt(0).isSelected());
        assertTrue(selector.getChildAt(1).isSelected());
    }

    @Test
    public void gridSelectorShowsGroupItemsAndReportsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MtGridSelector selector = new MtGridSelector(activity);
        SelectorData data = new SelectorData();
        data.group = new SelectorData.Group();
        data.group.title = "Seats";
        data.group.items = Arrays.asList("2", "4", "5", "7");
        final List<Integer> picked = new ArrayList<>();
        data.listener = new SelectorData.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int group, int position) {
                picked.add(position);
            }
        };
        selector.setData(data);

        // The test expects the item grid at index 1 of the selector's children.
        android.widget.GridView grid = (android.widget.GridView) selector.getChildAt(1);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("5", grid.getAdapter().getItem(2));
        // Passes a null view with position 2 and id 2. Adapter item 2 is "5", and only the
        // position reaches the listener.
        grid.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList(2), picked);
    }
}
