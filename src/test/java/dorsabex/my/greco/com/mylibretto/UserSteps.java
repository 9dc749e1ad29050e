package dorsabex.my.greco.com.mylibretto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.revenuecat.purchases.TestBilling;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does in the app under Robolectric: open the main screen, go through the drawer, fill forms through
 * their dialogs and pickers, return to the screen that started another one. Also the waits a test needs.
 */
public class UserSteps {

    /** A returning user of an Italian university (thirty-point scale) on the main screen. */
    public static MainActivity openMain() {
        return openMain("42", "Università di Prova", null, 3);
    }

    /** A returning user of the given university (province may be null) opens the app and waits for the splash. */
    public static MainActivity openMain(String uniId, String uniName, String provinceId, int termsVersion) {
        returningUser(uniId, uniName, provinceId, termsVersion);
        MainActivity main = (MainActivity) AppHost.launch();
        idle(3000);
        return main;
    }

    /** The state onboarding leaves: the university (country IT) saved, the terms of the given version accepted. */
    public static void returningUser(String uniId, String uniName, String provinceId, int termsVersion) {
        Context context = RuntimeEnvironment.getApplication();
        UniversityModel uni = new UniversityModel();
        uni.setIdentifier(uniId);
        uni.setName(uniName);
        uni.setFaculty("Ingegneria");
        uni.setCountryCode("IT");
        uni.setAccentColor("0A4D8C");
        UniversityManager.getInstance().saveMainUniversity(uni);
        Settings.setUniId(uniId, context);
        Settings.setProvinceId(provinceId, context);
        Settings.setFirstTime(false, context);
        Settings.setLastPrivacyAccepted(termsVersion, context);
        FirebaseDatabase.getInstance().getReference(ConsensusUtils.ACCEPTED_VERSION_PATH).setValue(termsVersion);
        idle(0);
    }

    /** Starts the main screen itself, as on a restart, and waits for the splash to go. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        return main;
    }

    /** The store sells PRO (test code only); the user buys it through ProVersionActivity's button. */
    public static void buyPro() {
        TestBilling.sell(Settings.getProLabel(RuntimeEnvironment.getApplication()), "com.dorsabex.greco.rimuovi.ads");
        Activity pro = Robolectric.buildActivity(ProVersionActivity.class).setup().get();
        idle(0);
        pro.findViewById(R.id.proButton).performClick();
        idle(0);
        assertTrue(pro.isFinishing());
    }

    /** Runs the main looper's tasks due within the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds, giving background threads real time to finish. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
            idle(0);
        }
    }

    /** Taps the drawer item and lets the drawer's close delay pass; returns the fragment shown. */
    public static Fragment tapDrawerItem(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle(1000);
        return content(main);
    }

    /** Puts the fragment on the main screen at once, as the app's own replaceFragment does. */
    public static void show(MainActivity main, Fragment fragment) {
        main.replaceFragment(fragment);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** The fragment the main screen shows. */
    public static Fragment content(MainActivity main) {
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
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getName() + " but got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1000);
        return activity;
    }

    /** Finishes a screen opened for a result and hands its result back to the one that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        idle(1000);
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not close");
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle(1000);
        layOut(caller);
    }

    public static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle(1000);
    }

    /** Taps a field that asks for a text in a dialog, types it and confirms. */
    public static void typeInto(TextView field, String text) {
        field.performClick();
        idle(0);
        MaterialDialog dialog = latestDialog();
        dialog.getInputEditText().setText(text);
        press(dialog, DialogAction.POSITIVE);
    }

    public static void typeInto(MyCustomEditText field, String text) {
        typeInto(field.getMainEditText(), text);
    }

    /** Picks a number on the field's keypad dialog ("28", "7.5") and presses Set. */
    public static void pickNumber(FragmentActivity activity, MyCustomEditText field, String number) {
        pickNumber(activity, field.getMainEditText(), number);
    }

    public static void pickNumber(FragmentActivity activity, View field, String number) {
        field.performClick();
        idle(0);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("number_dialog")).getDialog();
        View root = dialog.getWindow().getDecorView();
        for (char c : number.toCharArray()) {
            button(root, String.valueOf(c)).performClick();
        }
        root.findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        idle(1000);
    }

    /** Taps a field that opens one of the app's date or time pickers and returns the picker. */
    public static <T extends com.rey.material.app.Dialog> T openPicker(FragmentActivity activity, TextView field,
                                                                       Class<T> type) {
        field.performClick();
        idle(0);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return type.cast(((DialogFragment) fragments.get(fragments.size() - 1)).getDialog());
    }

    public static void confirm(com.rey.material.app.Dialog picker) {
        picker.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle(1000);
    }

    /** Picks the day on the field's date dialog and presses OK. Month is 0-based. */
    public static void pickDate(FragmentActivity activity, MyCustomEditText field, int day, int month, int year) {
        com.rey.material.app.DatePickerDialog dialog = openPicker(activity, field.getMainEditText(),
                com.rey.material.app.DatePickerDialog.class);
        dialog.date(day, month, year);
        confirm(dialog);
    }

    /** A finger down and up in the middle of the view. */
    public static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    public static void click(Dialog dialog, String text) {
        idle(100);
        click(dialog.getWindow().getDecorView(), text);
    }

    /** Clicks the view that handles taps on the text shown. */
    public static void click(View root, String text) {
        View view = withText(root, TextView.class, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(0);
    }

    /** The value stored at the path of the Firebase stand-in. */
    public static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle(0);
        return value[0];
    }

    /** The texts of each row a list shows, one string per row ("a | b | c"). */
    public static List<String> rows(RecyclerView list) {
        idle(100);
        List<String> rows = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", AppHost.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The view of the given kind, in a view tree, that shows the given text. */
    public static <T extends TextView> T withText(View root, Class<T> type, String text) {
        if (type.isInstance(root) && ((TextView) root).getText().toString().equals(text)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = withText(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    public static String rowText(RecyclerView list, int position, int id) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
