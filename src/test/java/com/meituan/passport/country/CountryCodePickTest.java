/*
 * Drives the login screen to the country list and back in one Robolectric test. The country
 * button's click is caught as a started intent, and that same intent builds the list screen. A row
 * is found by its country name and clicked, then the login screen is resumed so the test can read
 * what it shows. The login controller is paused and stopped before the list opens and started and
 * resumed after the list finishes, which is the order a real hand-off takes.
 */
package com.meituan.passport.country;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The country button of the login screen opens the country list; the picked country and code show
 * on the login screen when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryCodePickTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pickedCountryShowsOnTheLoginScreen() {
        // Runs before the login screen is built, so any setting it makes is already in place when
        // that screen sets itself up.
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.passport_country).performClick();
        Intent intent = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(SelectCountryCodeActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the login screen puts it in the background while the list screen is
        // in front; it is resumed only after the pick.
        login.pause().stop();

        // The list is built from the very intent the login screen started, so any extras it
        // carries reach the list screen.
        SelectCountryCodeActivity select = Robolectric.buildActivity(SelectCountryCodeActivity.class, intent).setup().get();
        ListView list = (ListView) select.findViewById(R.id.passport_ccc_list_view);
        // on a phone the rows' codes show clear of the letter bar on the right
        Rect bar = new Rect();
        // getGlobalVisibleRect returns false for a view with no visible area, so both asserts also
        // prove the bar and row 1's code are laid out and on screen at the 360x640 dp size.
        assertTrue(select.findViewById(R.id.passport_ccc_quick_alphabetic_bar).getGlobalVisibleRect(bar));
        Rect code = new Rect();
        assertTrue(list.getChildAt(1).findViewById(R.id.passport_code).getGlobalVisibleRect(code));
        assertFalse("a country's code lies under the letter bar", Rect.intersects(code, bar));
        int position = -1;
        // The adapter inflates each row afresh (a null convertView), so rows beyond the visible
        // ones are searched too. Rows without a country view give null and are skipped, the last
        // match wins, and position stays -1 if nothing matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView country = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.passport_country);
            if (country != null && "香港".equals(country.getText().toString())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // Passes a fresh row view, its position and its adapter id, as a real tap on the list
        // would; the list screen must finish itself in response.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        assertTrue(select.isFinishing());

        login.start().resume();
        // No result is delivered by the test, so the name and the +852 code must reach the login
        // screen through its own start and resume.
        assertEquals("香港", ((TextView) login.get().findViewById(R.id.passport_country)).getText().toString());
        assertEquals("+852", ((TextView) login.get().findViewById(R.id.passport_country_code)).getText().toString());
    }
}
