/*
 * Feeds data messages straight into MyDorsabexMessagingService.onMessageReceived under Robolectric
 * and counts the notifications it posts. Each test first stores a last-notification date in
 * Settings, because the expected outcome depends on how long ago that date lies. Two weeks back
 * lets a sale notice through. 13 days back, an ad-free user or a message without message_id is
 * expected to post nothing.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDorsabexMessagingServiceTest {

    final Context context = RuntimeEnvironment.getApplication();
    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Robolectric's shadow records every notification posted through manager, so its size is the
     * count the tests compare.
     */
    final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * Builds the data payload of a pro-version sale; daily is sent as the string true or false.
     */
    static RemoteMessage sale(boolean daily) {
        Map<String, String> data = new HashMap<>();
        data.put("message_id", "pro_version_sale");
        data.put("daily_sale", String.valueOf(daily));
        data.put("title", "MyDorsabex PRO in offerta");
        data.put("body", "Solo oggi a metà prezzo");
        return new RemoteMessage(data);
    }

    /**
     * cancelAll empties the shadow first, so the count holds only what this one message posted.
     * Each call sets up a fresh service through Robolectric.
     */
    int postedAfter(RemoteMessage message) {
        manager.cancelAll();
        Robolectric.setupService(MyDorsabexMessagingService.class).onMessageReceived(message);
        return notifications.size();
    }

    @Test
    public void aSalePostsOneNotificationOpeningTheProScreenAndNoneForTwoWeeks() {
        // The app's first run stored a date; two weeks have gone by since.
        Settings.setLastNotificationDate(DateTime.now().minusWeeks(2), context);

        assertEquals(1, postedAfter(sale(true)));
        Notification notification = notifications.getAllNotifications().get(0);
        // The shadow of the PendingIntent gives back the Intent it was built with, so its target
        // class and extras can be checked.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ProVersionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("OPEN_BUY_DIALOG_KEY", false));

        // The same sale straight after is expected to post nothing, so the test counts on the
        // first notice having restarted the two-week window.
        assertEquals(0, postedAfter(sale(true)));
    }

    @Test
    public void theTwoWeekWindowAndProUsers() {
        Settings.setLastNotificationDate(DateTime.now().minusDays(13), context);
        // 13 days is one day short of two weeks, so a sale is expected to stay silent.
        assertEquals(0, postedAfter(sale(false)));

        Settings.setLastNotificationDate(DateTime.now().minusDays(15), context);
        // 15 days is past the window, so only the ad-free flag is left to keep this one silent.
        Settings.setAdFree(true, context);
        assertEquals(0, postedAfter(sale(false)));
    }

    @Test
    public void aMessageWithoutAnIdShowsNothing() {
        Settings.setLastNotificationDate(DateTime.now().minusWeeks(2), context);
        // Copies an otherwise valid sale, so the missing message_id is the only difference from
        // the first test.
        Map<String, String> data = new HashMap<>(sale(true).getData());
        data.remove("message_id");
        assertEquals(0, postedAfter(new RemoteMessage(data)));
    }
}
