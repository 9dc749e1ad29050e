/*
 * Robolectric tests of the main screen. Each test starts from the same onboarded user, set up in
 * Settings and the Firebase database before any screen opens. The tests cover several things:
 * every drawer item, and editing the header profile, which must survive a restart; the coloured
 * title bar on fragment screens; and the start-up dialogs asking for an update and for new terms.
 * They also cover restarting the application for a university that has no province. Within a test,
 * values written to Settings and Firebase persist, so each later startMain sees what earlier steps
 * saved.
 */
package dorsabex.my.greco.com.mylibretto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import dorsabex.my.greco.com.mylibretto.CustomApplication;
import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.cropper_image.CropperActivity;
import dorsabex.my.greco.com.mylibretto.main_views.UniWebSiteFragment;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.main_views.dorsabex.DorsabexFragment;
import dorsabex.my.greco.com.mylibretto.main_views.home.HomeFragment;
import dorsabex.my.greco.com.mylibretto.main_views.info.InfoActivity;
import dorsabex.my.greco.com.mylibretto.main_views.news.NewsCategoriesFragment;
import dorsabex.my.greco.com.mylibretto.main_views.passcode.PasscodeActivity;
import dorsabex.my.greco.com.mylibretto.main_views.prossimi_esami.NextExamsFragment;
import dorsabex.my.greco.com.mylibretto.main_views.questions.ExamsQuestionFragment;
import dorsabex.my.greco.com.mylibretto.main_views.tasse.TaxesFragment;
import dorsabex.my.greco.com.mylibretto.main_views.themes.ThemesActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static dorsabex.my.greco.com.mylibretto.UserSteps.click;
import static dorsabex.my.greco.com.mylibretto.UserSteps.content;
import static dorsabex.my.greco.com.mylibretto.UserSteps.idle;
import static dorsabex.my.greco.com.mylibretto.UserSteps.returningUser;
import static dorsabex.my.greco.com.mylibretto.UserSteps.startMain;
import static dorsabex.my.greco.com.mylibretto.UserSteps.tapDrawerItem;
import static dorsabex.my.greco.com.mylibretto.UserSteps.typeInto;
import static dorsabex.my.greco.com.mylibretto.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The application context, set before each test and used to read resources and Settings.
     */
    private Context context;

    /** A user who has been through onboarding. */
    @Before
    public void onboarded() {
        context = RuntimeEnvironment.getApplication();
        returningUser("unipd", "Università di Padova", null, 3);
        // Writes "1" under the news timestamp child before any screen starts, so the main screen
        // finds a value there on its first start.
        FirebaseDatabase.getInstance().getReference(context.getString(R.string.news_ref))
                .child(context.getString(R.string.timestamp_ref)).setValue("1");
        // Lets the queued database writes run before the test starts a screen.
        idle(0);
    }

    @Test
    public void theDrawerOpensEachScreenAndTheHeaderKeepsTheProfile() throws Exception {
        MainActivity main = startMain();
        assertTrue(content(main) instanceof HomeFragment);
        Menu menu = main.navigationView.getMenu();
        assertNotNull(menu.findItem(R.id.backup).getActionView());

        // Each row pairs a drawer item with its expected result. An Integer is the string resource
        // of a dialog title, an activity class is the screen that must be started, and any other
        // class is the fragment that must fill the content area. For example, R.id.tasse must show
        // TaxesFragment. Home comes last, so the main screen ends on HomeFragment.
        Object[][] drawer = {
                {R.id.dorsabex, DorsabexFragment.class}, {R.id.prossimi_esami, NextExamsFragment.class},
                {R.id.grafici, R.string.no_exams_alert_title}, {R.id.previsioni, R.string.no_exams_alert_title},
                {R.id.tasse, TaxesFragment.class}, {R.id.orario, CalendarFragment.class},
                {R.id.sito_uni, UniWebSiteFragment.class}, {R.id.questions, ExamsQuestionFragment.class},
                {R.id.news, NewsCategoriesFragment.class}, {R.id.theme, ThemesActivity.class},
                {R.id.backup, R.string.backup_and_restore}, {R.id.widget, R.string.class_schedules_Widget},
                {R.id.accesso_sicuro, PasscodeActivity.class}, {R.id.impostazioni, ImpostazioniActivity.class},
                {R.id.info_app, InfoActivity.class}, {R.id.home, HomeFragment.class}};
        for (Object[] item : drawer) {
            tapDrawerItem(main, (Integer) item[0]);
            if (item[1] instanceof Integer) {
                MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
                assertEquals(context.getString((Integer) item[1]), dialog.getTitleView().getText().toString());
                dialog.dismiss();
            } else if (Activity.class.isAssignableFrom((Class<?>) item[1])) {
                // getNextStartedActivity removes the intent from the queue, so the next activity
                // row reads its own intent and not an older one.
                Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
                assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(item[1], content(main).getClass());
            }
        }

        // A university typed by the user has no questions.
        UniversityModel custom = new UniversityModel();
        // With the custom university id saved as the main university, the questions item now opens
        // a "feature not available" dialog instead of ExamsQuestionFragment.
        custom.setIdentifier(UniversityModel.CUSTOM_UNI_ID);
        custom.setName("Accademia");
        custom.setCountryCode("IT");
        UniversityManager.getInstance().saveMainUniversity(custom);
        menu.performIdentifierAction(R.id.questions, 0);
        assertEquals(context.getString(R.string.feature_not_available_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());

        TextView name = main.findViewById(R.id.nomeTV);
        // An empty name is rejected with the general error dialog, and the field keeps its
        // full-name placeholder.
        typeInto(name, "");
        assertEquals(context.getString(R.string.general_error),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertEquals(context.getString(R.string.fullname), name.getText().toString());
        typeInto(name, "Mario Rossi");
        assertEquals("Mario Rossi", name.getText().toString());
        TextView studentId = main.findViewById(R.id.matricolaTV);
        // An empty student id is rejected with its own dialog, and a valid id is then saved.
        typeInto(studentId, "");
        assertEquals(context.getString(R.string.no_student_id),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        typeInto(studentId, "1123456");

        main.findViewById(R.id.profilePhotoIV).performClick();
        click(ShadowDialog.getLatestDialog(), context.getString(R.string.change_profile_image));
        // Changing the photo first asks for content for a result. Answering with the picture's Uri
        // makes the main screen start the cropper for a result, which the test builds from that
        // request itself.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Shadows.shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(main).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropperActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.salvaBtn).performClick();
        // Saving finishes the cropper only after work off the main thread, so waitUntil idles the
        // looper between short sleeps until it is finishing.
        waitUntil(cropper::isFinishing);
        Shadows.shadowOf(main).receiveResult(crop.intent, Shadows.shadowOf(cropper).getResultCode(),
                Shadows.shadowOf(cropper).getResultIntent());
        // The 600 x 500 picture is stored 400 wide; after the restart, the header's photo is 400
        // high.
        assertEquals(400, Settings.getUserImage(context).getWidth());

        // After a restart the header shows what was set.
        MainActivity again = startMain();
        assertEquals("Mario Rossi", ((TextView) again.findViewById(R.id.nomeTV)).getText().toString());
        assertEquals("1123456", ((TextView) again.findViewById(R.id.matricolaTV)).getText().toString());
        Bitmap photo = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.profilePhotoIV)).getDrawable()).getBitmap();
        assertEquals(400, photo.getHeight());
        again.findViewById(R.id.profilePhotoIV).performClick();
        click(ShadowDialog.getLatestDialog(), context.getString(R.string.remove_profile_image));
        // Removing the photo clears the stored image.
        assertNull(Settings.getUserImage(context));

        // Back on the home screen asks to close the app instead of closing it at once.
        again.onBackPressed();
        assertEquals(context.getString(R.string.close_application_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void aScreenThatReplacesAnotherKeepsItsColouredTitleBar() {
        MainActivity main = startMain();
        // Each of these items shows a fragment, and its own title bar container must have a
        // background.
        for (int item : new int[]{R.id.dorsabex, R.id.tasse, R.id.orario}) {
            View bar = tapDrawerItem(main, item).getView().findViewById(R.id.toolbar_base_container);
            assertNotNull(bar.getBackground());
        }
    }

    @Test
    public void startUpChecksAskForTheUpdateAndTheNewTerms() {
        // The minimum version code is read from this system property. It is cleared in finally,
        // since system properties outlive the test in the same JVM.
        System.setProperty("firebase.remoteconfig.android_min_version_code", "100000");
        try {
            startMain();
            assertEquals(context.getString(R.string.update_available),
                    ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        } finally {
            System.clearProperty("firebase.remoteconfig.android_min_version_code");
        }

        // A required terms version of 4, above the 3 the user accepted, makes the next start ask
        // for the new terms.
        FirebaseDatabase.getInstance().getReference("consensus/accepted_version_on_start_android").setValue(4);
        startMain();
        MaterialDialog terms = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.new_terms_privacy_title), terms.getTitleView().getText().toString());
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting saves the new version; intValue unboxes the Integer so the two values compare
        // as ints.
        assertEquals(4, Settings.getLastPrivacyAccepted(context).intValue());
    }

    @Test
    public void aStartWithAUniversityTheTableLacksLeavesTheProvinceUnset() throws Exception {
        // The user's "unipd" has no row in the university table that the start loads again.
        ((CustomApplication) context).onCreate();
        // AsyncTask's serial executor runs tasks one at a time in order, so once this task runs,
        // the loading that onCreate queued before it has finished.
        AtomicBoolean loaded = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        waitUntil(loaded::get);
        // Runs the main-looper callbacks that the finished loading posted.
        idle(0);
        // The province stays null, as returningUser left it.
        assertNull(Settings.getProvinceId(context));
    }

    /** A 600 x 500 picture the run supplies, as a picker returns it. */
    private Uri picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        // Written to the app's cache directory so the app can open it through a file Uri.
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
