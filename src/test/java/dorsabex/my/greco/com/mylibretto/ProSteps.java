package dorsabex.my.greco.com.mylibretto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.revenuecat.purchases.TestBilling;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Steps a user takes: buying PRO on its screen, opening the main screen, tapping with a finger. */
public final class ProSteps {

    private ProSteps() {
    }

    /** The store sells PRO (test code only); the user buys it through ProVersionActivity's button. */
    public static void buyPro() {
        Context context = RuntimeEnvironment.getApplication();
        TestBilling.sell(Settings.getProLabel(context), "com.dorsabex.greco.rimuovi.ads");
        Activity pro = Robolectric.buildActivity(ProVersionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        pro.findViewById(R.id.proButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pro.isFinishing());
    }

    /** A returning user (university chosen, terms accepted) opens the app and lands on the main screen's home. */
    public static Activity openMain() {
        Context context = RuntimeEnvironment.getApplication();
        UniversityModel uni = new UniversityModel();
        uni.setIdentifier("1");
        uni.setName("Politecnico di Torino");
        uni.setCountryCode("IT");
        uni.setFaculty("Ingegneria");
        uni.setAccentColor("0A4D8C");
        UniversityManager.getInstance().saveMainUniversity(uni);
        Settings.setUniId("1", context);
        Settings.setProvinceId("TO", context);
        Settings.setFirstTime(false, context);
        Settings.setLastPrivacyAccepted(1, context);
        FirebaseDatabase.getInstance().getReference(ConsensusUtils.ACCEPTED_VERSION_PATH).setValue(1);
        ShadowLooper.idleMainLooper();
        Activity main = AppHost.launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return main;
    }

    /** The drawer item, once the drawer has closed; returns the screen it starts, if any. */
    public static Intent tapDrawerItem(Activity main, int itemId) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** A finger down and up in the middle of the view. */
    public static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
