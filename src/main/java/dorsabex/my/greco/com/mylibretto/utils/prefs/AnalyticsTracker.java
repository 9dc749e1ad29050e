package dorsabex.my.greco.com.mylibretto.utils.prefs;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
   private static final String TAG = "MLTracker";
   // Singleton reference, only accessible using getInstance().
   private static AnalyticsTracker instance;

   Context context;

   /**
    * Use init(Context) and getInstance() throughout the app
    */
   private AnalyticsTracker(Context context) {
      this.context = context;
   }

   /**
    * Returns instance
    *
    * @return AnalyticsTracker singleton instance
    */
   public static AnalyticsTracker getInstance() {
      if (AnalyticsTracker.instance == null) {
         throw new RuntimeException("Please call prepare() before getInstance()");
      } else {
         return AnalyticsTracker.instance;
      }
   }

   /**
    * Should be called just once as soon an application is initiated
    *
    * @param context Application context
    */
   public static void init(Context context) {
      AnalyticsTracker.instance = new AnalyticsTracker(context);
   }

   /**
    * Nothing is logged when eventName is null. A null action or label is simply left out of the
    * bundle.
    */
   public void logEvent(String eventName, String action, String label) {
      if (eventName != null) {
         Bundle bundle = new Bundle();
         if (action != null)
            bundle.putString("action", action.toLowerCase().replace(" ", "_"));
         if (label != null)
            bundle.putString("label", label.toLowerCase().replace(" ", "_"));

         FirebaseAnalytics.getInstance(context).logEvent(eventName.toLowerCase().replace(" ", "_"), bundle);
      }
   }
}
