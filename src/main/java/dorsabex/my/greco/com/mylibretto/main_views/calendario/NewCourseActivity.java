/*
 * Form for creating a new course or editing an existing one, with a name, a professor and a color.
 * The save button stays disabled until both text fields are non-empty. Any intent extras switch
 * the form to edit mode, which loads the course and pre-fills the fields. On save the course is
 * inserted or updated, and the activity finishes with RESULT_OK and its own launching intent.
 * onCreate finds the fields and palette first and attaches the watchers before the edit pre-fill,
 * so the filled-in text can enable the button.
 */
package dorsabex.my.greco.com.mylibretto.main_views.calendario;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.ui_elements.ColorPalette;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;

public class NewCourseActivity extends NavigationActivity {

    /**
     * Extra put on the returned intent with the id of a newly inserted course; it is not set when
     * editing.
     */
    public static final String ID_NEW_COURSE = "id_new_course";
    public static final String ID_COURSE_TO_EDIT = "id_course_to_edit";
    Button saveBtn;
    MyCustomEditText nomeLL;
    MyCustomEditText profLL;
    ColorPalette colorpalette;
    Course courseToEdit;

    private void initColorPalette() {
        colorpalette = findViewById(R.id.colorPalette);
    }

    private void initCourseToEdit() {
        Bundle extras = getIntent().getExtras();
        // Edit mode is chosen whenever the intent carries any extras, not only ID_COURSE_TO_EDIT.
        if (extras != null) {
            setUppercaseTitle(getString(R.string.edit_subject));
            Long idCourseToEdit = extras.getLong(ID_COURSE_TO_EDIT);
            courseToEdit = Course.findById(Course.class, idCourseToEdit);
            ((TextView) findViewById(R.id.descriptionTitleTV)).setText(R.string.edit_subject_message);
            nomeLL.getMainEditText().setText(courseToEdit.getName());
            profLL.getMainEditText().setText(courseToEdit.getProfessor());
            // The setText calls above fire the text watchers, so editing a course whose name and
            // professor are both filled enables save at once.
            colorpalette.selectColor(courseToEdit.getColorHex());
        }
    }

    private void initSaveButton() {
        saveBtn = findViewById(R.id.saveButton);
        // Starts disabled; only the shared text watcher turns it on.
        saveBtn.setEnabled(false);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nome = nomeLL.getMainEditText().getText().toString();
                String prof = profLL.getMainEditText().getText().toString();
                String colorHex = colorpalette.getSelectedColor();

                // courseToEdit is set only by initCourseToEdit, so null means create mode and a
                // new row is inserted.
                if (courseToEdit == null) {
                    Course course = new Course(nome, prof, colorHex);
                    course.save();
                    // The id is written into the activity's own intent, which becomes the result
                    // data below.
                    getIntent().putExtra(ID_NEW_COURSE, course.getId());

                    Log.d("SALVATA MATERIA", course.getLogDescription());
                } else {
                    courseToEdit.setName(nome);
                    courseToEdit.setProfessor(prof);
                    courseToEdit.setColorHex(colorHex);
                    courseToEdit.save();

                    Log.d("MODIFICATA MATERIA", courseToEdit.getLogDescription());
                }

                // Returns the launching intent as the result. CoursesActivity looks only at the
                // request and result codes.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });
    }

    private void initTextFields() {
        nomeLL = findViewById(R.id.nomeLayout);
        profLL = findViewById(R.id.professorLayout);
    }

    private void initTextWatchers() {
        final List<EditText> fields = new ArrayList<>();
        fields.add(nomeLL.getMainEditText());
        fields.add(profLL.getMainEditText());

        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length is checked, so a value of spaces counts as filled. For example, name
                // "Analisi" with an empty professor keeps save disabled, and typing one character
                // into the professor field enables it.
                for (EditText field : fields) {
                    if (field.getText().length() == 0) {
                        saveBtn.setEnabled(false);
                        return;
                    }
                }
                saveBtn.setEnabled(true);
            }
        };

        // One watcher instance serves both fields and re-checks both on any change.
        for (EditText field : fields) {
            field.addTextChangedListener(tw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_new_course);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar, getString(R.string.new_subject));
        showBackArrow();

        initTextFields();

        initColorPalette();

        initSaveButton();

        initTextWatchers();

        // Must run last: it fills the fields and palette and relies on the watchers already being
        // attached.
        initCourseToEdit();
    }
}
