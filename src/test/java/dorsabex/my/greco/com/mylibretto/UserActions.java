package dorsabex.my.greco.com.mylibretto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.ConsensusUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

/**
 * What a user does in the app under Robolectric: open a drawer item, fill the app's input dialogs
 * and pickers, return to the screen that started another one.
 */
public final class UserActions {

    private UserActions() {
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * A returning user (an Italian university chosen, terms accepted, version 1 online) opens the app, waits for
     * the splash and picks a drawer item.
     */
    public static Fragment openFromDrawer(int itemId) {
        UniversityModel university = new UniversityModel();
        university.setIdentifier("1");
        university.setName("Università di Pisa");
        university.setCountryCode("IT");
        UniversityManager.getInstance().saveMainUniversity(university);
        Settings.setFirstTime(false, RuntimeEnvironment.getApplication());
        Settings.setLastPrivacyAccepted(1, RuntimeEnvironment.getApplication());
        FirebaseDatabase.getInstance().getReference(ConsensusUtils.ACCEPTED_VERSION_PATH).setValue(1L);
        Activity main = AppHost.launch();
        idle(3000);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle(1000);
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("mainViewFragment");
    }

    /** The activity the given one started last, started as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started: " + intent);
        }
        Shadows.shadowOf(from).getNextStartedActivity();
        return type.cast(AppHost.start(intent));
    }

    /** Hands the result a finished activity set back to the one that started it. */
    public static void returnTo(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished + " did not finish");
        }
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        idle(100);
    }

    public static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a field that asks for a text in a dialog, types it and confirms. */
    public static void type(EditText field, String text) {
        field.performClick();
        idle(0);
        MaterialDialog dialog = latestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
    }

    /** Taps a field that opens one of the app's date or time pickers and returns the picker. */
    public static <T extends com.rey.material.app.Dialog> T openPicker(FragmentActivity activity, EditText field,
                                                                       Class<T> type) {
        field.performClick();
        idle(0);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return type.cast(((DialogFragment) fragments.get(fragments.size() - 1)).getDialog());
    }

    public static void confirm(com.rey.material.app.Dialog picker) {
        picker.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle(100);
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
}
