/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived copies the
 * title, ticker, message and subtitle entries of the data map into fields, then calls
 * showNotification, which reads those fields, so the two must run in that order. Tapping a
 * notification opens Home with the title and message as alertTitle and alertMessage extras.
 * Messages with only a notification payload are logged and produce no notification here.
 */
package com.mitaro.app.hct;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set in onMessageReceived just before showNotification reads them. A key missing from the data
     * map leaves its field null.
     */
    String title, message, ticker, subMessage;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // An empty data map skips the notification and leaves the fields from the previous message
        // as they were.
        if (remoteMessage.getData().size() > 0) {
            title = remoteMessage.getData().get("title");
            ticker = remoteMessage.getData().get("ticker");
            message = remoteMessage.getData().get("message");
            subMessage = remoteMessage.getData().get("subtitle");

            showNotification();
            Log.d(TAG, "onMessageReceived: " + title);
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    public void showNotification() {
        // Below API level 11 nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Intent intent = new Intent(this.getApplicationContext(), Home.class);
            intent.putExtra("alertTitle", title);
            intent.putExtra("alertMessage", message);

            // The request code comes from the current time, so each message usually gets its own
            // PendingIntent with its own extras instead of matching and reusing an earlier one.
            PendingIntent pIntent = PendingIntent.getActivity(this.getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(message);
            // Builds a notification to be displayed
            Notification noti = new NotificationCompat.Builder(this.getApplicationContext())
                    .setTicker(ticker)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSubText(subMessage)
                    .setContentIntent(pIntent)
                    .setStyle(bigTextStyle)
                    .setVibrate(new long[]{1000, 1000, 1000})
                    .build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping the notification also dismisses it.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            // Seeding with nanoTime mod 100000 and drawing below 1000000 gives an ID that usually
            // differs per call, so a new notification rarely replaces one already shown.
            int randomInt = new Random(System.nanoTime() % 100000).nextInt(1000000);
            notificationManager.notify(randomInt, noti);
        }
    }
}
