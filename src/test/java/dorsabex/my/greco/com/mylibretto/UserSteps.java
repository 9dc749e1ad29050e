package dorsabex.my.greco.com.mylibretto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the exam screens: open the main screen, go through the drawer, fill forms through their dialogs. */
public class UserSteps {

    /** A returning user of an Italian university (thirty-point scale) on the main screen. */
    public static MainActivity openMain() {
        Context context = RuntimeEnvironment.getApplication();
        UniversityModel uni = new UniversityModel();
        uni.setIdentifier("42");
        uni.setName("Università di Prova");
        uni.setFaculty("Ingegneria");
        uni.setCountryCode("IT");
        uni.setAccentColor("1565c0");
        UniversityManager.getInstance().saveMainUniversity(uni);
        Settings.setFirstTime(false, context);
        Settings.setLastPrivacyAccepted(3, context);
        FirebaseDatabase.getInstance().getReference(ConsensusUtils.ACCEPTED_VERSION_PATH).setValue(3);
        MainActivity main = (MainActivity) AppHost.launch();
        idle(3);
        return main;
    }

    public static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Taps the drawer item and lets the drawer's close delay pass; returns the fragment shown. */
    public static Fragment tapDrawerItem(MainActivity main, int itemId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        idle(1);
        layOut(main);
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Lays the window out on a phone screen, so lists make their rows. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** Starts the activity the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getName() + " but got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1);
        return activity;
    }

    /** Finishes a screen opened for a result from the main screen and hands its result back. */
    public static void returnResult(MainActivity main, Activity finished) {
        idle(1);
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not close");
        }
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle(1);
        layOut(main);
    }

    public static MaterialDialog latestMaterialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle(1);
    }

    /** Types the text into the field's input dialog and confirms it. */
    public static void typeInto(MyCustomEditText field, String text) {
        field.getMainEditText().performClick();
        idle(0);
        MaterialDialog dialog = latestMaterialDialog();
        dialog.getInputEditText().setText(text);
        press(dialog, DialogAction.POSITIVE);
    }

    /** Picks a number on the field's keypad dialog ("28", "7.5") and presses Set. */
    public static void pickNumber(FragmentActivity activity, MyCustomEditText field, String number) {
        field.getMainEditText().performClick();
        idle(0);
        Dialog dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("number_dialog")).getDialog();
        View root = dialog.getWindow().getDecorView();
        for (char c : number.toCharArray()) {
            button(root, String.valueOf(c)).performClick();
        }
        root.findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        idle(1);
    }

    /** Picks the day on the field's date dialog and presses OK. Month is 0-based. */
    public static void pickDate(FragmentActivity activity, MyCustomEditText field, int day, int month, int year) {
        field.getMainEditText().performClick();
        idle(0);
        com.rey.material.app.DatePickerDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.rey.material.app.DialogFragment) {
                dialog = (com.rey.material.app.DatePickerDialog) ((com.rey.material.app.DialogFragment) f).getDialog();
            }
        }
        dialog.date(day, month, year);
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle(1);
    }

    public static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
