/*
 * Form for creating or editing an upcoming exam. The screen starts in create mode; if the
 * launching intent carries any extras, it switches to edit mode, loads the exam whose id is under
 * ID_EXAM_TO_EDIT and fills the fields. The save button stays disabled until both name and CFU are
 * non-empty. On save the exam is written through Sugar ORM with isDone 0, RESULT_OK is returned
 * with the launching intent, and the screen finishes.
 */
package dorsabex.my.greco.com.mylibretto.main_views.prossimi_esami;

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

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class NewNextExamActivity extends NavigationActivity {

    /**
     * Extra key holding the id of the exam to edit.
     */
    public static final String ID_EXAM_TO_EDIT = "id_exam_to_edit";

    MyCustomEditText nomeLL;
    MyCustomEditText CFULL;
    MyCustomEditText dataLL;
    MyCustomEditText profLL;
    MyCustomEditText noteLL;
    Button saveBtn;

    /**
     * Null in create mode. In edit mode it is loaded from the database, and save then updates this
     * record instead of inserting a new one.
     */
    Exam examToEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_new_next_exam);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar, getString(R.string.new_exam));
        showBackArrow();

        initTextFields();
        initSaveButton();
        initTextWatchers();

        // Runs after the text watchers are attached, so filling name and CFU in edit mode fires
        // them and enables the save button at once.
        initExamToEdit();
    }

    private void initExamToEdit() {
        // verifica se serve inizializzare l'esame da editare
        Bundle extras = getIntent().getExtras();
        // Any extras at all select edit mode, not only ID_EXAM_TO_EDIT.
        if (extras != null) {
            setUppercaseTitle(getString(R.string.edit_exam));
            examToEdit = SugarRecord.findById(Exam.class, extras.getLong(ID_EXAM_TO_EDIT));
            ((TextView) findViewById(R.id.descriptionTitleTV)).setText(R.string.new_next_edit_message);
            nomeLL.getMainEditText().setText(examToEdit.getName());
            CFULL.getMainEditText().setText(examToEdit.getCfuString());
            // An empty stored date means no date was set; otherwise the stored value is shown in
            // the locale's format.
            if (!examToEdit.getDate().equals("")) {
                dataLL.getMainEditText().setText(examToEdit.getLocaleDate());
            } else {
                dataLL.getMainEditText().setText("");
            }
            profLL.getMainEditText().setText(examToEdit.getProfessor());
            noteLL.getMainEditText().setText(examToEdit.getNote());
        }
    }

    private void initSaveButton() {
        saveBtn = (Button) findViewById(R.id.saveButton);
        // Starts disabled; the text watchers enable it once name and CFU both have text.
        saveBtn.setEnabled(false);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nome = nomeLL.getMainEditText().getText().toString();
                // A decimal comma is turned into a dot, so 3,5 is stored as 3.5.
                String cfu = CFULL.getMainEditText().getText().toString().replace(",", ".");
                // The date field's text is converted back to the stored millisecond form. A null
                // result is saved as an empty date, which NextExamsFragment lists after the dated
                // exams.
                String date = UiUtils.mediumDateToMillis(dataLL.getMainEditText().getText().toString());
                String prof = profLL.getMainEditText().getText().toString();
                String note = noteLL.getMainEditText().getText().toString();
                if (date == null) date = "";
                if (prof == null) prof = "";
                if (note == null) note = "";
                if (examToEdit == null) {
                    // New exams are saved with isDone 0, the value NextExamsFragment filters on to
                    // list upcoming exams.
                    Exam ne = new Exam(nome, "", cfu, date, prof, note, 0);
                    ne.save();
                    AnalyticsTracker.getInstance().logEvent(NewNextExamActivity.this.getString(R.string.google_an_exams), NewNextExamActivity.this.getString(R.string.google_an_new_next_exam), null);
                    Log.d("SALVATO ESAME", ne.getLogDescription());
                } else {
                    examToEdit.setName(nome);
                    examToEdit.setCfu(cfu);
                    examToEdit.setDate(date);
                    examToEdit.setProfessor(prof);
                    examToEdit.setNote(note);
                    // Editing also resets isDone to 0, which keeps the exam in the upcoming list.
                    examToEdit.setIsDone(0);
                    examToEdit.save();
                    Log.d("MODIFICATO ESAME", examToEdit.getLogDescription());
                }
                // NextExamsFragment reloads its list only on RESULT_OK.
                NewNextExamActivity.this.setResult(Activity.RESULT_OK, NewNextExamActivity.this.getIntent());
                NewNextExamActivity.this.finish();
            }
        });
    }

    private void initTextFields() {
        nomeLL = (MyCustomEditText) findViewById(R.id.nomeLayout);
        CFULL = (MyCustomEditText) findViewById(R.id.cfuLayout);
        dataLL = (MyCustomEditText) findViewById(R.id.dataLayout);
        profLL = (MyCustomEditText) findViewById(R.id.professorLayout);
        noteLL = (MyCustomEditText) findViewById(R.id.noteLayout);
    }

    /**
     * Only name and CFU are required; date, professor and note may stay empty.
     */
    private void initTextWatchers() {
        final List<EditText> lista = new ArrayList<>();
        lista.add(nomeLL.getMainEditText());
        lista.add(CFULL.getMainEditText());

        TextWatcher tw = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                for (EditText et : lista) {
                    if (et.getText().length() == 0) {
                        saveBtn.setEnabled(false);
                        return;
                    }
                }
                saveBtn.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            }
        };
        for (EditText et : lista) {
            et.addTextChangedListener(tw);
        }
    }
}
