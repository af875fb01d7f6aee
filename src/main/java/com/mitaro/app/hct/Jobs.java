/*
 * Shows a quiz page from the web service in a WebView, passing the stored user ID in the query
 * string, under fixed header text, fonts and images. Alerts raised by the page's script arrive as
 * JSON text with title and message fields. They are shown as a native dialog whose OK button
 * releases the script and closes the screen. The other public methods take a View and open social
 * or college links, preferring an installed app and falling back to a browser.
 */
package com.mitaro.app.hct;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

public class Jobs extends AppCompatActivity {
    TextView title;
    TextView title2;
    TextView footer_left;
    TextView footer_right;
    TextView headertext;
    Activity activity;
    ImageView banner;
    ImageView icon;
    WebView maintext;
    DatabaseHelper dh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hct_short);
        activity = this;
        // getUserID below needs the hct database to exist already, since this screen never calls
        // check().
        dh = new DatabaseHelper(this);
        title = findViewById(R.id.title);
        title2 = findViewById(R.id.title2);
        title.setText("Jobs of the Future");
        title2.setText("Jobs of the Future");
        footer_left = findViewById(R.id.footer_left);
        footer_right = findViewById(R.id.footer_right);
        headertext = findViewById(R.id.headertext);
        Typeface tf = Typeface.createFromAsset(getAssets(), "arial.ttf");
        title.setTypeface(tf);
        title2.setTypeface(tf);
        footer_left.setTypeface(tf);
        footer_right.setTypeface(tf);
        headertext.setTypeface(tf);
        banner = findViewById(R.id.banner);
        banner.setImageDrawable(getResources().getDrawable(R.drawable.jobs_img));
        maintext = findViewById(R.id.maintext);
        icon = findViewById(R.id.icon);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.fskills0));
        maintext.setVerticalScrollBarEnabled(false);
        maintext.setHorizontalScrollBarEnabled(false);
        // An indeterminate, non-cancelable dialog that is handed to the page client at
        // setWebViewClient.
        ProgressDialog loader = new ProgressDialog(this);
        loader.setIndeterminate(true);
        loader.setCancelable(false);
        loader.setInverseBackgroundForced(false);
        loader.setCanceledOnTouchOutside(false);
        loader.setTitle("");
        loader.setMessage("Loading, Please wait.");
        maintext.setWebViewClient(new AppWebViewClients(loader));
        // For a stored user ID of 42 the query ends in userid=42; a signed-out user sends
        // userid=0.
        maintext.loadUrl("https://portal.example/app/webservices/jobs_quiz_android.php?userid=" + Integer.toString(dh.getUserID()));
        maintext.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                String title = "";
                String alertMessage = "";
                try {
                    // Expects text such as {"title":"Done","message":"Saved"}. If parsing fails,
                    // both strings stay empty; if only the message key is missing, the title is
                    // kept.
                    JSONObject msgJSON = new JSONObject(message);
                    title = msgJSON.getString("title");
                    alertMessage = msgJSON.getString("message");
                } catch (Exception ignored) {
                }
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(alertMessage)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // confirm() resumes the page's blocked alert() call before
                                        // finish() closes the activity. The dialog is not
                                        // cancelable, so this button is the only way out.
                                        result.confirm();
                                        finish();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();

                // Returning true marks the alert as handled, so the WebView shows no dialog of its
                // own.
                return true;
            }
        });
        maintext.clearCache(true);
        maintext.clearHistory();
        // The page and its alerts need script enabled; the next setting lets window.open run
        // without a user gesture.
        maintext.getSettings().setJavaScriptEnabled(true);
        maintext.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void home(View v) {
        // Closing returns to whichever activity started this one.
        finish();
    }

    public void facebook(View view) {
        Intent i = openFacebook("https://www.facebook.com/examplecollege");
        startActivity(i);
    }

    public Intent openFacebook(String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            uri = Uri.parse(url);
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public void twitter(View v) {
        try {
            // If no installed app handles the twitter scheme, startActivity throws
            // ActivityNotFoundException and the web profile opens instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleCollege"));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleCollege")));
        }
    }

    public void instagram(View v) {
        Uri uri = Uri.parse("http://instagram.com/_u/ExampleCollege");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Pinning the intent to the Instagram package makes startActivity throw when that app is
        // absent, which triggers the browser fallback.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/ExampleCollege")));
        }
    }

    public void youtube(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/examplecollege")));
    }

    public void video(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=7rrcBJi5u4g")));
    }

    public void website(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.college.example")));
    }
}
