/*
 * Lets the user create weekly lesson slots for a course, or edit one stored lesson, and then save
 * them. Picking days in a multi-choice dialog adds one LessonView per day, each with start, end
 * and classroom fields. Those fields join the course field in watchersList, and one shared
 * TextWatcher re-runs checkSaveButton on every edit. On save, every row's times are checked before
 * any row is stored, and the activity then finishes with RESULT_OK. The course comes in through
 * setCourse, called directly or from onActivityResult with request code 1. The init calls in
 * onCreate must keep their order, because later ones use views and lists set up by earlier ones.
 */
package dorsabex.my.greco.com.mylibretto.main_views.calendario;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText;
import dorsabex.my.greco.com.mylibretto.ui_elements.LessonView;
import dorsabex.my.greco.com.mylibretto.ui_elements.NameInputDialogBuilder;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class NewLessonActivity extends NavigationActivity {
    /**
     * Intent extra key for the id of the lesson to edit, read as a long; a missing key reads as 0
     * from the Bundle.
     */
    public static final String ID_LESSON_TO_EDIT = "id_lesson_to_edit";

    //Views
    TextView aggiungiLezioniTV;

    /**
     * Course field; its inner EditText is always the first entry of watchersList and gets its text
     * from setCourse or from edit mode.
     */
    MyCustomEditText courseET;

    Button saveBtn;
    /**
     * Every EditText that must be non-empty before saving: the course field plus three per lesson
     * row (start, end, classroom).
     */
    List<EditText> watchersList;
    /**
     * One listener shared by every watched field; any text change re-evaluates the save button.
     */
    TextWatcher watcherListener;

    /**
     * lessonsLL is the section revealed once a course is known; lessonsMainLL holds the rows that
     * the save click walks through.
     */
    LinearLayout lessonsLL, lessonsMainLL;


    //Types
    Course selectedCourse;
    /**
     * Non-null only in edit mode, where save updates this record instead of creating new lessons.
     */
    Lesson lessonToEdit;

    //Show
    Boolean isEditing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_new_lesson);
        setToolbarWithTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.new_class));
        showBackArrow();

        // initUI comes first because the other init methods use the views it looks up, and
        // initTextWatchers must come before initLessonToEdit, which adds to watchersList and
        // attaches watcherListener.
        initUI();
        initSaveButton();
        initTextWatchers();
        initLessonToEdit();

    }

    private void initLessonToEdit(){
        // Any extras bundle at all switches to edit mode, whether or not it holds
        // ID_LESSON_TO_EDIT.
        if (getIntent().getExtras() != null ){
            isEditing = true;
            setUppercaseTitle(getString(R.string.edit_class));

            Long id = getIntent().getExtras().getLong(ID_LESSON_TO_EDIT);
            // The lines below dereference this result, so the id must match a stored lesson.
            lessonToEdit = Lesson.findById(Lesson.class, id);

            TextView descriptionTitleTV = (TextView) findViewById(R.id.descriptionTitleTV);
            descriptionTitleTV.setText(R.string.edit_class_message);

            courseET.getMainEditText().setText(lessonToEdit.getCourse().getName());
            // Set directly rather than through setCourse, so the lessons section is made visible
            // separately below.
            selectedCourse = lessonToEdit.getCourse();

            aggiungiLezioniTV.setVisibility(View.GONE);
            lessonsLL.setVisibility(View.VISIBLE);
            // At this point the course text set above has already fired the watcher with no rows
            // yet, so the button stays disabled until the row fields are filled.
            saveBtn.setEnabled(false);

            // Edit mode shows a single row built without a day, so its day label and dayString are
            // filled from the stored lesson below.
            LessonView lessonView = new LessonView(this);
            lessonsMainLL.addView(lessonView);

            EditText oraInizioTV = lessonView.getOraInizioLL().getMainEditText();
            EditText oraFineTV = lessonView.getOraFineLL().getMainEditText();

            EditText aulaTV = lessonView.getAulaLL().getMainEditText();

            watchersList.add(oraInizioTV);
            watchersList.add(oraFineTV);
            watchersList.add(aulaTV);

            for (EditText et : watchersList){
                et.addTextChangedListener(watcherListener);
            }

            //Init widgets
            lessonView.getDayTV().setText(lessonToEdit.getLocaleWeekday(this).toUpperCase());
            // dayString keeps the stored weekday value, separate from the localized upper-case
            // label shown to the user.
            lessonView.dayString = lessonToEdit.getWeekday();
            // The listener is already attached, so these setText calls run checkSaveButton; with
            // the course and all three fields filled, save becomes enabled.
            oraInizioTV.setText(lessonToEdit.getStartTime());
            oraFineTV.setText(lessonToEdit.getEndTime());
            aulaTV.setText(lessonToEdit.getClassroom());
        }

    }

    private void initSaveButton(){
        saveBtn = (Button) findViewById(R.id.saveButton);
        // Starts disabled; only checkSaveButton turns it on.
        saveBtn.setEnabled(false);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taken once, so every lesson created in this click points to the same course.
                Course thisCourse = selectedCourse;

                //Controllo se i vari orari sono prima dell'inizio della lezione e blocco tutto
                for (int i = 0; i < lessonsMainLL.getChildCount(); i++) {

                    // First pass only validates: a single row whose end is not after its start
                    // shows the error and stops the whole save. Children that are not LessonView
                    // are skipped.
                    View childView = lessonsMainLL.getChildAt(i);
                    if (childView instanceof LessonView) {
                        //Recupero dati
                        LessonView lessonView = (LessonView) childView;
                        String oraInizio = lessonView.getOraInizioLL().getMainEditText().getText().toString();
                        String oraFine = lessonView.getOraFineLL().getMainEditText().getText().toString();

                        if (!isEndTimeAfterStartTime(oraInizio, oraFine)) {

                            new NameInputDialogBuilder(NewLessonActivity.this)
                                    .title(getString(R.string.general_error))
                                    .content(getString(R.string.schedule_error))
                                    .positiveText(R.string.ok)
                                    .negativeText(null)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //Ignoro il callback
                                        }
                                    })
                                    .show();

                            // Leaving here, before the saving loop, means that no row is stored
                            // when any row fails.
                            return; //Non faccio il salvataggio se anche solo un errore
                        }
                    }
                }


                //Salvo
                for (int i = 0; i < lessonsMainLL.getChildCount(); i++){

                    View childView = lessonsMainLL.getChildAt(i);
                    if (childView instanceof LessonView){
                        //Recupero dati
                        LessonView lessonView = (LessonView) childView;

                        String oraInizio = lessonView.getOraInizioLL().getMainEditText().getText().toString();
                        String oraFine = lessonView.getOraFineLL().getMainEditText().getText().toString();
                        String aula = lessonView.getAulaLL().getMainEditText().getText().toString();
                        String day = lessonView.getDayString();

                        // With no lesson to edit, each row becomes a new Lesson; in edit mode the
                        // one row's values are copied onto lessonToEdit.
                        if (lessonToEdit ==  null){

                            //Salvo la lezione
                            Lesson lesson = new Lesson(thisCourse, oraInizio, oraFine, aula, day);
                            lesson.save();
                            // The analytics event is logged only for newly created lessons.
                            AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_class_schedule), getString(R.string.google_an_class_new_class), null);
                            //Log
                            String description = lesson.getLogDescription();
                            Log.d("SALVATA LEZIONE", description);

                        } else {


                            // Only the course, the two times and the classroom are copied onto the
                            // edited lesson.
                            lessonToEdit.setCourse(selectedCourse);
                            lessonToEdit.setStartTime(oraInizio);
                            lessonToEdit.setEndTime(oraFine);
                            lessonToEdit.setClassroom(aula);
                            lessonToEdit.save();

                            //Log
                            String description = lessonToEdit.getLogDescription();
                            Log.d("MODIFICATA LEZIONE", description);
                        }
                    }
                }

                //FINE
                setResult(RESULT_OK, getIntent());
                // The result carries the launching intent unchanged, so in edit mode the caller
                // gets its own extras back.
                finish();
            }
        });

    }

    private void initUI(){
        //Views
        courseET = (MyCustomEditText) findViewById(R.id.courseET);

        lessonsLL = (LinearLayout) findViewById(R.id.lessonsLL);
        lessonsMainLL = (LinearLayout) findViewById(R.id.lessonsMain);
        // Stays hidden until a course is chosen or edit mode reveals it.
        lessonsLL.setVisibility(View.GONE);

        aggiungiLezioniTV = (TextView) findViewById(R.id.aggiungiLezioniTV);
        // Each index selected in the weekday dialog adds one row through addLesson.
        aggiungiLezioniTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Creo dialog con lista di giorni della settimana
                new NameInputDialogBuilder(NewLessonActivity.this)
                        .title(getString(R.string.class_days))
                        .content(getString(R.string.class_days_message))
                        .items(R.array.giorni_settimana)
                        .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                                // Every confirmed round of the dialog appends rows, so choosing
                                // the same day in two rounds gives two rows for it.
                                for (int i=0; i<which.length; i++)
                                    addLesson(which[i]);


                                return true;
                            }
                        })
                        .positiveText(R.string.ok)
                        .show();
            }
        });


    }

    /**
     * The index is used directly as a position in CalendarFragment.Day.values(), so the
     * giorni_settimana array and the Day constants must be in the same order; picking the third
     * item builds a row for the third constant.
     */
    private void addLesson(int index){

        //Disattivo il pulsante fin quando non sono stati inseriti i valori
        saveBtn.setEnabled(false);

        //Creo oggetto
        LessonView lessonView = new LessonView(this, CalendarFragment.Day.values()[index]);
        lessonsMainLL.addView(lessonView);

        //Aggiungo listeners
        EditText oraInizioTV = lessonView.getOraInizioLL().getMainEditText();
        EditText oraFineTV = lessonView.getOraFineLL().getMainEditText();
        EditText aulaTV = lessonView.getAulaLL().getMainEditText();

        // With the course and two rows, watchersList holds seven fields.
        watchersList.add(oraInizioTV);
        watchersList.add(oraFineTV);
        watchersList.add(aulaTV);

        for (EditText et : watchersList){
            et.addTextChangedListener(watcherListener);
        }

    }

    /**
     * Drops one row's three fields from the watched set and re-checks the button; it removes no
     * view, so the child count seen by checkSaveButton is whatever the caller leaves.
     */
    public void deleteLesson(EditText oraInizioET, EditText oraFineET, EditText aulaET){

        watchersList.remove(oraInizioET);
        watchersList.remove(oraFineET);
        watchersList.remove(aulaET);

        checkSaveButton();

    }


    /**
     * Both strings are parsed as HH:mm and compared strictly: 09:00 to 11:00 gives true, 11:00 to
     * 11:00 gives false, and text that fails to parse gives false.
     */
    private boolean isEndTimeAfterStartTime(String oraInizio, String oraFine){

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        try {
            Date inizio = timeFormat.parse(oraInizio);
            Date fine = timeFormat.parse(oraFine);

            if (fine.after(inizio)){
                return true;
            }

        }catch(ParseException ex){
            //Orario non valido: trattato come non successivo
        }

        return false;
    }

    private void initTextWatchers(){

        //All'interno dell'oggetto registro i Watchers
        watchersList = new ArrayList<>();
        // Only the course field is watched at first; rows add their fields as they are created.
        watchersList.add(courseET.getMainEditText());

        //Listener
        watcherListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(@NonNull CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only this callback acts, once the new text is in place.
                checkSaveButton();
            }
        };

        //Aggiungo
        for (EditText et : watchersList){
            et.addTextChangedListener(watcherListener);
        }


    }

    /**
     * Enabled only with at least one row and no empty watched field; for example, a course and one
     * row whose classroom is empty keeps it disabled.
     */
    private void checkSaveButton(){

        //Controllo se visibile un layout con le lezioni
        if (lessonsMainLL.getChildCount() == 0){
            saveBtn.setEnabled(false);
            return;
        }

        //Controllo se i vari widgets sono tutti completi
        for (EditText et : watchersList){   //Importante che sia coerente con il numero di elementi da controllare sempre

            if (et.getText().length() == 0){
                saveBtn.setEnabled(false);
                return;
            }
        }

        //Non ci sono casi per cui non è abilitato
        saveBtn.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any failure is swallowed and the screen stays as it is. This covers a null intent and an
        // error inside setCourse; an id that matches no stored course (a missing extra reads as -1)
        // keeps the course chosen before.
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 1) {
                if (resultCode == RESULT_OK){
                    long newCourseID = intent.getLongExtra(NewCourseActivity.ID_NEW_COURSE,-1);
                    Course course = Course.findById(Course.class, newCourseID);
                    if (course != null) {
                        setCourse(course);
                    }
                }
            }
        }
        catch (Exception e){
        }
    }

    /**
     * Reveals the lessons section and writes the course name into the course field; that setText
     * fires the shared watcher, so the button is re-evaluated.
     */
    public void setCourse(Course course){
        lessonsLL.setVisibility(View.VISIBLE);
        selectedCourse = course;
        courseET.getMainEditText().setText(selectedCourse.getName());
    }

}
