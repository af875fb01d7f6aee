/*
 * Delivers a push the way the Firebase SDK does: a RECEIVE broadcast, which starts the messaging
 * service. The helper runs that service until it stops itself and returns the notifications then
 * posted. The tests check that a data message posts one notification whose tap intent opens Home
 * with alert extras, and that a notification-only message posts none.
 */
package com.mitaro.app.hct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Hands a push to the app as the Firebase SDK does and returns the notifications then shown. */
    private static List<Notification> push(Intent push) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's receiver picks this broadcast up only when it is sent to this app's own
        // package.
        app.sendBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        // Idling runs the receiver, which queues the service start that is read next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent event = shadowOf(app).getNextStartedService();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get();
        // Hands the same event intent to onStartCommand, with start ID 1.
        service.onStartCommand(event, 0, 1);
        ShadowService shadow = shadowOf(service);
        // The service handles the message off the main thread. This polls for up to 500 × 10 ms,
        // about 5 s, until it stops itself, idling the main looper each pass so posted work runs.
        for (int i = 0; i < 500 && !shadow.isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dataMessagePostsNotificationOpeningHome() throws Exception {
        List<Notification> shown = push(new Intent().putExtra("title", "Open day").putExtra("message", "Doors open at 9")
                .putExtra("ticker", "Open day soon").putExtra("subtitle", "Campus"));
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Open day", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Doors open at 9", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Home.class.getName(), open.getComponent().getClassName());
        assertEquals("Open day", open.getStringExtra("alertTitle"));
        assertEquals("Doors open at 9", open.getStringExtra("alertMessage"));
    }

    @Test
    public void notificationOnlyMessagePostsNone() throws Exception {
        // gcm.n.e=1 marks a notification message, and the app posts nothing of its own for it.
        assertEquals(0, push(new Intent().putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Hi").putExtra("gcm.n.body", "There")).size());
    }
}
