/*
 * Shows a full-screen dialog that slides up a sheet with edit and remove options for one exam,
 * course or lesson. A caller picks the item with one of the three setters, which store the item,
 * its owner screen and itemType; the last setter called wins. onCreate runs on show and builds the
 * title and the option handlers from that state, so the setter must come first. Edit calls the
 * owner's edit action and then animates the sheet away. Remove hands the owner the sheet itself
 * and does not close it here.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CoursesActivity;
import dorsabex.my.greco.com.mylibretto.main_views.dorsabex.DorsabexFragment;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Lesson;

public class EditDeleteBottomSheet extends Dialog{

    /**
     * Values stored in itemType; each one selects which item field and owner field the title and
     * both buttons read.
     */
    public static final int EXAM_TYPE = 0;
    public static final int COURSE_TYPE = 1;
    public static final int LESSON_TYPE = 2;

    DorsabexFragment dorsabexFragment;
    CoursesActivity coursesActivity;

    CalendarFragment calendarFragment;

    Exam exam;
    Course course;
    Lesson lesson;

    /**
     * -1 matches no case, so until a setter runs the title is empty, edit only closes the sheet
     * and remove does nothing.
     */
    int itemType = -1;

    Context context;

    TextView titleView;
    RelativeLayout backdropView;
    LinearLayout sheetView;

    public EditDeleteBottomSheet(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * setupOptions() reads the context field, which every constructor assigns.
     */
    public EditDeleteBottomSheet(Context context, int themeResId){
        super(context, themeResId);
        this.context = context;
    }

    protected EditDeleteBottomSheet(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Example: a lesson whose course is named Physics and whose start time is 10:00 gives "Physics
     * - 10:00"; an unset type gives an empty string.
     */
    private String buildTitle(){
        switch(itemType){
            case EXAM_TYPE:
                return exam.getName();
            case COURSE_TYPE:
                return course.getName();
            case LESSON_TYPE:
                return lesson.getCourse().getName() + " - " + lesson.getStartTime();
        }

        return "";
    }

    private void setupOptions(){
        // Both options reuse one row layout, so each row's title and icon are found inside that
        // row by the same child ids and filled here.
        LinearLayout editButton = (LinearLayout)findViewById(R.id.editLL);
        TextView titleEditView = (TextView) editButton.findViewById(R.id.bs_list_title);
        ImageView imageEditView = (ImageView) editButton.findViewById(R.id.bs_list_image);
        titleEditView.setText(context.getString(R.string.edit));
        imageEditView.setImageResource(R.drawable.edit_button_icon);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(itemType){
                    case EXAM_TYPE:
                        dorsabexFragment.editExamAction(exam);
                        break;

                    case COURSE_TYPE:
                        coursesActivity.editCourseAction(course);
                        break;

                    case LESSON_TYPE:
                        calendarFragment.editLessonAction(lesson);
                        break;
                }

                // Runs after every edit dispatch, so the sheet closes with its exit animation
                // whichever type was handled.
                dismissSheet();
            }
        });

        LinearLayout removeButton = (LinearLayout)findViewById(R.id.deleteLL);
        TextView titleRemoveView = (TextView) removeButton.findViewById(R.id.bs_list_title);
        ImageView imageRemoveView = (ImageView) removeButton.findViewById(R.id.bs_list_image);
        titleRemoveView.setText(context.getString(R.string.remove));
        imageRemoveView.setImageResource(R.drawable.bin);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (itemType){
                    case EXAM_TYPE:
                        // The sheet stays open here; the owner receives it together with the item.
                        dorsabexFragment.deleteExamAction(exam, EditDeleteBottomSheet.this);
                        break;

                    case COURSE_TYPE:
                        coursesActivity.deleteCourseAction(course, EditDeleteBottomSheet.this);
                        break;

                    case LESSON_TYPE:
                        calendarFragment.deleteLessonAction(lesson, EditDeleteBottomSheet.this);
                        break;
                }
            }
        });
    }

    /**
     * The backdrop fades over 300 ms while the sheet slides down. dismiss() waits for the slide to
     * end so the exit is seen, and the sheet is set GONE first so it does not snap back to rest.
     * Needs onCreate to have run, since both views are assigned there.
     */
    public void dismissSheet(){
        YoYo.with(Techniques.FadeOut).duration(300).playOn(backdropView);
        Animation bottomDown = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);
        bottomDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sheetView.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        sheetView.startAnimation(bottomDown);
    }

    public void setCourse(Course course, CoursesActivity activity){
        this.coursesActivity = activity;
        itemType = COURSE_TYPE;
        this.course = course;
    }

    public void setExam(Exam exam, DorsabexFragment fragment){
        itemType = EXAM_TYPE;
        dorsabexFragment = fragment;
        this.exam = exam;
    }

    public void setLesson(Lesson lesson, CalendarFragment fragment){
        calendarFragment = fragment;
        itemType = LESSON_TYPE;
        this.lesson = lesson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_edit_delete_main);
        // A full-size transparent window lets the layout's own backdrop view cover the screen and
        // take the outside taps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        sheetView = (LinearLayout) findViewById(R.id.deleteColl);
        // Kept invisible until the slide-up starts, so the sheet is not drawn at its resting place
        // before it animates in.
        sheetView.setVisibility(View.INVISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                sheetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sheetView.startAnimation(bottomUp);

        backdropView = (RelativeLayout) findViewById(R.id.blackView);
        // Tapping the backdrop closes through the same animated path as the edit option.
        backdropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });

        titleView = (TextView) findViewById(R.id.bottom_sheet_title);
        titleView.setText(buildTitle());

        // Must follow setContentView, because setupOptions finds its rows in the content view.
        setupOptions();
    }
}
