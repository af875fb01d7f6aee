/*
 * Entry activity. On each creation it runs the database first-run check. If it was opened with
 * alert extras, it then shows them in a dialog. A layout click handler opens Jobs.
 */
package com.mitaro.app.hct;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The app's start. Runs the first-run database setup, shows the alert of a tapped notification and
 * opens the Jobs of the Future screen.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs before the alert and before any click, so the stored account row exists. HomeTest
        // reads user ID 0 right after setup.
        new DatabaseHelper(this).check();
        // MyFirebaseMessagingService opens Home with these extras when its notification is tapped.
        Intent intent = getIntent();
        // A launcher start carries no such extras, so no dialog appears. A missing alertMessage
        // gives a dialog with a title but no message.
        if (intent.hasExtra("alertTitle")) {
            new AlertDialog.Builder(this)
                    .setTitle(intent.getStringExtra("alertTitle"))
                    .setMessage(intent.getStringExtra("alertMessage"))
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }

    /**
     * Public with a single View parameter so the layout can name it as an onClick handler.
     * HomeTest reaches it by clicking the "Jobs of the Future" text.
     */
    public void jobs(View v) {
        startActivity(new Intent(this, Jobs.class));
    }
}
