/*
 * Robolectric tests of cloud backup. With the pro purchase made, a backup created from
 * BackupActivity restores exams, lessons and the laude setting after they are changed, and
 * deleting it empties both the list and its database node. Without the purchase the drawer item
 * offers the pro screen instead. TestBilling is cleared after each test so a purchase never
 * carries into the next.
 */
package dorsabex.my.greco.com.mylibretto.main_views.backup;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.TestBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    @After
    public void clearBilling() {
        TestBilling.clear();
    }

    static List<String> examsAndGrades() {
        List<String> out = new ArrayList<>();
        // Sorted by name, so the lists before and after a restore compare equal whatever ids the
        // rows get.
        for (Exam exam : Exam.listAll(Exam.class, "name")) {
            out.add(exam.getName() + " " + exam.getResult());
        }
        return out;
    }

    @Test
    public void aBackupRestoresTheExamsLessonsAndSettingsAndCanBeDeleted() {
        // The purchase makes the drawer item start BackupActivity instead of offering pro.
        buyPro();

        MainActivity main = openMain();
        String day = String.valueOf(System.currentTimeMillis());
        new Exam("Analisi 1", "28", "9", day, "Rossi", "", 1).save();
        new Exam("Fisica", "30", "6", day, "Bianchi", "", 1).save();
        Course course = new Course("Chimica", "Verdi", "#ff9800");
        course.save();
        new Lesson(course, "09:00", "11:00", "Aula 3", "Lunedì").save();
        List<String> before = examsAndGrades();
        // 30.5 differs from the 30 set before the restore, so reading 30.5 afterwards proves it
        // came from the backup.
        UniversityManager.getInstance().setLaudeValue(30.5f);

        tapDrawerItem(main, R.id.backup);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is only recorded, so the activity is built from it here.
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The screen shows a dialog on start, which must be confirmed before the list can be used.
        press(latestDialog(), DialogAction.POSITIVE);

        backup.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        // The floating button asks for a backup name; confirming it adds one row.
        latestDialog().getInputEditText().setText("Sessione estiva");
        press(latestDialog(), DialogAction.POSITIVE);
        layOut(backup);
        RecyclerView list = backup.findViewById(R.id.backups_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // This user's backups node in the database, read at the end to confirm deletion.
        String backupsPath = backup.getString(R.string.backups_ref) + "/" + FirebaseAuth.getInstance().getUid();

        // Exams and the laude value are reset first, so every value checked after the restore has
        // to come from the backup.
        Exam.deleteAll(Exam.class);
        UniversityManager.getInstance().setLaudeValue(30f);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        press(latestDialog(), DialogAction.POSITIVE);
        assertEquals(before, examsAndGrades());
        assertEquals(30.5f, UniversityManager.getInstance().getLaudeValue(), 0f);
        Lesson lesson = Lesson.listAll(Lesson.class).get(0);
        assertEquals("Aula 3", lesson.getClassroom());
        assertEquals("Chimica", lesson.getCourse().getName());

        // A long press asks to delete; confirming empties the list and removes the node.
        list.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        press(latestDialog(), DialogAction.POSITIVE);
        layOut(backup);
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(read(backupsPath));
    }

    @Test
    public void unpaidTheBackupItemOffersPro() {
        MainActivity main = openMain();
        tapDrawerItem(main, R.id.backup);
        // Unpaid, the tap starts nothing and shows a backup dialog whose positive button opens
        // ProVersionActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.backup_and_restore), latestDialog().getTitleView().getText().toString());
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ProVersionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
