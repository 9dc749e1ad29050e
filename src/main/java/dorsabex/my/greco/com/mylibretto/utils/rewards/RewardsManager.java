/*
 * Singleton that turns reward points into time-limited feature unlocks. init builds the instance,
 * fills the name, description and image maps keyed by reward id, and resets the theme when themes
 * are no longer unlocked. redeem stores the caller's callback, picks the unlock method by reward
 * id, spends points through Settings and, on success, writes a new expiry timestamp to
 * RewardsStore. isUnlocked and getRemainingDays read those timestamps back and count whole days
 * left, and ProStatus builds its checks on them.
 */
package dorsabex.my.greco.com.mylibretto.utils.rewards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Reward;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class RewardsManager {
   private static final String TAG = "RewardsManager";
   // Singleton reference, only accessible using getInstance().
   private static RewardsManager instance;

   public static final String THEMES_REWARD_ID = "themes_reward";
   public static final String WIDGET_REWARD_ID = "widget_reward";
   public static final String NO_ADS_REWARD_ID = "no_ads_reward";
   public static final String BACKUP_RESTORE_REWARD_ID = "backup_restore_reward";

   /**
    * Public list of the four reward ids; the maps below are filled for exactly these keys.
    */
   public List<String> rewardIds = Arrays.asList(THEMES_REWARD_ID, WIDGET_REWARD_ID, NO_ADS_REWARD_ID, BACKUP_RESTORE_REWARD_ID);

   Context context;
   HashMap<String, String> names = new HashMap<>();
   HashMap<String, String> descriptions = new HashMap<>();
   HashMap<String, Drawable> images = new HashMap<>();

   /**
    * Callback of the latest redeem call; each redeem replaces it, and the unlock methods report to
    * whichever one is stored.
    */
   RewardsCallback callback;

   /**
    * Use init(Context) and getInstance() throughout the app
    */
   private RewardsManager(Context context) {
      this.context = context;
   }

   /**
    * Returns instance
    *
    * @return Singleton instance of RewardsManager
    */
   public static RewardsManager getInstance() {
      if (RewardsManager.instance == null) {
         throw new RuntimeException("Please call prepare() before getInstance()");
      } else {
         return RewardsManager.instance;
      }
   }

   /**
    * Should be called just once as soon an application is initiated
    *
    * @param context Application context
    */
   public static void init(Context context) {
      // The instance is assigned before resetThemeIfNeeded runs, because that path goes back
      // through ProStatus to getInstance; calling init again replaces the instance and reloads the
      // maps.
      RewardsManager.instance = new RewardsManager(context);

      RewardsManager.instance.loadTitles();
      RewardsManager.instance.loadDescriptions();
      RewardsManager.instance.loadImages();

      RewardsManager.instance.resetThemeIfNeeded();
   }

   void resetThemeIfNeeded() {
      // If themes reward not unlocked anymore
      if (!ProStatus.isThemesUnlocked()) {
         // Reset theme to default
         ThemeManager.getInstance().resetTheme();
      }
   }

   public interface RewardsCallback {
      void onSuccess();

      void onError();
   }


   /**
    * Fills name, description and image from the maps loaded at init; an unknown identifier sets
    * them to null, since HashMap.get returns null.
    */
   public Reward populate(Reward reward) {
      reward.setName(names.get(reward.getIdentifier()));
      reward.setDescription(descriptions.get(reward.getIdentifier()));
      reward.setImage(images.get(reward.getIdentifier()));

      return reward;
   }

   /**
    * Counts whole calendar days from today to the expiry date. Unlocking now for one week gives 7,
    * the expiry day gives 0 and the next day -1. A reward never unlocked has timestamp 0 and gives
    * a large negative count. An unknown id returns -1, so isUnlocked is false for it.
    */
   public int getRemainingDays(String rewardId) {
      DateTime until = null;
      if (rewardId.equals(NO_ADS_REWARD_ID)) {
         until = RewardsStore.getNoAdsTimestamp(context);
      } else if (rewardId.equals(THEMES_REWARD_ID)) {
         until = RewardsStore.getThemesTimestamp(context);
      } else if (rewardId.equals(WIDGET_REWARD_ID)) {
         until = RewardsStore.getWidgetTimestamp(context);
      } else if (rewardId.equals(BACKUP_RESTORE_REWARD_ID)) {
         until = RewardsStore.getBackupRestoreTimestamp(context);
      } else {
         Log.w(TAG, "NO REWARD WITH THIS ID FOUND");
         return -1;
      }
      LocalDate date = DateTime.now().toLocalDate();
      LocalDate newDate = until.toLocalDate();

      return Days.daysBetween(date, newDate).getDays();
   }

   public Context getContext() {
      return context;
   }

   public enum RewardType {
      THEME_REWARD, WIDGET_REWARD, NO_ADS_REWARD, BACKUP_RESTORE_REWARD
   }

   /**
    * Settings.spendRewardsPoints decides whether the points are available; on failure the stored
    * callback gets onError and no timestamp is written.
    */
   boolean canSpend(int points) {
      boolean success = Settings.spendRewardsPoints(points, context);

      if (!success && callback != null)
         callback.onError();

      return success;
   }

   void loadDescriptions() {
      descriptions.put(THEMES_REWARD_ID, context.getString(R.string.personal_themes_description));
      descriptions.put(WIDGET_REWARD_ID, context.getString(R.string.calendar_widget_description));
      descriptions.put(NO_ADS_REWARD_ID, context.getString(R.string.no_ads_description));
      descriptions.put(BACKUP_RESTORE_REWARD_ID, context.getString(R.string.backup_and_restore_description));
   }

   void loadImages() {
      images.put(THEMES_REWARD_ID, ContextCompat.getDrawable(context, R.drawable.ic_palette));
      images.put(WIDGET_REWARD_ID, ContextCompat.getDrawable(context, R.drawable.ic_widget_calendar));
      images.put(NO_ADS_REWARD_ID, ContextCompat.getDrawable(context, R.drawable.ic_no_ads));
      images.put(BACKUP_RESTORE_REWARD_ID, ContextCompat.getDrawable(context, R.drawable.ic_backup_restore));
   }

   void loadTitles() {
      names.put(THEMES_REWARD_ID, context.getString(R.string.personal_themes_title));
      names.put(WIDGET_REWARD_ID, context.getString(R.string.calendar_widget_title));
      names.put(NO_ADS_REWARD_ID, context.getString(R.string.no_ads_title));
      names.put(BACKUP_RESTORE_REWARD_ID, context.getString(R.string.backup_and_restore_title));
   }

   public boolean isUnlocked(String rewardId) {
      return getRemainingDays(rewardId) >= 0;
   }

   void unlockBackupRestore(int cost) {
      if (canSpend(cost)) {
         // The expiry is set from now, not from the current expiry, so redeeming while still
         // unlocked restarts the one-week period rather than extending it.
         RewardsStore.setBackupRestoreTimestamp(String.valueOf(DateTime.now().plusWeeks(1).getMillis()), context);
         if (callback != null)
            callback.onSuccess();
      }
   }

   void unlockNoAds(int cost) {
      if (canSpend(cost)) {
         // Two weeks from now; as with the other unlocks, onSuccess fires only after the timestamp
         // is committed.
         RewardsStore.setNoAdsTimestamp(String.valueOf(DateTime.now().plusWeeks(2).getMillis()), context);
         if (callback != null)
            callback.onSuccess();
      }
   }

   /**
    * Identifiers are compared exactly; an unknown one only logs a warning, so neither callback
    * method is called.
    */
   public void redeem(Reward reward, RewardsCallback callback) {
      this.callback = callback;
      if (reward.getIdentifier().equals(NO_ADS_REWARD_ID))
         unlockNoAds(reward.getRequiredPoints());
      else if (reward.getIdentifier().equals(THEMES_REWARD_ID))
         unlockThemes(reward.getRequiredPoints());
      else if (reward.getIdentifier().equals(WIDGET_REWARD_ID))
         unlockWidget(reward.getRequiredPoints());
      else if (reward.getIdentifier().equals(BACKUP_RESTORE_REWARD_ID))
         unlockBackupRestore(reward.getRequiredPoints());
      else
         Log.w(TAG, "NO REWARD WITH THIS ID FOUND");
   }

   void unlockThemes(int cost) {
      if (canSpend(cost)) {
         // Themes and the widget both last one month from now.
         RewardsStore.setThemesTimestamp(String.valueOf(DateTime.now().plusMonths(1).getMillis()), context);
         if (callback != null)
            callback.onSuccess();
      }
   }

   void unlockWidget(int cost) {
      if (canSpend(cost)) {
         RewardsStore.setWidgetTimestamp(String.valueOf(DateTime.now().plusMonths(1).getMillis()), context);
         if (callback != null)
            callback.onSuccess();
      }
   }
}
