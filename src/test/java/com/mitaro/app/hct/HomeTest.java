/*
 * Robolectric tests for Home, plus a shared click helper that JobsTest also uses. The tests start
 * Home normally or with notification extras, then check the database setup, the next started
 * activity or the latest alert dialog.
 */
package com.mitaro.app.hct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Clicks the control that shows this word, as a user would. */
    static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window by visible text, the same way a user finds a button, so the
        // test stays independent of view IDs.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match. If no view shows the word, get(0) throws and the test fails.
        found.get(0).performClick();
    }

    @Test
    public void startSetsUpDatabaseAndOpensJobs() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // setup() has run onCreate, so a new helper already reads the first-run user ID of 0.
        assertEquals(0, new DatabaseHelper(home).getUserID());
        click(home, "Jobs of the Future");
        assertEquals(Jobs.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationAlertShowsInDialog() {
        Intent tapped = new Intent().putExtra("alertTitle", "Open day").putExtra("alertMessage", "Doors open at 9");
        // The same extra names that the notification's content intent carries in PushTest.
        Robolectric.buildActivity(Home.class, tapped).setup();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Open day", dialog.getTitle());
        assertEquals("Doors open at 9", dialog.getMessage());
    }
}
