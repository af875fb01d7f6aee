/*
 * Robolectric tests for DatabaseHelper. Before each test a fresh helper runs check(), and each
 * test then drives the account setters and getters or the book table through the public methods.
 */
package com.mitaro.app.hct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseHelper dh;

    /**
     * A check() on every new helper comes before any read. Both tests, and the reopened helper
     * below, keep this order.
     */
    @Before
    public void firstRun() {
        dh = new DatabaseHelper(context);
        dh.check();
    }

    @Test
    public void accountRow() {
        // After first-run setup the stored ID is 0 and loggedin() is false. A nonzero ID turns it
        // true, as shown below.
        assertEquals(0, dh.getUserID());
        assertFalse(dh.loggedin());
        // Setters take strings. getUserID returns the number, so "42" reads back as 42.
        dh.setUserID("42");
        dh.setUserType("student");
        dh.setUsername("sara");
        dh.setUserEmail("sara@college.example");
        // A second helper proves the values were written to the database, not just held in the
        // first object.
        DatabaseHelper reopened = new DatabaseHelper(context);
        reopened.check();
        assertEquals(42, reopened.getUserID());
        assertTrue(reopened.loggedin());
        // Reads the raw table directly: the account lives in the single info row with id 1.
        Cursor c = reopened.db.rawQuery("select type, username, email from info where id=1", null);
        c.moveToFirst();
        assertEquals("student sara sara@college.example", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        c.close();
    }

    @Test
    public void books() {
        dh.insertBook("7", "Welding", "120", "Basics", "weld.png");
        dh.insertBook("9", "Nursing", "300", "Care", "nurse.png");
        assertTrue(dh.checkBook("9"));
        assertFalse(dh.checkBook("8"));
        // Each getter returns one column in insertion order, so index i of every list describes
        // the same book. Here index 1 is book 9, "Nursing", 300 pages.
        assertEquals(Arrays.asList("7", "9"), dh.getBookIDs());
        assertEquals(Arrays.asList("Welding", "Nursing"), dh.getNames());
        assertEquals(Arrays.asList("120", "300"), dh.getPages());
        assertEquals(Arrays.asList("Basics", "Care"), dh.getDescriptions());
        assertEquals(Arrays.asList("weld.png", "nurse.png"), dh.getImages());
    }
}
