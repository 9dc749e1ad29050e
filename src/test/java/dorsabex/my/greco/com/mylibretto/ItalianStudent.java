package dorsabex.my.greco.com.mylibretto;

import android.content.Context;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

/**
 * A student who went through onboarding at an Italian university and accepted the current terms: the app then
 * starts on MainActivity.
 * Also the waits a test needs while the app works on background threads or with delays.
 */
public final class ItalianStudent {

    private ItalianStudent() {
    }

    /** Saves the main university (country IT) as onboarding does, then starts the app on its home. */
    public static MainActivity start(String uniId, String uniName, String provinceId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UniversityModel uni = new UniversityModel();
        uni.setIdentifier(uniId);
        uni.setName(uniName);
        uni.setCountryCode("IT");
        uni.setFaculty("Ingegneria");
        uni.setAccentColor("0A4D8C");
        UniversityManager.getInstance().saveMainUniversity(uni);
        Settings.setUniId(uniId, context);
        Settings.setProvinceId(provinceId, context);
        Settings.setFirstTime(false, context);
        Settings.setLastPrivacyAccepted(1, context);
        FirebaseDatabase.getInstance().getReference(ConsensusUtils.ACCEPTED_VERSION_PATH).setValue(1);
        MainActivity activity = (MainActivity) AppHost.launch();
        idle(3000);
        return activity;
    }

    /** Picks a drawer item as a tap on it does, and waits for the drawer to close. */
    public static void openDrawerItem(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle(1000);
    }

    /** Runs the main looper's tasks due within the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds, giving background threads real time to finish. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + Duration.ofSeconds(20).toMillis();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
