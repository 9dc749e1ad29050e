/*
 * Loads the main university's settings from the UniversityManager singleton into the form, lets
 * the user pick an average type and a grade scale from list dialogs, and writes everything back on
 * save. The chosen enum values live in the averageType and gradeScale fields, and setAverageType
 * and setGradeScale keep them in step with their labels. save reads those two fields together with
 * the text fields. It checks three numeric fields, converts stored grades if the scale changed,
 * stores the university before the website and then replaces the task with a fresh MainActivity.
 */
package dorsabex.my.greco.com.mylibretto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.main_views.settings.GPAConversionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AverageType;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeConverter;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeScale;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

/**
 * Study settings of the main university. It is the last onboarding step (started with no extras)
 * and the drawer's settings screen ("is_from_app" = true). Save stores everything and re-opens
 * MainActivity, which then reloads home behind its progress overlay.
 */
public class ImpostazioniActivity extends NavigationActivity {

    /**
     * Looked up in onCreate before anything else touches them; setAverageType and setGradeScale
     * write to averageTypeTV, gradeScaleTV and gpaConversionBtn, so those setters can only run
     * after the lookups.
     */
    EditText facultyET;
    EditText totalCreditsET;
    EditText laudeValueET;
    EditText creditExclusionET;
    TextView averageTypeTV;
    TextView gradeScaleTV;
    EditText websiteET;
    Button gpaConversionBtn;

    /**
     * The current dialog choices. save stores these values, not the text shown in the two
     * TextViews.
     */
    AverageType averageType;
    GradeScale gradeScale;
    /**
     * Read once in onCreate, and false when the extra is absent. save uses it to decide whether
     * the first-run flag is cleared.
     */
    boolean isFromApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_impostazioni);
        isFromApp = getIntent().getBooleanExtra("is_from_app", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar, getString(R.string.ob_settings));
        showBackArrow();

        facultyET = findViewById(R.id.facultyET);
        totalCreditsET = findViewById(R.id.totalCreditsET);
        laudeValueET = findViewById(R.id.laudeValueET);
        creditExclusionET = findViewById(R.id.creditExclusionET);
        averageTypeTV = findViewById(R.id.averageTypeTV);
        gradeScaleTV = findViewById(R.id.gradeScaleTV);
        websiteET = findViewById(R.id.websiteET);
        gpaConversionBtn = findViewById(R.id.gpaConversionBtn);

        UniversityManager manager = UniversityManager.getInstance();
        facultyET.setText(manager.getMainUniversity().getFaculty());
        totalCreditsET.setText(String.valueOf(manager.getTotalCredits()));
        laudeValueET.setText(String.valueOf(manager.getLaudeValue()));
        creditExclusionET.setText(String.valueOf(manager.getCreditExclusion()));
        websiteET.setText(manager.getWebsite());
        // Going through the setters rather than assigning the fields also sets both labels and the
        // GPA button's visibility from the stored values.
        setAverageType(manager.getAverageType());
        setGradeScale(manager.getGradeSystem());

        averageTypeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists the labels in values() order, so the tapped index maps straight
                // back to the enum: tapping the second row gives which = 1 and picks types[1].
                final AverageType[] types = AverageType.values();
                List<String> labels = new ArrayList<>();
                for (AverageType type : types) {
                    labels.add(type.getLabel(ImpostazioniActivity.this));
                }
                new MaterialDialog.Builder(ImpostazioniActivity.this)
                        .title(R.string.ob_average_type)
                        .items(labels)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                setAverageType(types[which]);
                            }
                        })
                        .show();
            }
        });

        gradeScaleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same index mapping as the average-type dialog: row which is scales[which].
                final GradeScale[] scales = GradeScale.values();
                List<String> labels = new ArrayList<>();
                for (GradeScale scale : scales) {
                    labels.add(scale.getLabel(ImpostazioniActivity.this));
                }
                new MaterialDialog.Builder(ImpostazioniActivity.this)
                        .title(R.string.ob_grade_scale)
                        .items(labels)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                setGradeScale(scales[which]);
                            }
                        })
                        .show();
            }
        });

        gpaConversionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImpostazioniActivity.this, GPAConversionActivity.class));
            }
        });

        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Also called from the dialog callback, so the field and its label always change together.
     */
    void setAverageType(AverageType type) {
        averageType = type;
        averageTypeTV.setText(type.getLabel(this));
    }

    void setGradeScale(GradeScale scale) {
        gradeScale = scale;
        gradeScaleTV.setText(scale.getLabel(this));
        // The A - F table only matters for the letter scale.
        gpaConversionBtn.setVisibility(scale == GradeScale.S_A_F ? View.VISIBLE : View.GONE);
    }

    void save() {
        View content = findViewById(android.R.id.content);
        // The || chain stops at the first empty field, so at most one snackbar is shown and
        // nothing at all is stored when any of the three is empty.
        if (!UiUtils.validateNonEmptyWithSnackbar(totalCreditsET.getText().toString(), content, this)
                || !UiUtils.validateNonEmptyWithSnackbar(laudeValueET.getText().toString(), content, this)
                || !UiUtils.validateNonEmptyWithSnackbar(creditExclusionET.getText().toString(), content, this)) {
            return;
        }

        UniversityManager manager = UniversityManager.getInstance();
        UniversityModel university = manager.getMainUniversity();

        // Saved exam results are rewritten into the new scale.
        GradeScale oldScale = manager.getGradeSystem();
        // The old scale is read from the manager before setGradeSystem runs further down; if the
        // order were swapped, old and new would already be equal and no grades would be converted.
        if (gradeScale != oldScale) {
            GradeConverter.convertGrades(this, oldScale, gradeScale, university);
        }

        // The faculty belongs to the main university. Saving it clears the website override, so
        // the website is stored afterwards.
        university.setFaculty(facultyET.getText().toString());
        manager.saveMainUniversity(university);
        String website = websiteET.getText().toString();
        // An empty field falls back to the university's own web page.
        manager.setWebsite(website.isEmpty() ? null : website);

        // Each value goes straight to the manager. The laude value is parsed as a float, so it may
        // have a fraction, while the two credit values are parsed as whole numbers.
        manager.setTotalCredits(Integer.parseInt(totalCreditsET.getText().toString()));
        manager.setLaudeValue(Float.parseFloat(laudeValueET.getText().toString()));
        manager.setCreditExclusion(Integer.parseInt(creditExclusionET.getText().toString()));
        manager.setAverageType(averageType);
        manager.setGradeSystem(gradeScale);

        // Only the onboarding path ends the first run.
        if (!isFromApp) {
            Settings.setFirstTime(false, this);
        }

        // MainActivity builds home from these settings only when created, so it is started anew
        // in place of the old task.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.IS_FROM_SETTINGS_KEY, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
