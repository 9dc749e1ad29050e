/*
 * Robolectric tests of the pro upgrade screen, opened from the drawer banner, and of what the main
 * screen shows after a buy or restore. Each test opens MainActivity, follows the banner into
 * ProVersionActivity and presses its buttons, then opens a fresh MainActivity to check the ad
 * banner, the pro banner and the locked drawer items. TestBilling decides whether a purchase can
 * succeed. Its state is cleared after every test, so a product sold in one test is not on sale in
 * the next.
 */
package dorsabex.my.greco.com.mylibretto.main_views.rewards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.revenuecat.purchases.TestBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.widget.WidgetActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.purchases.PurchaseManager;

import static dorsabex.my.greco.com.mylibretto.UserSteps.openMain;
import static dorsabex.my.greco.com.mylibretto.UserSteps.tapDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProVersionActivityTest {

    @After
    public void clearBilling() {
        // Runs after every test, whether it passed or failed, so a product offered through
        // TestBilling.sell never carries over to a later test.
        TestBilling.clear();
    }

    /**
     * A drawer item counts as locked exactly when its menu item has an action view. An id missing
     * from the menu makes findItem return null, and the chained call then throws
     * NullPointerException.
     */
    static boolean locked(MainActivity main, int itemId) {
        return ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(itemId).getActionView() != null;
    }

    /**
     * The banner must be visible, which holds only for an unpaid user. Robolectric records the
     * intent the click starts but does not launch the activity, so the screen is built from that
     * captured intent and then the main looper is idled to run its posted work.
     */
    static Activity openProScreenFromBanner(MainActivity main) {
        View banner = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.proBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProVersionActivity.class.getName(), intent.getComponent().getClassName());
        Activity pro = Robolectric.buildActivity(ProVersionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return pro;
    }

    @Test
    public void unpaidBuyAndRestoreFailAndTheAppStaysUnpaid() {
        MainActivity main = openMain();
        Activity pro = openProScreenFromBanner(main);

        pro.findViewById(R.id.proButton).performClick();
        ShadowLooper.idleMainLooper();
        // With nothing sold, the buy button ends in the not-available toast rather than a
        // purchase.
        assertEquals(pro.getString(R.string.pb_pro_not_available), ShadowToast.getTextOfLatestToast());

        pro.findViewById(R.id.restoreBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(pro.getString(R.string.pb_nothing_to_restore), ShadowToast.getTextOfLatestToast());
        // Both failures leave the pro screen open and the ad-free flag unset.
        assertFalse(pro.isFinishing());
        assertFalse(Settings.isAdFree(pro));

        // A fresh MainActivity reads Settings again, so it shows what was actually stored: the ad
        // banner is visible and backup, widget and theme are all locked.
        MainActivity again = openMain();
        assertEquals(View.VISIBLE, again.findViewById(R.id.adBanner).getVisibility());
        assertTrue(locked(again, R.id.backup) && locked(again, R.id.widget) && locked(again, R.id.theme));
    }

    @Test
    public void buyingFromAPaidStoreUnlocksPro() {
        // Puts the pro product, with its store product id, on sale, so the buy below succeeds.
        TestBilling.sell(PurchaseManager.proTitle, "com.dorsabex.greco.rimuovi.ads");
        MainActivity main = openMain();
        Activity pro = openProScreenFromBanner(main);

        pro.findViewById(R.id.proButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Settings.isAdFree(pro));
        // A successful purchase sets ad-free and finishes the pro screen.
        assertTrue(pro.isFinishing());

        MainActivity again = openMain();
        assertEquals(View.GONE, again.findViewById(R.id.adBanner).getVisibility());
        assertEquals(View.GONE, ((com.google.android.material.navigation.NavigationView) again.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.proBanner).getVisibility());
        // With pro, none of the three items has an action view, so the widget item starts
        // WidgetActivity directly.
        assertFalse(locked(again, R.id.backup) || locked(again, R.id.widget) || locked(again, R.id.theme));
        tapDrawerItem(again, R.id.widget);
        assertEquals(WidgetActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
