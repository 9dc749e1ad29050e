/*
 * Persists the expiry time of each of the four rewards as a millisecond string in the private
 * SharedPreferences file "RewardsStore". Each static getter and setter reopens that file through
 * the given context and stores the handle in the shared static prefs field, so neither constructor
 * has to run first. Getters turn the string into a Joda DateTime, and setters commit one key at a
 * time.
 */
package dorsabex.my.greco.com.mylibretto.utils.rewards;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.joda.time.DateTime;

/**
 * Saves timestamps in which rewards will expire (as millis string)
 */
public class RewardsStore {

   private static final String TAG = "RewardsStore";
   /**
    * Overwritten on every call and by the Context constructor; no method reads it without first
    * assigning it.
    */
   private static SharedPreferences prefs;

   private static final String NO_ADS_KEY = "NO_ADS_REWARD_TIMESTAMP";
   private static final String BACKUP_RESTORE_KEY = "BACKUP_RESTORE_REWARD_TIMESTAMP";
   private static final String WIDGET_KEY = "WIDGET_REWARD_TIMESTAMP";
   private static final String THEMES_KEY = "THEMES_REWARD_TIMESTAMP";

   public RewardsStore() {
   }

   public RewardsStore(Context context) {
      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);
   }

   public static DateTime getBackupRestoreTimestamp(Context context) {
      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);

      // A missing key defaults to "0", giving the Unix epoch, which RewardsManager counts as long
      // expired; a stored value that is not a whole number makes Long.parseLong throw
      // NumberFormatException.
      String dateString = prefs.getString(BACKUP_RESTORE_KEY, "0");
      long dateMillis = Long.parseLong(dateString);
      DateTime dateTime = new DateTime(dateMillis);
      return dateTime;
   }

   public static DateTime getNoAdsTimestamp(Context context) {
      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);

      String dateString = prefs.getString(NO_ADS_KEY, "0");
      long dateMillis = Long.parseLong(dateString);
      DateTime dateTime = new DateTime(dateMillis);
      return dateTime;
   }

   public static DateTime getThemesTimestamp(Context context) {
      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);

      String dateString = prefs.getString(THEMES_KEY, "0");
      long dateMillis = Long.parseLong(dateString);
      DateTime dateTime = new DateTime(dateMillis);
      return dateTime;
   }

   public static DateTime getWidgetTimestamp(Context context) {
      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);

      String dateString = prefs.getString(WIDGET_KEY, "0");
      long dateMillis = Long.parseLong(dateString);
      DateTime dateTime = new DateTime(dateMillis);
      return dateTime;
   }

   /**
    * value must be a decimal millisecond string, because the getters parse it with Long.parseLong;
    * RewardsManager passes DateTime.getMillis as a string.
    */
   public static void setBackupRestoreTimestamp(String value, Context context) {
      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);     // 0 - for private mode

      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(BACKUP_RESTORE_KEY, value);
      // commit writes synchronously, so a read right after this returns the new expiry.
      editor.commit();

      Log.d(TAG, BACKUP_RESTORE_KEY + " = " + value);
   }

   public static void setNoAdsTimestamp(String value, Context context) {
      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);     // 0 - for private mode

      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(NO_ADS_KEY, value);
      editor.commit();

      Log.d(TAG, NO_ADS_KEY + " = " + value);
   }

   public static void setThemesTimestamp(String value, Context context) {
      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);     // 0 - for private mode

      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(THEMES_KEY, value);
      editor.commit();

      Log.d(TAG, THEMES_KEY + " = " + value);
   }

   /**
    * Same pattern as the other setters, for the widget key.
    */
   public static void setWidgetTimestamp(String value, Context context) {

      prefs = context.getSharedPreferences(
              "RewardsStore", Context.MODE_PRIVATE);     // 0 - for private mode

      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(WIDGET_KEY, value);
      editor.commit();

      Log.d(TAG, WIDGET_KEY + " = " + value);
   }


}
