/*
 * Tests that applying a theme in ThemesActivity needs either a themes reward whose expiry
 * timestamp is stored in RewardsStore, or pro. RewardsManager.init puts theme 0 back once the
 * reward timestamp is past, but keeps a theme applied under pro. Results are checked through
 * Settings.getThemeId and by comparing the toolbar gradient colours of a screen with those of the
 * theme's drawable. TestBilling is cleared after each test.
 */
package dorsabex.my.greco.com.mylibretto.main_views.themes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.revenuecat.purchases.TestBilling;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.passcode.PasscodeActivity;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.rewards.RewardsManager;
import dorsabex.my.greco.com.mylibretto.utils.rewards.RewardsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {

    /**
     * Application context shared by the Settings, RewardsStore and RewardsManager calls.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeStore() {
        TestBilling.clear();
    }

    @Test
    public void aThemeAppliedUnderTheRewardGoesBackToThemeZeroWhenTheRewardHasRunOut() {
        // The reward expires a week from now. With it active, the themes screen opens without any
        // dialog.
        RewardsStore.setThemesTimestamp(String.valueOf(DateTime.now().plusWeeks(1).getMillis()), context);
        Activity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());

        tapTheme(themes, 1);

        assertEquals(1, Settings.getThemeId(context).intValue());
        // A freshly built PasscodeActivity picks up theme 1, whose toolbar uses the theme_11
        // colours.
        assertToolbarGradient(Robolectric.buildActivity(PasscodeActivity.class).setup().get(), R.drawable.theme_11);

        // A month later the reward has run out; the next start puts the first theme back.
        RewardsStore.setThemesTimestamp(String.valueOf(DateTime.now().minusDays(1).getMillis()), context);
        // Reading a timestamp one day in the past, init resets the theme id to 0 and the default
        // vertical gradient.
        RewardsManager.init(context);

        assertEquals(0, Settings.getThemeId(context).intValue());
        assertToolbarGradient(Robolectric.buildActivity(PasscodeActivity.class).setup().get(), R.drawable.gradient_vertical);
    }

    @Test
    public void unpaidATapOnlyOffersProAndWithProItAppliesAndSurvivesARestart() {
        MainActivity main = UserSteps.openMain();
        UserSteps.tapDrawerItem(main, R.id.theme);
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        Activity themes = Robolectric.buildActivity(ThemesActivity.class, open).setup().get();
        // When opened from the drawer without pro, the themes screen shows a dialog first.
        // Dismissing it makes the next latest dialog the one raised by the tap.
        ShadowDialog.getLatestDialog().dismiss();

        tapTheme(themes, 1);

        MaterialDialog upsell = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        assertEquals(context.getString(R.string.themes_only_pro), upsell.getContentView().getText().toString());
        // The upsell dialog appears and the theme id stays 0. Its positive button leads to
        // ProVersionActivity.
        assertEquals(0, Settings.getThemeId(context).intValue());
        upsell.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ProVersionActivity.class.getName(),
                Shadows.shadowOf(themes).getNextStartedActivity().getComponent().getClassName());

        UserSteps.buyPro();
        // After the purchase, the same screen applies the theme without a restart. A later init
        // keeps theme 1, unlike the expired-reward case.
        tapTheme(themes, 1);

        assertEquals(1, Settings.getThemeId(context).intValue());
        assertToolbarGradient(themes, R.drawable.theme_11);
        RewardsManager.init(context);
        assertEquals(1, Settings.getThemeId(context).intValue());
    }

    private static void tapTheme(Activity themes, int position) {
        RecyclerView grid = themes.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a position not laid out, so the
        // position must be on screen.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.theme_photo_iv).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void assertToolbarGradient(Activity screen, int drawableId) {
        GradientDrawable expected = (GradientDrawable) ContextCompat.getDrawable(context, drawableId);
        GradientDrawable shown = (GradientDrawable) screen.findViewById(R.id.toolbar_base_container).getBackground();
        // Arrays have no value equality, so the colour arrays are compared through their string
        // forms. Both drawables must be GradientDrawable, or the casts throw.
        assertEquals(Arrays.toString(expected.getColors()), Arrays.toString(shown.getColors()));
    }
}
