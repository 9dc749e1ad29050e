package dorsabex.my.greco.com.mylibretto.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.orm.SugarRecord;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

/**
 * Class to handle version migration, call migrate() or migrateIfNeeded() to migrate
 * data of old users, based on the current version stored under VERSION_KEY.
 */
public class VersionMigrator {

    /**
     * Value written by markVersionMigrated(). A stored version below this marks data still needing
     * migration.
     */
    private static final int TARGET_VERSION = 2;
    private static final String TAG = "VersionMigrationHandler";
    private static final String VERSION_KEY = "CURRENT_VERSION";
    private static VersionMigrator instance = null;
    private SharedPreferences prefs;
    Context context;

    private VersionMigrator(Context context) {
        this.context = context;
    }

    private int getStoredVersion() {
        // Defaults to 1, so installs that never stored a version count as version 1.
        return prefs.getInt(VERSION_KEY, 1);
    }

    public static VersionMigrator getInstance() {
        if (instance != null) {
            return instance;
        }

        throw new RuntimeException("Please call prepare() before getInstance()");
    }

    private void migrateExams() {
        // An empty where clause loads every Exam row.
        List<Exam> exams = SugarRecord.find(Exam.class, "");
        for (Exam exam : exams) {
            // Only dates still containing "/" are converted, so running this again leaves
            // converted dates alone.
            if (exam.getDate().contains("/")) { // If it is old-style date
                exam.setDate(UiUtils.dateToMillis(exam.getDate()));
            }

            // Relies on migrateSettings() having run first, so the country and grade scale are
            // already migrated. A forced rerun rewrites "17" again.
            if (UniversityManager.getInstance().isThirtyPointItaly() && exam.getResult().equals("17")) {
                exam.setResult("0");
            }

            exam.save();
        }
    }

    private void migrateSettings() {
        // Migrating university
        UniversityModel uni = new UniversityModel();
        uni.setIdentifier(Settings.getUniId(context));
        uni.setAccentColor(Settings.getUniColor(context));
        uni.setName(Settings.getUniName(context));
        uni.setWebPage(Settings.getWebsiteUrl(context));
        uni.setCountryCode(Settings.getCountryCode(context));
        uni.setFaculty(Settings.getFacultyName(context));

        // Saving also clears any website override.
        UniversityManager.getInstance().saveMainUniversity(uni);
        UniversityManager.getInstance().setCreditExclusion(Settings.getLowCredits(context));
        UniversityManager.getInstance().setTotalCredits(Settings.getTotalCredits(context));
        UniversityManager.getInstance().setLaudeValue(Settings.getLaudeValue(context));
        UniversityManager.getInstance().setGradeSystem(GradeScale.fromLabel(Settings.getGradeSystem(context), context));
        // Any value other than "Ponderata" maps to ARITHMETIC.
        UniversityManager.getInstance().setAverageType(Settings.getAverageType(context).equals("Ponderata") ? AverageType.WEIGHTED : AverageType.ARITHMETIC);
    }

    private void migrateTaxes() {
        List<Tax> taxes = SugarRecord.find(Tax.class, "");
        for (Tax tax : taxes) {
            if (tax.getDate().contains("/")) { // If it is old-style date
                tax.setDate(UiUtils.dateToMillis(tax.getDate()));
            }

            tax.save();
        }
    }

    /**
     * Prepare the VersionMigrator class for general use,
     * the context is used for database operation, don't pass
     * any activity context or the app will leak.
     *
     * @param applicationContext Application context needed for database and SharedPreferences
     */
    public static void prepare(Context applicationContext) {
        instance = new VersionMigrator(applicationContext);
        instance.prefs = applicationContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * Forces the migration, ignoring the previously stored version.
     */
    public void migrate() {
        migrateIfNeeded(true);
    }

    /**
     * Call this to migrate to current version db data if needed
     *
     * @param force Forces migration running anyway previous steps if set to true
     */
    public void migrateIfNeeded(Boolean force) {
        // Without force this runs only for stored version 1 with a uni id other than "-1".
        // Settings must migrate before exams.
        if (force || (getStoredVersion() == 1 && !Settings.getUniId(context).equals("-1"))) { // This is called for only very-old users
            migrateSettings();
            migrateExams();
            migrateTaxes();
            // Marked last; if a step throws, the version stays at 1 and the migration retries.
            markVersionMigrated();
        }
    }

    /**
     * Marks version as migrated, setting it to TARGET_VERSION
     */
    public void markVersionMigrated() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(VERSION_KEY, TARGET_VERSION);
        editor.commit();
    }
}
