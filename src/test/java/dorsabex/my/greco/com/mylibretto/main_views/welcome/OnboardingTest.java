/*
 * Tests of the first run: welcome and consent, the university list, settings and then the main
 * screen. Also covered are the consent gate in the EU, rewriting exam results after a grade-scale
 * change, and resetting GPA points. Before each test, seedDatabase writes privacy version 3 and
 * three Italian universities into Firebase, which the welcome and university screens read. Started
 * activities are not launched automatically, so each step takes the intent the previous screen
 * started (startNext or getNextStartedActivity) and builds the next screen from it.
 */
package dorsabex.my.greco.com.mylibretto.main_views.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.AppHost;
import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.ImpostazioniActivity;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.settings.GPAConversionActivity;
import dorsabex.my.greco.com.mylibretto.main_views.uni_list.UniListActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeScale;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void seedDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseReference db = FirebaseDatabase.getInstance().getReference("");
        // The version that pressing start stores as the last accepted privacy version; the tests
        // expect 3.
        db.child("consensus/accepted_version_on_start_android").setValue(3);
        // Universities are stored under universities_ref, then the country code, then one key per
        // university whose value holds only a name.
        DatabaseReference italy = db.child(context.getString(R.string.universities_ref)).child("IT");
        italy.child("unibo").setValue(university("Università di Bologna"));
        italy.child("unipd").setValue(university("Università di Padova"));
        italy.child("unimi").setValue(university("Università di Milano"));
        idle(0);
    }

    @Test
    public void aNewUserGoesFromWelcomeToTheMainScreen() {
        Activity welcome = AppHost.launch();
        assertTrue(welcome instanceof WelcomeActivity);

        welcome.findViewById(R.id.startLL).performClick();
        idle(0);
        // Pressing start records the seeded privacy version.
        assertEquals(3, Settings.getLastPrivacyAccepted(welcome).intValue());
        UniListActivity uniList = startNext(welcome, UniListActivity.class);
        uniList.findViewById(R.id.continueBtn).performClick();
        idle(0);
        // Continue with no university chosen starts nothing.
        assertNull(Shadows.shadowOf(uniList).getNextStartedActivity());

        uniList.findViewById(R.id.countryPickerLL).performClick();
        click(ShadowDialog.getLatestDialog(), "Italy");
        idle(100);
        RecyclerView list = uniList.findViewById(R.id.recyclerView);
        // All three seeded universities are listed once Italy is picked.
        assertEquals(3, list.getAdapter().getItemCount());
        click(list, "Università di Bologna");
        uniList.findViewById(R.id.continueBtn).performClick();

        UniversityModel saved = UniversityManager.getInstance().getMainUniversity();
        // The identifier saved is the Firebase key ("unibo") and the country code is its parent
        // key.
        assertEquals("unibo", saved.getIdentifier());
        assertEquals("IT", saved.getCountryCode());
        Activity settings = startNext(uniList, ImpostazioniActivity.class);
        settings.findViewById(R.id.saveBtn).performClick();
        Intent main = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Saving settings at the end of the first run starts MainActivity with
        // IS_FROM_SETTINGS_KEY set and clears the first-time flag. The main screen then opens
        // showing its progress layout.
        assertTrue(main.getBooleanExtra(MainActivity.IS_FROM_SETTINGS_KEY, false));
        assertFalse(Settings.isFirstTime(settings));
        Activity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(View.VISIBLE, mainScreen.findViewById(R.id.progressLayout).getVisibility());

        // The second start goes straight to the main screen.
        assertTrue(AppHost.launch() instanceof MainActivity);
    }

    @Test
    public void inTheEuStartWaitsForConsentAndTheServerKeepsIt() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM on an Italian network is the setup under which the welcome screen shows the
        // consent checkbox.
        Shadows.shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        Shadows.shadowOf(telephony).setNetworkCountryIso("it");

        Activity welcome = AppHost.launch();
        View start = welcome.findViewById(R.id.startLL);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.consentCheckbox).getVisibility());
        // Start stays disabled until the checkbox is ticked.
        assertFalse(start.isEnabled());

        welcome.findViewById(R.id.consentCheckbox).performClick();
        assertTrue(start.isEnabled());
        start.performClick();
        idle(0);
        // The consent is written under consensus/users/ plus the signed-in uid, as well as stored
        // locally.
        assertNotNull(read("consensus/users/" + FirebaseAuth.getInstance().getUid()));
        assertEquals(3, Settings.getLastPrivacyAccepted(welcome).intValue());
        assertEquals(UniListActivity.class.getName(),
                Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewGradeScaleRewritesTheSavedResults() {
        UniversityModel university = new UniversityModel();
        university.setIdentifier("unibo");
        university.setName("Università di Bologna");
        university.setCountryCode("IT");
        UniversityManager.getInstance().saveMainUniversity(university);
        Exam exam = new Exam("Analisi", "27", "6", "", "", "");
        exam.save();

        // Settings opened with is_from_app set leaves the first-time flag on, as the last
        // assertion checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImpostazioniActivity.class)
                .putExtra("is_from_app", true);
        Activity settings = Robolectric.buildActivity(ImpostazioniActivity.class, intent).setup().get();
        // An Italian university starts on the 0 - 30 scale.
        assertEquals("0 - 30", ((TextView) settings.findViewById(R.id.gradeScaleTV)).getText().toString());
        settings.findViewById(R.id.gradeScaleTV).performClick();
        click(ShadowDialog.getLatestDialog(), "0 - 10");
        settings.findViewById(R.id.saveBtn).performClick();

        assertEquals(GradeScale.S_0_10, UniversityManager.getInstance().getGradeSystem());
        // 27 of 31 (30 with honours) is 8 of 10, truncated.
        assertEquals("8", Exam.findById(Exam.class, exam.getId()).getResult());
        assertTrue(Settings.isFirstTime(settings));
    }

    @Test
    public void resetBringsBackTheDefaultGradePointsAfterAnEdit() {
        Context context = RuntimeEnvironment.getApplication();
        // A first edit of A, as a row's number picker stores it.
        HashMap<String, String> conversion = Settings.getGpaConversion(context);
        conversion.put("A", "3.50");
        Settings.setGpaConversion(conversion, context);

        // The activity is built after the edit, so it first shows 3.50. The reset menu asks for
        // confirmation, and the positive button stores 4.00 for A and redraws the row.
        GPAConversionActivity activity = Robolectric.buildActivity(GPAConversionActivity.class).setup().get();
        Shadows.shadowOf(activity).clickMenuItem(R.id.reset);
        idle(0);
        press(latestDialog(), DialogAction.POSITIVE);
        assertEquals("4.00", Settings.getGpaConversion(context).get("A"));
        // The child at index 1 of mainLL is the row for A.
        View rowA = ((ViewGroup) activity.findViewById(R.id.mainLL)).getChildAt(1);
        assertEquals("4.00", ((TextView) rowA.findViewById(R.id.itemValueTV)).getText().toString());
    }

    /**
     * Builds the minimal university record the list reads, holding only a name.
     */
    private static Map<String, Object> university(String name) {
        Map<String, Object> university = new HashMap<>();
        university.put("name", name);
        return university;
    }
}
