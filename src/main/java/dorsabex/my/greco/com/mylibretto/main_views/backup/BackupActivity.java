/*
 * Backs up the local database to Firebase Realtime Database and restores it from there. Each local
 * Backup row records a name, a timestamp and the push key of its remote copy, and the adapter
 * lists those rows and calls back on tap or long press. makeBackup writes the remote model first
 * and saves the local row only once the write succeeds. restore reads one remote model by key and
 * rebuilds every local table from it, and deleting removes both copies. userRef, the node of the
 * signed-in user, is set in onCreate and shared by all three paths.
 */
package dorsabex.my.greco.com.mylibretto.main_views.backup;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.adapters.BackupAdapter;
import dorsabex.my.greco.com.mylibretto.models.Backup;
import dorsabex.my.greco.com.mylibretto.models.BackupFirModel;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.ui_elements.NameInputDialogBuilder;
import dorsabex.my.greco.com.mylibretto.utils.prefs.VersionMigrator;

/**
 * Lists the local Backup rows. Each backup is a BackupFirModel stored under
 * backups_ref/<uid>/<push key>; a tap restores it, a long press deletes it.
 */
public class BackupActivity extends NavigationActivity implements BackupAdapter.BackupListener {

    BackupAdapter adapter;
    /**
     * backups_ref/<uid> for the user signed in when the screen was created; the uid is read only
     * once, here.
     */
    DatabaseReference userRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_backup);

        setToolbarWithTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.backup_and_restore));
        showBackArrow();

        userRef = FirebaseDatabase.getInstance().getReference(getString(R.string.backups_ref))
                .child(FirebaseAuth.getInstance().getUid());

        // The list is built from local rows only, so the screen shows just the backups recorded on
        // this device.
        adapter = new BackupAdapter(Backup.listAll(Backup.class), this);
        RecyclerView recyclerView = findViewById(R.id.backups_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askBackupName();
            }
        });

        // The flag is cleared right after the dialog is shown, so the explanation appears only on
        // the first visit.
        if (Settings.getFirstTimeBackup(this)) {
            new MaterialDialog.Builder(this)
                    .title(R.string.backup_and_restore)
                    .content(R.string.pb_backup_first_time_message)
                    .positiveText(R.string.ok)
                    .show();
            Settings.setFirstTimeBackup(false, this);
        }
    }

    void askBackupName() {
        new NameInputDialogBuilder(this)
                .title(R.string.pb_new_backup)
                .input(getString(R.string.pb_backup_name_hint), null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        makeBackup(input.toString());
                    }
                })
                .show();
    }

    /**
     * Writes every exam, course, lesson and tax, the exported settings and the earlier backups
     * under a new push key. The local row is saved once the write has succeeded.
     */
    void makeBackup(String name) {
        // push() makes the new key on the device without waiting for the network, so the Backup
        // row can hold it before the write starts.
        DatabaseReference backupRef = userRef.push();
        // One millisecond value is used for both copies: a double on the local row and a long in
        // the remote model.
        final Backup backup = new Backup(name, (double) System.currentTimeMillis(), backupRef.getKey());

        BackupFirModel model = new BackupFirModel();
        model.setName(name);
        model.setTimestamp(backup.getTimestamp().longValue());
        model.setExamsList(Exam.listAll(Exam.class));
        model.setCoursesList(Course.listAll(Course.class));
        model.setLessonsList(Lesson.listAll(Lesson.class));
        model.setTaxesList(Tax.listAll(Tax.class));
        model.setSettings(Settings.exportSettings(this));
        // The local rows are read before this backup's row is saved, so this list never contains
        // the backup being made.
        model.setBackups(Backup.listAll(Backup.class));

        // The listener runs once the server accepts or rejects the write. On error nothing is
        // saved locally, so a local row only exists for a write that succeeded.
        backupRef.setValue(model, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error != null) {
                    Toast.makeText(BackupActivity.this, R.string.general_error, Toast.LENGTH_LONG).show();
                    return;
                }
                backup.save();
                adapter.updateItems(Backup.listAll(Backup.class));
                Toast.makeText(BackupActivity.this, R.string.pb_backup_saved, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackupClickListener(final Backup backup) {
        new MaterialDialog.Builder(this)
                .title(R.string.pb_restore_backup)
                .content(String.format(getString(R.string.pb_restore_backup_message_format), backup.getName()))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A single-value listener reads the node once and then detaches, so later
                        // remote changes do not trigger another restore.
                        userRef.child(backup.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                restore(dataSnapshot.getValue(BackupFirModel.class));
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(BackupActivity.this, R.string.general_error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Replaces the local exams, courses, lessons, taxes and settings with the backup's. Lessons
     * refer to their course by the id it had when the backup was made, so the restored courses
     * are looked up by that id. The imported settings are moved into UniversityManager by the
     * migrator, as for old installs.
     */
    void restore(BackupFirModel model) {
        // All four tables are emptied before any insert, so a restore replaces the local data
        // instead of merging with it.
        Exam.deleteAll(Exam.class);
        Course.deleteAll(Course.class);
        Lesson.deleteAll(Lesson.class);
        Tax.deleteAll(Tax.class);

        // Firebase drops empty lists, so a missing list means no rows.
        for (Map<String, Object> map : orEmpty(model.getExams())) {
            new Exam(map).save();
        }
        // Maps the course id stored in the backup to the newly saved Course, whose local id may
        // differ. For example, a course saved with id 7 may now get id 3, and a lesson that stored
        // course id 7 is linked to that new course.
        Map<Object, Course> coursesByOldId = new HashMap<>();
        for (Map<String, Object> map : orEmpty(model.getCourses())) {
            Course course = new Course(map);
            course.save();
            coursesByOldId.put(map.get(Course.KEY_ID), course);
        }
        for (Map<String, Object> map : orEmpty(model.getLessons())) {
            // A lesson whose stored course id is not in the map gets null for its course, since
            // HashMap.get returns null for a missing key.
            new Lesson(map, coursesByOldId.get(map.get(Lesson.KEY_COURSE_ID))).save();
        }
        for (Map<String, Object> map : orEmpty(model.getTaxes())) {
            new Tax(map).save();
        }
        // importSettings has to run before migrate, because migrate moves the settings that were
        // just imported.
        Settings.importSettings(model.getSettings(), this);
        VersionMigrator.getInstance().migrate();

        Toast.makeText(this, R.string.pb_backup_restored, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the list itself, or an immutable empty list for null, so the loops above run zero
     * times for a list the backup lacks.
     */
    static List<Map<String, Object>> orEmpty(List<Map<String, Object>> list) {
        return list != null ? list : Collections.<Map<String, Object>>emptyList();
    }

    @Override
    public void onBackupLongClickListener(final Backup backup) {
        new MaterialDialog.Builder(this)
                .title(R.string.pb_delete_backup)
                .content(String.format(getString(R.string.pb_delete_backup_message_format), backup.getName()))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The remote delete has no completion listener and the local row is
                        // removed straight away, so the list updates without waiting for the
                        // network.
                        userRef.child(backup.getKey()).removeValue();
                        backup.delete();
                        adapter.updateItems(Backup.listAll(Backup.class));
                    }
                })
                .show();
    }
}
