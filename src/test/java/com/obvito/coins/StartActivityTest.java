/*
 * Robolectric tests of the launch flow: the splash screen starts MainActivity and finishes, and
 * the main screen's search and settings buttons each start their own screen.
 */
package com.obvito.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvito.coins.catalog.continent.CountrySearchActivity;
import com.obvito.coins.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashStartsMainScreenAndFinishes() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the tasks already queued on the main looper, so any start work the splash queued
        // during setup has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void mainScreenEntriesOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.searchButton).performClick();
        assertEquals(CountrySearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so this second check sees only the
        // settings launch.
        main.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
