/*
 * Answers whether each paid feature is available: true when Settings marks the user ad-free,
 * otherwise when RewardsManager reports the matching reward as not yet expired. Every check goes
 * through RewardsManager.getInstance, which throws until RewardsManager.init has run.
 */
package dorsabex.my.greco.com.mylibretto.utils.rewards;

import dorsabex.my.greco.com.mylibretto.models.Settings;

/**
 * Checks if the user has unlocked a Pro feature or is a premium user
 */
public class ProStatus {

   public static boolean isBackupRestoreUnlocked() {

      RewardsManager.getInstance().getContext();
      // isUnlocked is true while the reward's remaining days are zero or more, so the expiry day
      // itself still counts.
      return isAdFree() || RewardsManager.getInstance().isUnlocked(RewardsManager.BACKUP_RESTORE_REWARD_ID);

   }

   public static boolean isAdFree() {

      return Settings.isAdFree(RewardsManager.getInstance().getContext());

   }

   public static boolean isNoAdsUnlocked() {

      RewardsManager.getInstance().getContext();
      return isAdFree() || RewardsManager.getInstance().isUnlocked(RewardsManager.NO_ADS_REWARD_ID);

   }

   public static boolean isThemesUnlocked() {

      RewardsManager.getInstance().getContext();
      return isAdFree() || RewardsManager.getInstance().isUnlocked(RewardsManager.THEMES_REWARD_ID);

   }

   public static boolean isWidgetUnlocked() {

      RewardsManager.getInstance().getContext();
      return isAdFree() || RewardsManager.getInstance().isUnlocked(RewardsManager.WIDGET_REWARD_ID);

   }


}
