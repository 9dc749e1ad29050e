package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dorsabex.my.greco.com.mylibretto.R;

/**
 * "Rate this app" prompt. trackLaunch counts launches and remembers the first one; maybeShow
 * shows the prompt once the app has been launched LAUNCHES_BEFORE_PROMPT times over at least
 * DAYS_BEFORE_PROMPT days; showRateDialog shows it on demand.
 * <p>
 * State lives in the SharedPreferences named after the package. "disabled" is set once the
 * prompt has been shown, so it does not come back in the same session; MainActivity clears it on
 * every creation.
 */
public class EasyRatingDialog {

    private static final String KEY_DISABLED = "disabled";
    private static final String KEY_LAUNCHES = "rating_launches";
    private static final String KEY_FIRST_LAUNCH = "rating_first_launch";
    private static final int LAUNCHES_BEFORE_PROMPT = 5;
    private static final long DAYS_BEFORE_PROMPT = 3;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context;
    private final SharedPreferences prefs;

    public EasyRatingDialog(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void trackLaunch() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1);
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.apply();
    }

    public void maybeShow() {
        if (prefs.getBoolean(KEY_DISABLED, false)) return;

        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        boolean enoughDays = System.currentTimeMillis() - firstLaunch >= DAYS_BEFORE_PROMPT * DAY_MILLIS;
        if (prefs.getInt(KEY_LAUNCHES, 0) >= LAUNCHES_BEFORE_PROMPT && enoughDays) {
            showRateDialog(context.getString(R.string.rate_app));
        }
    }

    /**
     * Showing the prompt restarts the count, so after a refusal it is asked again only once the
     * thresholds are met anew. The positive button opens the app's Play Store page.
     */
    public void showRateDialog(String title) {
        prefs.edit()
                .putBoolean(KEY_DISABLED, true)
                .putInt(KEY_LAUNCHES, 0)
                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                .apply();

        new MaterialDialog.Builder(context)
                .title(title)
                .content(R.string.rate_app_message)
                .positiveText(R.string.rate_app)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        openStorePage();
                    }
                })
                .show();
    }

    /**
     * The Play Store app is tried first; without it the web page opens instead.
     */
    private void openStorePage() {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
