/*
 * Robolectric tests for the Jobs screen. Each test opens Home first, stores a user ID, then starts
 * Jobs and drives its WebView clients and link buttons directly. They check the loaded quiz URL,
 * the loader dialog, the alert dialogs, finishing, and the link intents chosen against the package
 * manager state the test sets up.
 */
package com.mitaro.app.hct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /** Starts the app at Home, as the launcher does, then opens Jobs for the stored user. */
    private static Jobs openJobs(String userID) {
        // Starting Home runs the database check first, so the setUserID call that follows writes
        // into an existing account row.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        new DatabaseHelper(home).setUserID(userID);
        return Robolectric.buildActivity(Jobs.class).setup().get();
    }

    private static ShadowWebView page(Jobs jobs) {
        // maintext is the WebView that shows the quiz.
        return shadowOf((WebView) jobs.findViewById(R.id.maintext));
    }

    @Test
    public void screenLoadsQuizForStoredUser() {
        Jobs jobs = openJobs("42");
        // The quiz URL carries the stored ID as the userid query value. For "42" it ends in
        // ?userid=42.
        assertTrue(page(jobs).getLastLoadedUrl().endsWith("/jobs_quiz_android.php?userid=42"));
        assertEquals("Jobs of the Future", ((TextView) jobs.findViewById(R.id.title)).getText().toString());
        assertEquals("Jobs of the Future", ((TextView) jobs.findViewById(R.id.title2)).getText().toString());
        // The Home button finishes Jobs rather than starting another activity.
        HomeTest.click(jobs, "Home");
        assertTrue(jobs.isFinishing());
    }

    @Test
    public void loaderShowsWhilePageLoads() {
        Jobs jobs = openJobs("42");
        WebView view = jobs.findViewById(R.id.maintext);
        // Calls the WebViewClient callbacks directly with the last loaded URL. This mimics a page
        // load that the test WebView does not run on its own.
        page(jobs).getWebViewClient().onPageStarted(view, page(jobs).getLastLoadedUrl(), null);
        // The loader is the latest dialog created, with message "Loading, Please wait.".
        ProgressDialog loader = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        assertEquals("Loading, Please wait.", shadowOf(loader).getMessage());
        page(jobs).getWebViewClient().onPageFinished(view, page(jobs).getLastLoadedUrl());
        assertFalse(loader.isShowing());
    }

    @Test
    public void quizAlertShowsTitleAndMessageAndOkClosesJobs() {
        Jobs jobs = openJobs("42");
        WebView view = jobs.findViewById(R.id.maintext);
        // A message that is not JSON still opens a dialog, with empty title and message, and does
        // not throw. The JsResult listener here ignores the result.
        page(jobs).getWebChromeClient().onJsAlert(view, "", "not json", new JsResult(r -> { }));
        ShadowAlertDialog empty = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", empty.getTitle());
        assertEquals("", empty.getMessage());

        // A one-element array lets the lambda record the result it was given.
        boolean[] confirmed = {false};
        page(jobs).getWebChromeClient().onJsAlert(view, "", "{\"title\":\"Well done\",\"message\":\"You scored 8\"}",
                new JsResult(r -> confirmed[0] = r.getResult()));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Well done", shadowOf(alert).getTitle());
        assertEquals("You scored 8", shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so the confirm reaches the JsResult and Jobs
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        assertTrue(jobs.isFinishing());
    }

    @Test
    public void facebookUsesAppLinkOnlyWhenAppIsInstalledAndEnabled() {
        Jobs jobs = openJobs("42");
        HomeTest.click(jobs, "Facebook");
        // With no Facebook package installed, the button opens the plain web page.
        assertEquals("https://www.facebook.com/examplecollege", shadowOf(jobs).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        shadowOf(jobs.getPackageManager()).installPackage(facebook);
        HomeTest.click(jobs, "Facebook");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/examplecollege",
                shadowOf(jobs).getNextStartedActivity().getDataString());
    }

    @Test
    public void twitterAndInstagramFallBackToWebWhenAppIsAbsent() {
        Jobs jobs = openJobs("42");
        // With activity checking on, starting an intent that nothing resolves throws. So the
        // browser entries registered below are what let the web fallback start.
        shadowOf(jobs.getApplication()).checkActivities(true);
        for (String web : new String[]{"https://twitter.com/ExampleCollege", "http://instagram.com/ExampleCollege"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            // Matches only a VIEW intent for exactly this URL. Any other URI gets no handler.
            shadowOf(jobs.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }
        HomeTest.click(jobs, "Twitter");
        assertEquals("https://twitter.com/ExampleCollege", shadowOf(jobs).getNextStartedActivity().getDataString());
        HomeTest.click(jobs, "Instagram");
        assertEquals("http://instagram.com/ExampleCollege", shadowOf(jobs).getNextStartedActivity().getDataString());
    }
}
