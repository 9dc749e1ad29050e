/*
 * Receives push messages and turns one kind, a sale offer for the pro version, into a system
 * notification that opens the purchase screen. onMessageReceived first applies a rate limit based
 * on the last notification date kept in Settings, then reads the message_id field of the data
 * payload to pick a handler. A daily-sale message records the current time as that date, which
 * holds back later messages for the next two weeks. onNewToken passes refreshed registration
 * tokens to storeToken.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class MyDorsabexMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessagingService";

    public static final String NOT_PRO_TOPIC = "ANDROID_NOT_PRO_TOPIC";

    private static final String PRO_VERSION_SALE = "pro_version_sale";

    private static final String KEY_VALUE = "value";
    private static final String KEY_MESSAGE_ID = "message_id";
    private static final String KEY_DAILY_SALE = "daily_sale";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";

    private static final int NOTIFICATION_SOUND_TYPE = RingtoneManager.TYPE_NOTIFICATION;

    private void storeToken(String token) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Nothing is shown unless a last notification date is stored and at least two whole weeks
        // lie between it and now, in either direction; for example ten days gives 1 week and
        // returns early, while fifteen days gives 2 and continues.
        DateTime lastNotificationDate = Settings.getLastNotificationDate(getApplicationContext());
        if(lastNotificationDate == null) {
            return;
        }
        int weeksDiff = Weeks.weeksBetween(lastNotificationDate, DateTime.now()).getWeeks();
        if(Math.abs(weeksDiff) < 2) {
            return;
        }

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();

            // Only the "pro_version_sale" id is handled; any other id, or none, falls through the
            // switch and shows nothing.
            String messageId = data.getOrDefault(KEY_MESSAGE_ID, "");

            switch(messageId) {
                case PRO_VERSION_SALE:
                    // Users flagged ad-free by ProStatus get no sale notification.
                    if (!ProStatus.isAdFree()) {

                        String message = data.get(KEY_BODY);
                        PendingIntent pendingIntent = null;

                        Intent intent = new Intent(MyDorsabexMessagingService.this, ProVersionActivity.class);
                        // The boolean extra travels with the intent under this key, so the
                        // receiving activity has to read the same key.
                        intent.putExtra("OPEN_BUY_DIALOG_KEY", true);

                        String dailySale = data.get(KEY_DAILY_SALE);
                        // Only the exact string "true" stamps the date; a missing field or any
                        // other value leaves the rate limit unchanged.
                        if(dailySale != null && dailySale.equals("true")) {
                            Settings.setLastNotificationDate(DateTime.now(), getApplicationContext());
                        }

                        // CLEAR_TOP reuses a running instance of the screen by closing the
                        // activities above it. Request code 0 with ONE_SHOT lets the pending
                        // intent fire once, and FLAG_IMMUTABLE stops the receiver from altering
                        // it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        pendingIntent = PendingIntent.getActivity(this, 0 , intent, PendingIntent.FLAG_ONE_SHOT |
                                    PendingIntent.FLAG_IMMUTABLE);

                        Uri defaultSoundUri = RingtoneManager.
                                getDefaultUri(NOTIFICATION_SOUND_TYPE);
                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(this, "Default")
                                        .setSmallIcon(R.drawable.ic_stat_call_white)
                                        .setColor(ThemeManager.getInstance().currentPrimaryColor())
                                        .setContentTitle(data.get(KEY_TITLE))
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                        .setContentText(message)
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setContentIntent(pendingIntent);

                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        // Since android Oreo notification channel is needed.
                        NotificationChannel channel = new NotificationChannel("Default",
                                "Default channel",
                                NotificationManager.IMPORTANCE_MAX);
                        channel.enableLights(true);
                        channel.enableVibration(true);
                        channel.setLightColor(Color.YELLOW);
                        notificationManager.createNotificationChannel(channel);

                        // Using id 0 every time means a new sale notification replaces any earlier
                        // one still showing.
                        notificationManager.notify(0, notificationBuilder.build());
                    }
                    break;

            }
        }

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        storeToken(token);
    }

}
