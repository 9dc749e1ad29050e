package dorsabex.my.greco.com.mylibretto;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.revenuecat.purchases.TestBilling;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;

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

    /** A returning user opens the app and lands on the main screen. */
    public static Activity openMain() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.setFirstTime(false, context);
        FirebaseDatabase.getInstance().getReference(ConsensusUtils.ACCEPTED_VERSION_PATH).setValue(0L);
        ShadowLooper.idleMainLooper();
        return AppHost.launch();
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
