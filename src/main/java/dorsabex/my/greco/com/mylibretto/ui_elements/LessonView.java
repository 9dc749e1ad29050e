package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.NewLessonActivity;

public class LessonView extends LinearLayout{

    Context context;

    MyCustomEditText startTimeEdit, endTimeEdit, classroomEdit;

    TextView dayText;

    // This day variable is used in the case that this class is instantiated during a lesson edit
    // process
    public String dayString;

    //This day variable is used in the form of enum
    CalendarFragment.Day day;

    //This day variable is used when this class is added for a fresh lesson
    String dayLabel;

    /**
     * Without a day, dayLabel stays null, so the view opens in edit mode with the delete icon
     * hidden.
     */
    public LessonView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LessonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The label is set before initViews() because initViews() reads dayLabel to decide whether the
     * delete icon is shown. The context is assigned first because setDay() reads it.
     */
    public LessonView(Context context, CalendarFragment.Day day){
        super(context);
        this.day = day;
        this.context = context;
        setDay(day);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.lezione_layout, this);
        startTimeEdit = (MyCustomEditText) findViewById(R.id.oraInizioLL);
        endTimeEdit = (MyCustomEditText) findViewById(R.id.oraFineLL);
        classroomEdit = (MyCustomEditText) findViewById(R.id.aulaLL);
        dayText = (TextView) findViewById(R.id.dayTV);
        ImageView binImage = (ImageView) findViewById(R.id.binIV);

        // If this class was instantiated for a new lesson, the view is set for such lesson
        if(dayLabel != null){
            dayText.setText(dayLabel);
        }else{
            // No day label means this class has been instantiated to edit a lesson,
            // so the delete option is hidden.
            binImage.setVisibility(GONE);
        }

        // Setting delete onClick
        binImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new NameInputDialogBuilder(context)
                        .title(getContext().getString(R.string.remove_class))
                        .content(getContext().getString(R.string.remove_class_message))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The view is detached before the lesson is dropped from the list.
                                // The text fields are still held, so their values can be read
                                // afterwards. The context must be a NewLessonActivity for the cast
                                // below, and the parent must be a ViewGroup.
                                setVisibility(GONE);
                                ((ViewGroup)getParent()).removeView(LessonView.this);
                                // Now, the lesson has to be removed from the list of lessons
                                // in NewLessonActivity through deleteLesson(..., ..., ...)
                                ((NewLessonActivity)context).deleteLesson(startTimeEdit.getMainEditText(), endTimeEdit.getMainEditText(),
                                                                            classroomEdit.getMainEditText());
                            }
                        })
                        .positiveText(R.string.ok)
                        .show();
            }
        });
    }

    // Used for adding a new lesson
    private void setDay(CalendarFragment.Day day){
        // The day name comes from the locale and is shown in upper case, used only as the header
        // of a new lesson.
        this.dayLabel = CalendarFragment.getLocaleFromEnum(day, context).toUpperCase();
    }

    public MyCustomEditText getAulaLL() {
        return classroomEdit;
    }

    // Returns this class day in string format
    // If this has been instantiated in edit mode --> dayString
    // If instantiaded for a new lesson --> day
    public String getDayString(){
        // The enum takes precedence over dayString. If neither was set, this returns null.
        if(day != null){
            return CalendarFragment.getDayFromEnum(this.day);
        }else{
            return dayString;
        }
    }

    public TextView getDayTV() {
        return dayText;
    }

    public MyCustomEditText getOraFineLL() {
        return endTimeEdit;
    }

    public MyCustomEditText getOraInizioLL() {
        return startTimeEdit;
    }
}
