/*
 * Keeps crash reporting and analytics collection in line with the consent flag stored in Settings.
 * The public enable and disable methods first persist the choice and then call
 * applyCollectionSetting, which reads the flag back and switches both collectors on or off
 * together. The stored value therefore always decides the outcome, and applyCollectionSetting can
 * also be called by itself to reapply a saved choice.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dorsabex.my.greco.com.mylibretto.models.Settings;

public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    static void disableAnalytics(Context context) {
        Log.d(TAG, "ANALYTICS DISABLED");
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
    }

    static void enableAnalytics(Context context) {
        Log.d(TAG, "ANALYTICS ENABLED");
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }

    public static void disableCollection(Context context) {
        Settings.setAnalyticsAccepted(false, context);
        applyCollectionSetting(context);
    }

    public static void enableCollection(Context context) {
        Settings.setAnalyticsAccepted(true, context);
        applyCollectionSetting(context);
    }

    public static void applyCollectionSetting(Context context) {
        if(Settings.isAnalyticsAccepted(context)) {
            enableAnalytics(context);
        } else {
            disableAnalytics(context);
        }
    }

}
