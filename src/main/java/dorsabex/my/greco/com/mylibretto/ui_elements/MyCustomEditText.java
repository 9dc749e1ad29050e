/*
 * A compound input field that replaces typing with dialogs: a tap on the inner EditText opens a
 * picker or text dialog chosen by the integer `type`, and the chosen value is written back as the
 * field's text. The two-argument constructor inflates the children, reads the `type` XML attribute
 * and passes it to setType. setType then asks three switches on the same `type` field for the
 * floating hint, the left icon and the click listener. Each listener reads the current text to
 * prefill its dialog and writes the result through the mainEditText field. Several paths cast the
 * view's Context to AppCompatActivity, so the view must sit inside such an activity.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.orm.SugarRecord;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.NewCourseActivity;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.NewLessonActivity;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeScale;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

/**
 * <p> Let the user pick the type of new MyCustomEditText instance setting a custom XML attribute.
 * Example usage:
 * <pre>
 *   {@code
 *      <dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText
 *          android:id="@+id/myCustomEditText"
 *          android:layout_width="match_parent"
 *          android:layout_height="wrap_content"
 *          xmlns:my="http://schemas.android.com/apk/res-auto"
 *          my:type="..." >
 *      </dorsabex.my.greco.com.mylibretto.ui_elements.MyCustomEditText>
 *   }
 * </pre>
 * The view is composed by different UI elements:
 * <ul>
 * <li> A big EditText showing a hint (e.g. "grade", "subject", "date", etc) depending on the View's type
 * <li> An icon on the leftmost side of the bigger EditText depending on the View's type (specified by
 * the `type` custom attribute)
 * <li> A dialog enabling the user to modify the content of the EditText according to its type (e.g.
 * add a date, insert a time, etc)
 * </ul>
 * The bigger EditText is not focusable: the user has to use the corresponding input dialog to change
 * its content.
 * */
public class MyCustomEditText extends LinearLayout {

    /**
     * Values accepted by the `type` XML attribute. Each constant is matched in getIconDrawable,
     * getTextHint and getListener, so a new type needs a case in all three. Any value outside
     * these cases gets the default branch of each switch: icon id -1, an empty hint and a null
     * listener.
     */
    public static final int
        TYPE_GRADE = 0,
        TYPE_CREDITS = 1,
        TYPE_EXAM = 2,
        TYPE_DATE = 3,
        TYPE_LESSON_PROFESSOR = 4,
        TYPE_NOTES = 5,
        TYPE_SUBJECT = 6,
        TYPE_TEACHER = 7,
        TYPE_COURSE_SUBJECT = 8,
        TYPE_START_TIME = 9,
        TYPE_END_TIME = 10,
        TYPE_CLASSROOM = 11,
        TYPE_FUTURE_DATE = 12,
        TYPE_TAX_ID = 13,
        TYPE_DEADLINE = 14,
        TYPE_AMOUNT = 15;

    /**
     * Current type, -1 until setType runs. The three lookup switches read this field instead of
     * taking a parameter, so it must be assigned before they are called.
     */
    int type = -1;
    /**
     * Left-side icon inflated from edit_text_with_icon; setType sets its image from
     * getIconDrawable.
     */
    ImageView iconView;
    /**
     * Inner field that shows the chosen value. Every dialog callback writes through this field at
     * the moment the callback fires, and several listeners read its text first to prefill their
     * dialog.
     */
    EditText mainEditText;
    /**
     * Kept for resource lookups and for the casts to AppCompatActivity and NewLessonActivity that
     * open fragments, pickers and activities.
     */
    Context context;

    /**
     * Programmatic constructor: builds the child views only. No attribute is read here, so `type`
     * stays -1, the hint is empty and no click listener is attached.
     */
    public MyCustomEditText(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Layout constructor. The children must be inflated before the attribute loop, because setType
     * writes into the TextInputLayout, the icon and the EditText that initViews finds.
     */
    public MyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.MyCustomEditText);
        // getIndexCount counts only the attributes actually present in the XML, so the loop below
        // visits each set attribute once and never visits unset ones.
        final int indexCount = attrArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int index = attrArray.getIndex(i);
            // Any other attribute is ignored.
            switch (index) {
                case R.styleable.MyCustomEditText_type:
                    // The value from `my:type` is stored and applied immediately. A value outside
                    // the TYPE_* cases falls through to the default branch of every lookup.
                    type = attrArray.getInt(index, -1);
                    setType(type);
                    break;
            }
        }
        // The TypedArray is returned to the system pool once the loop ends; it must not be read
        // after this call.
        attrArray.recycle();
    }

    /**
     * Styled constructor: like the single-argument one, it inflates the children but reads no
     * attributes. The view therefore keeps type -1, with no hint, icon or listener.
     */
    public MyCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the child layout and locks the inner EditText so its content changes only through
     * code, meaning the dialogs attached later by setType.
     */
    private void initViews() {

        // Passing `this` as the root attaches the inflated children directly to this LinearLayout,
        // which is what lets the findViewById calls below, and the one in setType, find them.
        inflate(getContext(), R.layout.edit_text_with_icon,this);
        iconView = (ImageView) findViewById(R.id.editTextIcon);
        mainEditText = (EditText) findViewById(R.id.mainET);
        // Without focus the soft keyboard never opens on tap, and the tap is delivered to the
        // click listener set in setType instead.
        mainEditText.setFocusable(false);

        /* Set a custom input type to choose what to show in the software keyboard */
        mainEditText.setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        /* The following code disables the native "copy - paste" dialog to appear when tapping for a while on an EditText  */
        View.OnLongClickListener disableLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks the long press as consumed, so the default long-press
                // handling, including the text-selection actions, never starts.
                return true;
            }
        };
        // Applied once at inflation, so it holds for every type and is not replaced by setType.
        mainEditText.setOnLongClickListener(disableLongClick);
    }

    /**
     * Fetches the correct drawable id according to the current view's `type` custom attribute.
     * @return the drawable id corresponding to the current custom view's type
     */
    private int getIconDrawable() {
        // Maps the type to an icon resource, and several types share one icon. For example
        // TYPE_SUBJECT, TYPE_EXAM, TYPE_TAX_ID and TYPE_COURSE_SUBJECT all get nome_icon, and the
        // three date types all get calendar_icon.
        switch (type) {
            case TYPE_GRADE:
                return R.drawable.voto_icon;
            case TYPE_CREDITS:
                return R.drawable.cfu_icon;
            case TYPE_SUBJECT:
            case TYPE_EXAM:
            case TYPE_TAX_ID:
            case TYPE_COURSE_SUBJECT:
                return R.drawable.nome_icon;
            case TYPE_LESSON_PROFESSOR:
            case TYPE_TEACHER:
                return R.drawable.professor_icon;
            case TYPE_DATE:
            case TYPE_FUTURE_DATE:
            case TYPE_DEADLINE:
                return R.drawable.calendar_icon;
            case TYPE_NOTES:
                return R.drawable.note_icon;
            case TYPE_START_TIME:
            case TYPE_END_TIME:
                return R.drawable.clock_icon;
            case TYPE_CLASSROOM:
                return R.drawable.map_pin;
            case TYPE_AMOUNT:
                return R.drawable.notes;
            default:
                // Returned for type -1 or any unlisted value, and passed unchanged to
                // setImageResource by setType.
                return -1;
        }
    }

    /**
     * Set an OnClickListener that opens the correct input dialog for the instance's type.
     *
     * @return View.OnClickListener
     */
    private View.OnClickListener getListener() {
        // Builds a fresh listener for the current type each time setType runs. The anonymous
        // classes reach mainEditText and context through the enclosing instance, so they read the
        // fields as they are when the tap or callback happens. Unknown types return null, which
        // leaves the EditText with no click action.
        switch (type) {

            //////////////////////////////////////////////////////////////
            /////////////        GRADE (TYPE_GRADE)     //////////////////
            /// A dialog to compile a grade in a wider range opens up  ///
            //////////////////////////////////////////////////////////////

            case TYPE_GRADE:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the grade system is not S_A_F, a number picker is shown
                        if (UniversityManager.getInstance().getGradeSystem() != GradeScale.S_A_F) {

                            // Numeric path used for every grade scale except S_A_F. The picker
                            // fragment is shown through the host activity's support
                            // FragmentManager, which requires the context to be an
                            // AppCompatActivity.
                            NumberPickerBuilder gradePickerDialog = new NumberPickerBuilder()
                                    .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                    .setStyleResId(R.style.MyCustomBetterPickerTheme);
                            // The picker's bounds come from the university's current grade scale.
                            // The same scale is queried again when a number is set, so the check
                            // below uses whatever scale is configured at that moment.
                            gradePickerDialog.setMinNumber(UniversityManager.getInstance().getGradeSystem().getMinGrade(context));
                            gradePickerDialog.setMaxNumber(UniversityManager.getInstance().getGradeSystem().getMaxGrade(context));
                            gradePickerDialog.setPlusMinusVisibility(View.GONE);
                            gradePickerDialog.setDecimalVisibility(View.VISIBLE);
                            // Only the description text differs between the thirty-point Italian
                            // setting and other scales; the bounds are set the same way in both
                            // branches.
                            if (UniversityManager.getInstance().isThirtyPointItaly()) {
                                gradePickerDialog.setDescriptionText(context.getString(R.string.italian_grade_hint));
                            } else {
                                gradePickerDialog.setDescriptionText(context.getString(R.string.grade_hint));
                            }
                            // Callback run when the user confirms a number. `number` is the
                            // integer part and `decimal` the fractional part entered in the
                            // picker.
                            gradePickerDialog.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                                @Override
                                public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                                    // If the inserted grade is valid for the current grade system
                                    if (number >= UniversityManager.getInstance().getGradeSystem().getMinGrade(getContext()) && number <= UniversityManager.getInstance().getGradeSystem().getMaxGrade(getContext())) {

                                        // On the thirty-point Italian setting the localized grade
                                        // string is passed through normalizeGrade before display;
                                        // other scales show the localized format as it is.
                                        if (UniversityManager.getInstance().isThirtyPointItaly())
                                            mainEditText.setText(UiUtils.normalizeGrade(UiUtils.formatGradeLocalized(number, decimal)));
                                        else
                                            mainEditText.setText(UiUtils.formatGradeLocalized(number, decimal));
                                    } else {
                                        // Out-of-range input leaves the field unchanged and only
                                        // shows an error dialog, so the user must tap the field
                                        // again to retry.
                                        new MaterialDialog.Builder(getContext())
                                                .title(R.string.general_error)
                                                .content(R.string.grade_boundary_error)
                                                .positiveText(R.string.ok)
                                                .positiveColor(getContext().getResources().getColor(R.color.color_accent_dark))
                                                .show();
                                    }
                                }
                            });
                            gradePickerDialog.show();
                            // If the S_A_F grade system is set
                        } else {
                            // An empty field passes null so the dialog starts without a
                            // preselection. A non-empty field passes its current text back so the
                            // same grade is preselected.
                            String preSelectedGrade;
                            if (mainEditText.getText().toString().length() > 0)
                                preSelectedGrade = mainEditText.getText().toString();
                            else
                                preSelectedGrade = null;
                            // Pass/fail style grades are chosen from a fixed list inside
                            // GradeDialog instead of a number picker.
                            final GradeDialog gradeDialog = new GradeDialog(context);
                            gradeDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Reads the picker's selected index into the dialog's values
                                    // array, so the stored text is always one of that array's
                                    // entries.
                                    mainEditText.setText(gradeDialog.values[gradeDialog.creditsPicker.getValue()]);
                                }
                            });
                            // The preselection is applied before show() so the dialog opens
                            // already on the current grade.
                            gradeDialog.selectValue(preSelectedGrade);
                            gradeDialog.show();
                        }
                    }
                };

            //////////////////////////////////////////////////////////////
            /////////////       CREDITS (TYPE_CREDITS)  //////////////////
            /////      A dialog to select CFUs quantity opens up    //////
            //////////////////////////////////////////////////////////////

            case TYPE_CREDITS:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Credits picker, shown through the same activity-FragmentManager path as
                        // the grade picker.
                        NumberPickerBuilder creditsPickerDialog = new NumberPickerBuilder()
                                .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                .setStyleResId(R.style.MyCustomBetterPickerTheme);
                        creditsPickerDialog.setMinNumber(0);
                        // The upper bound is the university's total credits, and the lower bound
                        // of 0 excludes negative values, which the hidden plus/minus key also
                        // prevents.
                        creditsPickerDialog.setMaxNumber(UniversityManager.getInstance().getTotalCredits());
                        creditsPickerDialog.setPlusMinusVisibility(View.GONE);
                        creditsPickerDialog.setDecimalVisibility(View.VISIBLE);
                        creditsPickerDialog.setDescriptionText(context.getString(R.string.credits_hint));
                        creditsPickerDialog.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                            @Override
                            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                                // Any integer part below 999 is accepted and formatted with the
                                // grade formatter. For example 6 and 0.0 are passed to
                                // formatGradeLocalized as they are. 999 or more shows the boundary
                                // error and leaves the text unchanged.
                                if (number < 999) {
                                    mainEditText.setText(UiUtils.formatGradeLocalized(number, decimal));
                                } else {
                                    new MaterialDialog.Builder(getContext())
                                            .title(R.string.general_error)
                                            .content(R.string.grade_boundary_error)
                                            .positiveText(R.string.ok)
                                            .positiveColor(getContext().getResources().getColor(R.color.color_accent_dark))
                                            .show();
                                }
                            }
                        });
                        creditsPickerDialog.show();
                    }
                };

            //////////////////////////////////////////////////////////////////
            /////////////        EXAM (TYPE_EXAM)       //////////////////////
            /////  A dialog to insert an exam name opens up                //////
            //////////////////////////////////////////////////////////////////

            case TYPE_EXAM:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same prefill rule as the other text dialogs: the current text, or null
                        // when the field is empty.
                        String prefillContent;
                        if (mainEditText.getText().toString().length() > 0)
                            prefillContent = mainEditText.getText().toString();
                        else
                            prefillContent = null;
                        // Text dialog for an exam name. inputRangeRes limits the input to 2 to 100
                        // characters and colours the counter with the given colour resource.
                        new NameInputDialogBuilder(context)
                                .title(context.getString(R.string.exam_name))
                                .inputRangeRes(2, 100, R.color.light_grey_text_color)
                                .content(context.getString(R.string.exam) + ":")
                                .input(context.getString(R.string.exam_hint), prefillContent, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String preFilledDialogText = input.toString();
                                        // The helper decides validity and reports problems itself;
                                        // the field is only overwritten when it returns true, so a
                                        // rejected entry keeps the previous text.
                                        if (UiUtils.validateNonEmptyWithDialog(preFilledDialogText, context)) {
                                            mainEditText.setText(preFilledDialogText);
                                        }
                                    }
                                }).show();
                    }
                };

            /////////////////////////////////////////////////////////////////////////////////////////////////////
            /////////////        DATE (TYPE_DATE, TYPE_FUTURE_DATE, TYPE_DEADLINE)       //////////////////////
            /////  A dialog that lets the user pick a date in a range depending on the type          //////
            /////////////////////////////////////////////////////////////////////////////////////////////////////

            case TYPE_DATE:
            case TYPE_FUTURE_DATE:
            case TYPE_DEADLINE:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Today's day, month and year feed both the bounds and the initial
                        // selection. MONTH follows Calendar's zero-based numbering, which the date
                        // picker's month arguments use as well.
                        Calendar now = Calendar.getInstance();
                        now.setTime(new Date());
                        int yearD = now.get(Calendar.YEAR);
                        int monthD = now.get(Calendar.MONTH);
                        int dayD = now.get(Calendar.DAY_OF_MONTH);
                        // Plain dates go from 2000 up to today, the others from today (or four years back
                        // for deadlines) up to four years ahead
                        int dayStart = dayD, monthStart = monthD, yearStart = yearD;
                        // Defaults used by TYPE_FUTURE_DATE: from today up to 31 December four
                        // years ahead (month 11 being December in zero-based numbering). With
                        // today as day d, month m of year Y, the range is d/m/Y to 31/11/Y+4.
                        int dayEnd = 31, monthEnd = 11, yearEnd = yearD + 4;
                        // TYPE_DATE overrides both ends: from 1 January 2000 (day 1, month 0) up
                        // to today, so future dates cannot be picked.
                        if (type == TYPE_DATE) {
                            dayStart = 1;
                            monthStart = 0;
                            yearStart = 2000;
                            dayEnd = dayD;
                            monthEnd = monthD;
                            yearEnd = yearD;
                        } else if (type == TYPE_DEADLINE) {
                            // TYPE_DEADLINE keeps the upper bound of year Y+4 and only moves the
                            // start back four years, to day d, month m of year Y-4.
                            yearStart = yearD - 4;
                        }
                        // Arguments are the start date, the end date and then the initially
                        // selected date, which is always today whatever the field already holds.
                        Dialog.Builder builder = new DatePickerDialog.Builder(R.style.MyDatePickerStyle, dayStart, monthStart, yearStart,
                                dayEnd, monthEnd, yearEnd, dayD, monthD, yearD) {
                            @Override
                            public void onPositiveActionClicked(DialogFragment fragment) {
                                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                                // The picked date is formatted by UiUtils.formatDate before being
                                // stored, so the field holds that formatted string rather than a
                                // raw Date.
                                mainEditText.setText(UiUtils.formatDate(dialog.getDate()));
                                super.onPositiveActionClicked(fragment);
                            }

                            @Override
                            public void onNegativeActionClicked(DialogFragment fragment) {
                                super.onNegativeActionClicked(fragment);
                            }
                        };
                        builder.positiveAction(context.getString(R.string.ok))
                                .negativeAction(context.getString(R.string.cancel));
                        // The rey material builder is wrapped in a DialogFragment and shown on the
                        // host activity's support FragmentManager with no tag.
                        DialogFragment fragment = DialogFragment.newInstance(builder);
                        fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
                    }
                };

            ///////////////////////////////////////////////////////////////////////////////////////////////////////
            /////////////        PROFESSOR  (TYPE_LESSON_PROFESSOR, TYPE_TEACHER)      //////////////////////
            /////  A dialog that lets the user insert a professor's or teacher's name           ////////////////////
            ///////////////////////////////////////////////////////////////////////////////////////////////////////

            case TYPE_LESSON_PROFESSOR:
            case TYPE_TEACHER:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String prefillContent;
                        if (mainEditText.getText().toString().length() > 0)
                            prefillContent = mainEditText.getText().toString();
                        else
                            prefillContent = null;
                        // Professor name dialog. Unlike the exam and notes dialogs it sets no
                        // input range, so only the non-empty validation below limits the entry.
                        new NameInputDialogBuilder(context)
                                .title(context.getString(R.string.professor_name))
                                .content(context.getString(R.string.professor) + ":")
                                .input(context.getString(R.string.professor_hint), prefillContent, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String preFilledDialogText = input.toString();
                                        if (UiUtils.validateNonEmptyWithDialog(preFilledDialogText, context)) {
                                            mainEditText.setText(preFilledDialogText);
                                        }
                                    }

                                }).show();
                    }
                };

            //////////////////////////////////////////////////////////////////
            /////////////        NOTES         (TYPE_NOTES)     //////////////////
            /////  A dialog to add some custom quick notes opens up      /////////
            //////////////////////////////////////////////////////////////////

            case TYPE_NOTES:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String prefillContent;
                        if (mainEditText.getText().toString().length() > 0)
                            prefillContent = mainEditText.getText().toString();
                        else
                            prefillContent = null;
                        // Notes dialog with the same 2 to 100 character limit as the exam name.
                        // Its input hint argument is an empty string.
                        new NameInputDialogBuilder(context)
                                .title(context.getString(R.string.add_notes))
                                .content(context.getString(R.string.notes) + ":")
                                .inputRangeRes(2, 100, R.color.light_grey_text_color)
                                .input("", prefillContent, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String preFilledDialogText = input.toString();
                                        if (UiUtils.validateNonEmptyWithDialog(preFilledDialogText, context)) {
                                            // Before the first accepted note the field stays in
                                            // its inflated line mode. After it, the field allows
                                            // up to three lines and wraps longer text.
                                            mainEditText.setMaxLines(3);
                                            mainEditText.setSingleLine(false);
                                            mainEditText.setText(preFilledDialogText);
                                        }
                                    }
                                }).show();

                    }
                };

            //////////////////////////////////////////////////////////////////
            /////////////        SUBJECT         (TYPE_SUBJECT)     //////////////////
            /////  A dialog to insert a subject opens up      /////////
            //////////////////////////////////////////////////////////////////

            case TYPE_SUBJECT:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String prefillContent;
                        if (mainEditText.getText().toString().length() > 0)
                            prefillContent = mainEditText.getText().toString();
                        else
                            prefillContent = null;

                        // Free-text subject entry. It reuses the exam hint string, while the title
                        // and label use the subject strings.
                        new NameInputDialogBuilder(context)
                                .title(context.getString(R.string.new_subject_name))
                                .content(context.getString(R.string.subject) + ":")
                                .input(context.getString(R.string.exam_hint), prefillContent, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String preFilledDialogText = input.toString();
                                        if (UiUtils.validateNonEmptyWithDialog(preFilledDialogText, context)) {
                                            mainEditText.setText(preFilledDialogText);
                                        }
                                    }

                                }).show();
                    }
                };

            //////////////////////////////////////////////////////////////////
            /////////////   COURSE SUBJECT  (TYPE_COURSE_SUBJECT)     //////////////////
            /////  A dialog to pick a subject opens up                  /////////
            //////////////////////////////////////////////////////////////////

            case TYPE_COURSE_SUBJECT:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Loads Course records through Sugar ORM on each tap, so courses added
                        // since the last tap appear in the list.
                        final List<Course> courses = SugarRecord.find(Course.class, "");

                        // With at least one course the user picks from a list. With none, only the
                        // add-subject action is offered in the branch below.
                        if (courses.size() > 0) {
                            List<CharSequence> coursesListCharSequence = new ArrayList<>();
                            for (Course c : courses)
                                coursesListCharSequence.add(c.getName());

                            // Names are added in the order of `courses`, so the list position
                            // `which` in the callback indexes the same Course in that list.
                            CharSequence coursesArray[] = coursesListCharSequence.toArray(new CharSequence[coursesListCharSequence.size()]);
                            new NameInputDialogBuilder(context)
                                    .title(context.getString(R.string.subject))
                                    .content(context.getString(R.string.pick_or_add_subject))
                                    .items(coursesArray)
                                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View v,
                                                                   int which, CharSequence text) {
                                            dialog.dismiss();
                                            ((NewLessonActivity) context).setCourse(courses.get(which));
                                            // Returning true lets the selection stand; the dialog
                                            // has already been dismissed on the line above.
                                            return true;
                                        }
                                    })
                                    .alwaysCallSingleChoiceCallback()
                                    .neutralText(context.getString(R.string.add_subject))
                                    .buttonsGravity(GravityEnum.END)
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            // Opens the course creation screen with request code
                                            // 1. The new course reaches this view only through the
                                            // host activity's result handling or through the next
                                            // tap, which reloads the list.
                                            Intent intent = new Intent(context, NewCourseActivity.class);
                                            ((AppCompatActivity) context).startActivityForResult(intent, 1);
                                        }
                                    })
                                    .show();
                        } else {
                            // The no-courses branch has no list, only the message and the same
                            // neutral add-subject action as the list branch.
                            new NameInputDialogBuilder(context)
                                    .title(context.getString(R.string.subject))
                                    .content(context.getString(R.string.no_subjects_message))
                                    .neutralText(context.getString(R.string.add_subject))
                                    .buttonsGravity(GravityEnum.END)
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(context, NewCourseActivity.class);
                                            ((AppCompatActivity) context).startActivityForResult(intent, 1);
                                        }
                                    })
                                    .show();
                        }
                    }
                };

            ////////////////////////////////////////////////////////////////////////////////////
            //////////////  START TIME   (TYPE_START_TIME)   ////////////////////////////////
            /////  A dialog that lets the user pick a start time of a lecture     //////////
            ///////////////////////////////////////////////////////////////////////////////////

            case TYPE_START_TIME:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Defaults when the field is empty are 9:00 for a start time; otherwise
                        // the stored time is parsed back.
                        int hour = 9, minute = 0;
                        if (mainEditText.getText().toString().length() > 0) {
                            // Parsing expects the HH:mm text written by the positive action below.
                            // For example "14:30" splits into "14" and "30", giving hour 14 and
                            // minute 30. Text without a colon or with non-digits would throw here.
                            String[] temp = mainEditText.getText().toString().split("\\:");
                            hour = Integer.parseInt(temp[0]);
                            minute = Integer.parseInt(temp[1]);
                        }
                        Dialog.Builder builder = new TimePickerDialog.Builder(R.style.MyTimePickerStyle, hour, minute) {
                            @Override
                            public void onPositiveActionClicked(DialogFragment fragment) {
                                TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                                // Formats with a 24-hour HH:mm pattern, so the value round-trips
                                // through the parser above on the next tap. For example 9:05 is
                                // stored as "09:05" and parsed back as 9 and 5.
                                String formattedTime = dialog.getFormattedTime(new SimpleDateFormat("HH:mm"));
                                mainEditText.setText(formattedTime);
                                super.onPositiveActionClicked(fragment);
                            }

                            @Override
                            public void onNegativeActionClicked(DialogFragment fragment) {
                                super.onNegativeActionClicked(fragment);
                            }
                        };
                        builder.positiveAction(context.getString(R.string.ok))
                                .negativeAction(context.getString(R.string.cancel));
                        // Shown through the same DialogFragment and activity-FragmentManager path
                        // as the date picker.
                        DialogFragment fragment = DialogFragment.newInstance(builder);
                        fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
                    }
                };

            ////////////////////////////////////////////////////////////////////////////////////
            ////////////   END TIME     (TYPE_END_TIME)   /////////////////////////////////
            /////  A dialog that lets the user pick an ending time of a lecture   //////////
            ///////////////////////////////////////////////////////////////////////////////////

            case TYPE_END_TIME:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same parse and format cycle as the start time, but an empty field opens
                        // at 11:00.
                        int hour = 11, minute = 0;
                        if (mainEditText.getText().toString().length() > 0) {
                            String[] temp = mainEditText.getText().toString().split("\\:");
                            hour = Integer.parseInt(temp[0]);
                            minute = Integer.parseInt(temp[1]);
                        }
                        Dialog.Builder builder = new TimePickerDialog.Builder(R.style.MyTimePickerStyle, hour, minute) {
                            @Override
                            public void onPositiveActionClicked(DialogFragment fragment) {
                                TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                                // Stored in the same HH:mm form as the start time, so both fields
                                // share one text format.
                                String formattedTime = dialog.getFormattedTime(new SimpleDateFormat("HH:mm"));
                                mainEditText.setText(formattedTime);
                                super.onPositiveActionClicked(fragment);
                            }

                            @Override
                            public void onNegativeActionClicked(DialogFragment fragment) {
                                super.onNegativeActionClicked(fragment);
                            }
                        };
                        builder.positiveAction(context.getString(R.string.ok))
                                .negativeAction(context.getString(R.string.cancel));
                        DialogFragment fragment = DialogFragment.newInstance(builder);
                        fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
                    }
                };

            ///////////////////////////////////////////////////////////////////////////////////////////////
            //////////////  CLASSROOM   (TYPE_CLASSROOM)  ///////////////////////////////////////
            /////  A dialog that lets the user pick the classroom where the lecture takes place //////
            //////////////////////////////////////////////////////////////////////////////////////////////

            case TYPE_CLASSROOM:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String prefillContent;
                        if (mainEditText.getText().toString().length() > 0)
                            prefillContent = mainEditText.getText().toString();
                        else
                            prefillContent = null;

                        // Classroom name dialog: free text, with no input range set, accepted only
                        // when the validation helper returns true.
                        new NameInputDialogBuilder(context)
                                .title(context.getString(R.string.add_classroom))
                                .content(context.getString(R.string.classroom) + ":")
                                .input(context.getString(R.string.classroom_hint), prefillContent, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String preFilledDialogText = input.toString();
                                        if (UiUtils.validateNonEmptyWithDialog(preFilledDialogText, context)) {
                                            mainEditText.setText(preFilledDialogText);
                                        }
                                    }
                                }).show();
                    }
                };

            ///////////////////////////////////////////////////////////////////////////////////////////
            //////////  TAX ID   (TYPE_TAX_ID)    ///////////////////////////////////////////////
            /// A dialog that lets the user compile the tax identifier                      //////
            ////////////////////////////////////////////////////////////////////////////////////////////

            case TYPE_TAX_ID:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String prefillContent;
                        if (mainEditText.getText().toString().length() > 0)
                            prefillContent = mainEditText.getText().toString();
                        else
                            prefillContent = null;

                        // Tax identifier dialog. The text is checked only for non-emptiness here;
                        // no format or length rule is applied.
                        new NameInputDialogBuilder(context)
                                .title(context.getString(R.string.tax_identifier))
                                .content(context.getString(R.string.tax) + ":")
                                .input(context.getString(R.string.tax_identifier_hint), prefillContent, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        String preFilledDialogText = input.toString();
                                        if (UiUtils.validateNonEmptyWithDialog(preFilledDialogText, context)) {
                                            mainEditText.setText(preFilledDialogText);
                                        }
                                    }
                                }).show();
                    }
                };

            /////////////////////////////////////////////////////////////////////////////////
            ///////////// AMOUNT    (TYPE_AMOUNT)               /////////////////////////
            /////  A dialog to insert an amount opens up          //////
            /////////////////////////////////////////////////////////////////////////////////

            case TYPE_AMOUNT:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Amount picker. No minimum or maximum is set, the sign key is hidden and
                        // decimals are allowed.
                        NumberPickerBuilder amountPickerDialog = new NumberPickerBuilder()
                                .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                .setStyleResId(R.style.MyCustomBetterPickerTheme);
                        amountPickerDialog.setPlusMinusVisibility(View.GONE);
                        amountPickerDialog.setDecimalVisibility(View.VISIBLE);
                        // The description joins the insert-amount message, a space and the amount
                        // format string filled with the university's currency symbol through
                        // String.format.
                        amountPickerDialog.setDescriptionText(context.getString(R.string.insert_amount_message)
                                + " " + String.format(context.getString(R.string.amount_expressed_format),
                                UniversityManager.getInstance().getCurrencySymbol()));
                        // The picker is shown with no NumberPickerDialogHandler registered.
                        amountPickerDialog.show();
                    }
                };

            default:
                // Reached for type -1 and for unlisted values. setType passes the null to
                // setOnClickListener, so taps do nothing.
                return null;
        }
    }

    /**
     * Fetches the correct text hint String according to the current view's `type` custom attribute.
     *
     * @return the hint string corresponding to the view's type
     */
    private String getTextHint() {
        // Hint text for the TextInputLayout. Optional fields (TYPE_FUTURE_DATE,
        // TYPE_LESSON_PROFESSOR, TYPE_NOTES) add the lowercased `optional` string in parentheses
        // after the base label, giving text of the form "Label (optional)".
        switch (type) {
            case TYPE_GRADE:
                return context.getString(R.string.grade);
            case TYPE_CREDITS:
                return context.getString(R.string.credits);
            case TYPE_EXAM:
                return context.getString(R.string.exam);
            case TYPE_DATE:
                return context.getString(R.string.date);
            case TYPE_FUTURE_DATE:
                return context.getString(R.string.date) + " (" + context.getString(R.string.optional).toLowerCase() + ")";
            case TYPE_SUBJECT:
            case TYPE_COURSE_SUBJECT:
                return context.getString(R.string.subject);
            case TYPE_LESSON_PROFESSOR:
                // TYPE_LESSON_PROFESSOR and TYPE_TEACHER share the professor label and differ only
                // in this optional suffix.
                return context.getString(R.string.professor) + " (" + context.getString(R.string.optional).toLowerCase() + ")";
            case TYPE_TEACHER:
                return context.getString(R.string.professor);
            case TYPE_NOTES:
                return context.getString(R.string.notes) + " (" + context.getString(R.string.optional).toLowerCase() + ")";
            case TYPE_START_TIME:
                return context.getString(R.string.start_time);
            case TYPE_END_TIME:
                return context.getString(R.string.end_time);
            case TYPE_CLASSROOM:
                return context.getString(R.string.classroom);
            case TYPE_TAX_ID:
                return context.getString(R.string.tax_identifier);
            case TYPE_DEADLINE:
                return context.getString(R.string.deadline);
            case TYPE_AMOUNT:
                return context.getString(R.string.amount);
            default:
                // An empty hint is what the view shows when no type has been applied.
                return "";
        }
    }

    /**
     * Sets the type of the current MyCustomEditText, which specifies UI features like drawable icon,
     * the listener for the onClick() event and the hint for the mainEditText.
     *
     * @param type one of the TYPE_* constants
     */
    private void setType(int type) {
        // The field is assigned first because the three lookups that follow read `type` from the
        // instance, not from this parameter.
        this.type = type;

        ((TextInputLayout) findViewById(R.id.textInputlayout)).setHint(getTextHint());
        // The hint is applied to the TextInputLayout from the inflated layout, not to the EditText
        // itself. The icon call receives -1 when the type is unknown.
        iconView.setImageResource(getIconDrawable());
        // Replaces any earlier listener with the one built for this type, or clears it when
        // getListener returns null.
        mainEditText.setOnClickListener(getListener());
    }

    /**
     * Gives callers the inner field, for example to read the chosen value or to set text directly
     * without a dialog.
     */
    public EditText getMainEditText() {
        return mainEditText;
    }

    /**
     * Replaces only the reference. The click listener, focus and long-press settings stay on the
     * originally inflated EditText, while later dialog callbacks write into whichever EditText
     * this field holds when they fire.
     */
    public void setMainEditText(EditText mainEditText) {
        this.mainEditText = mainEditText;
    }
}
