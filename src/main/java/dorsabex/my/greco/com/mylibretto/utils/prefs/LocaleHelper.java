package dorsabex.my.greco.com.mylibretto.utils.prefs;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Provides the current locale
 */
public class LocaleHelper {
   private static final String TAG = "LocaleManager";
   // Singleton reference, only accessible using getInstance().
   private static LocaleHelper instance;

   Context context;

   /**
    * Use init(Context) and getInstance() throughout the app
    */
   private LocaleHelper(Context context) {
      this.context = context;
   }

   /**
    * Throws RuntimeException until init has run.
    */
   public static Locale getCurrentLocale() {
      return getInstance().getLocale();
   }

   /**
    * Read on every call, so it follows the context's current configuration rather than the one at
    * init.
    */
   private Locale getLocale() {
      Configuration config = context.getResources().getConfiguration();
      return config.locale;
   }

   /**
    * Returns instance
    *
    * @return Singleton instance of LocaleHelper
    */
   public static LocaleHelper getInstance() {
      if (LocaleHelper.instance == null) {
         throw new RuntimeException("Please call prepare() before getInstance()");
      } else {
         return LocaleHelper.instance;
      }
   }

   /**
    * Should be called just once as soon an application is initiated
    *
    * @param context Application context
    */
   public static void init(Context context) {
      // Calling init again replaces the instance and its context.
      LocaleHelper.instance = new LocaleHelper(context);
   }

}
