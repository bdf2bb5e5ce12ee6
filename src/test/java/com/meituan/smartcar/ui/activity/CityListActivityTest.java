/*
 * Tests the city list reached from the home screen. One test opens it from the location button,
 * waits for the server's list, picks a city and feeds the list screen's result back to the home
 * screen. The other opens the list directly and taps the row shown when locating failed.
 * rowWithText lays the RecyclerView out at a fixed size so its rows exist as children before they
 * are searched.
 */
package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.smartcar.model.item.CityItem;
import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a city: the home screen's city button opens the city list, which shows the server's cities; the picked
 * city goes back to the home screen. The located-city row can't be picked when locating failed.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
    /**
     * Backends started fresh before each test and stopped after it.
     */
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void pickedCityGoesBackToTheHomeScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_location).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), open.getComponent().getClassName());

        final CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
        // the server's list (its stamp is kept once it arrives) replaces the bundled one
        assertTrue(HomeStandIns.idleUntil(() -> !cities.getSharedPreferences("multi_city", 0)
                .getString("cityStamp", "").isEmpty(), 15000));
        assertNotNull(rowWithText(cities, "上海"));
        assertNotNull(rowWithText(cities, "北京"));

        rowWithText(cities, "上海").performClick();
        // A pick finishes the list at once, with no looper idling needed.
        assertTrue(cities.isFinishing());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        CityItem picked = (CityItem) result.getSerializableExtra("picked_city");
        // The picked item travels as a Serializable extra under picked_city, and its id is checked
        // along with the name shown later.
        assertEquals("2", picked.getCityId());

        // Handed back by hand with the same intent the home screen started, since Robolectric does
        // not route results between activities.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void failedLocationCannotBePicked() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class);
        final CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
        // The row text is built from the app's own format and failure strings, so it matches
        // whatever text the resources give.
        String failed = cities.getString(R.string.current_location_city, cities.getString(R.string.located_failed));
        assertTrue(HomeStandIns.idleUntil(() -> rowWithText(cities, failed) != null, 5000));
        rowWithText(cities, failed).performClick();
        // The list stays open after the tap, the sign that the row was refused.
        assertFalse(cities.isFinishing());
    }

    private static View rowWithText(Activity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.city_recycler_view);
        // A RecyclerView in a test has no children until it is measured and laid out; 1080x1920 px
        // lets the first screenful of rows be created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only rows that are themselves TextViews are matched, by exact text. Rows that wrap
            // their text in another view, or lie beyond the first screenful, give null.
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }
}
