/*
 * Checks that SelectorLayout's three ListViews form a cascade. Picking a row in one column marks
 * that AreasInfo selected and fills the next column with its subAreasInfoList. Columns further
 * right are emptied until a row is picked in the column before them. area() builds the small tree
 * of areas the test clicks through.
 */
package com.meituan.android.common.ui.selectorcolum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.selectorcolum.adapter.FirstColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectorLayoutTest {

    /**
     * With no sub-areas, the varargs give an empty list rather than null, so a leaf fills the next
     * column with nothing.
     */
    private static AreasInfo area(String name, AreasInfo... sub) {
        AreasInfo info = new AreasInfo();
        info.name = name;
        info.subAreasInfoList = Arrays.asList(sub);
        return info;
    }

    @Test
    public void pickingAnAreaFillsTheNextColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectorLayout layout = new SelectorLayout(activity);
        ListView first = (ListView) layout.findViewById(R.id.first_column);
        ListView second = (ListView) layout.findViewById(R.id.second_column);
        ListView third = (ListView) layout.findViewById(R.id.third_column);

        AreasInfo chaoyang = area("Chaoyang", area("Sanlitun"), area("Wangjing", area("North"), area("South")));
        ((FirstColumnAdapter) first.getAdapter()).setData(Arrays.asList(area("Haidian"), chaoyang));

        // Position 1 is Chaoyang: the second column gets Sanlitun and Wangjing, and the third
        // stays empty because nothing is picked in the second yet.
        first.performItemClick(null, 1, 1);
        assertTrue(chaoyang.isSelected);
        assertEquals(2, second.getAdapter().getCount());
        assertEquals(0, third.getAdapter().getCount());

        // Position 1 of the second column is Wangjing, whose sub-areas North and South fill the
        // third column.
        second.performItemClick(null, 1, 1);
        assertEquals(2, third.getAdapter().getCount());
        assertEquals("South", ((AreasInfo) third.getAdapter().getItem(1)).name);

        // Haidian has no sub-areas, so picking it empties the second column.
        first.performItemClick(null, 0, 0);
        assertEquals(0, second.getAdapter().getCount());
    }
}
