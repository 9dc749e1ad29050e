/*
 * Robolectric tests of the home fragment of MainActivity and of how its state lasts across
 * restarts. setupUser brings the app to a signed-in returning user of Pisa. home returns the view
 * of the fragment in the content container. Each test calls setupUser before it starts
 * MainActivity through UserSteps. The tests save courses, lessons, exams and fees and read the
 * lists home draws, dismiss home cards and restart to check they stay gone, and leave home while a
 * university logo is being loaded. They also follow a logo change from the picker dialog through
 * CropperActivity back to the home image.
 */
package dorsabex.my.greco.com.mylibretto.main_views.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.activity.PointsActivity;
import dorsabex.my.greco.com.mylibretto.cropper_image.CropperActivity;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.main_views.tasse.TaxesFragment;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The state onboarding leaves: Pisa (IT) saved with its web site, signed in, terms accepted. */
    public static void setupUser() {
        // returningUser sets up the saved university and the accepted version; the web site is
        // added here as a separate step.
        UserSteps.returningUser("unipi", "Università di Pisa", null, 1);
        UniversityManager.getInstance().setWebsite("http://www.unipi.it");
        FirebaseAuth.getInstance().signInAnonymously();
        // Lets main-thread work queued by the sign-in and the saves run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the current fragment of the content container through UserSteps.content, so a test may
     * call it only once that fragment's view exists; getView returns null before that.
     */
    public static View home(MainActivity activity) {
        return UserSteps.content(activity).getView();
    }

    @Test
    public void homeListsTodaysLessonsTheNextExamAndTheUnpaidFees() {
        setupUser();
        Course course = new Course("Analisi", "Rossi", "#3F51B5");
        course.save();
        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 gives 0 on
        // Monday and -1 on Sunday.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;
        CalendarFragment.Day[] days = CalendarFragment.Day.values();
        // On Sunday the index is negative, no lesson is saved for today, and the expected count
        // below becomes 0.
        if (day >= 0) new Lesson(course, "09:00", "11:00", "A1", CalendarFragment.getDayFromEnum(days[day])).save();
        // This afternoon lesson falls on the next Day entry, wrapping around through the modulo,
        // so it is never today's and must stay out of the lessons list.
        new Lesson(course, "14:00", "16:00", "B2", CalendarFragment.getDayFromEnum(days[(day + 1) % days.length])).save();
        // Two ungraded exams lie ahead, 20 and 10 days out, and one graded exam lies 10 days back;
        // only the nearest future one, Fisica, is expected on home.
        new Exam("Chimica", "", "6", String.valueOf(DateTime.now().plusDays(20).getMillis()), "", "", 0).save();
        new Exam("Fisica", "", "6", String.valueOf(DateTime.now().plusDays(10).getMillis()), "", "", 0).save();
        new Exam("Algebra", "28", "6", String.valueOf(DateTime.now().minusDays(10).getMillis()), "", "").save();
        // Two fees, built with a trailing 0 and 1; only the one with 0, due in five days, is
        // expected in the fees list.
        new Tax("Prima rata", String.valueOf(DateTime.now().plusDays(5).getMillis()), "300", 0).save();
        new Tax("Iscrizione", String.valueOf(DateTime.now().minusDays(5).getMillis()), "150", 1).save();

        View home = home(UserSteps.startMain());

        LinearLayout lessons = home.findViewById(R.id.lessonsLL);
        assertEquals(day >= 0 ? 1 : 0, lessons.getChildCount());
        LinearLayout exams = home.findViewById(R.id.nextExamLL);
        assertEquals(1, exams.getChildCount());
        assertEquals("Fisica", ((TextView) exams.findViewById(R.id.nomeMateriaTV)).getText().toString());
        LinearLayout taxes = home.findViewById(R.id.taxesLL);
        assertEquals(1, taxes.getChildCount());
        assertEquals("Prima rata", ((TextView) taxes.findViewById(R.id.taxNameTV)).getText().toString());
    }

    @Test
    public void cardsShowAndStayDismissedAfterARestart() {
        setupUser();
        Context context = RuntimeEnvironment.getApplication();
        // Moves the last notification date two weeks back before the start; with it, home is
        // expected to show two cards.
        Settings.setLastNotificationDate(DateTime.now().minusWeeks(2), context);
        MainActivity activity = UserSteps.startMain();
        View home = home(activity);
        LinearLayout cards = home.findViewById(R.id.main_cards_container);
        assertEquals(2, cards.getChildCount());

        // the PRO card leads to the points screen
        cards.getChildAt(1).performClick();
        assertEquals(PointsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Closes card 0; after the restart its title is the first entry in the dismissed cards, so
        // card 0 is the pokedex card.
        cards.getChildAt(0).findViewById(R.id.close_welcome_IV).performClick();
        ShadowLooper.idleMainLooper();
        // The welcome card's close button is found on the whole home view and closed as well.
        home.findViewById(R.id.close_welcome_IV).performClick();
        // Advances the main looper by one second of scheduled time, so delayed tasks started by
        // the two closes run before the restart.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A fresh MainActivity builds a new home view, so what is checked here can only come from
        // what was saved.
        View restarted = home(UserSteps.startMain());
        assertEquals(View.GONE, restarted.findViewById(R.id.welcome_card).getVisibility());
        LinearLayout cardsAfter = restarted.findViewById(R.id.main_cards_container);
        assertEquals(1, cardsAfter.getChildCount());
        assertEquals(context.getString(R.string.pokedex_card_title), Settings.getDismissedHomeCards(context).get(0));
    }

    @Test
    public void leavingHomeBeforeTheLogoAddressComesCrashesNothing() throws Exception {
        setupUser();
        MainActivity activity = UserSteps.startMain();
        // A 10x10 PNG is written under the files directory at a path built from country code IT
        // and identifier unipi, so a logo exists for home to look up.
        File logo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "firebase-storage/universities/IT/unipi.png");
        logo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Home is shown and then replaced at once by the fees fragment, each transaction run right
        // away, so home is gone before its logo lookup finishes.
        activity.replaceFragment(new HomeFragment());
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.replaceFragment(new TaxesFragment());
        activity.getSupportFragmentManager().executePendingTransactions();
        // Gives pending work one second to finish after home is gone; the test passes only if the
        // fees fragment is still in place and nothing throws.
        UserSteps.idle(1000);

        assertTrue(UserSteps.content(activity) instanceof TaxesFragment);
    }

    @Test
    public void aNewLogoIsCroppedSquareShownAndKept() throws Exception {
        setupUser();
        Context context = RuntimeEnvironment.getApplication();
        MainActivity activity = UserSteps.startMain();
        View home = home(activity);

        home.findViewById(R.id.uniMainLogo).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's RecyclerView gets no layout pass on its own here; measuring and laying it
        // out by hand creates the rows, so findViewHolderForAdapterPosition(0) has a holder to
        // click.
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 1000, 1000);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first option starts a picker intent, which is answered by hand below.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picture = new File(context.getFilesDir(), "picked.png");
        // The picked picture is 800x600 and not square, so the square logo below must come from
        // the crop step.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick with the file's URI, after which the activity is expected to start the
        // crop screen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        // CropperActivity is built from the recorded crop intent, since Robolectric does not
        // launch it by itself.
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop).setup().get();
        cropper.findViewById(R.id.salvaBtn).performClick();
        // Saving finishes CropperActivity only after some work, so the test polls until
        // isFinishing turns true.
        UserSteps.waitUntil(cropper::isFinishing);
        // The crop result carries no data intent; home is expected to read the cropped image from
        // what the cropper saved.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        Bitmap logo = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.uniMainLogo)).getDrawable()).getBitmap();
        // The logo is expected as a 400x400 bitmap, square although the source was 800x600.
        assertEquals(400, logo.getWidth());
        assertEquals(400, logo.getHeight());
        // The logo must also be kept in Settings, so it outlives this activity.
        assertNotNull(Settings.getUniLogo(context));
    }

}
