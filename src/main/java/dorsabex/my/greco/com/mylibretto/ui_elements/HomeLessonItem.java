/*
 * Displays one lesson row: start and end times, course name, classroom and a line in the course's
 * color. setLesson copies each value from the Lesson and its Course into the bound views.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Lesson;

public class HomeLessonItem extends LinearLayout {

    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.lesson_name_tv)
    TextView lessonNameTv;
    @BindView(R.id.classroom_tv)
    TextView classroomTv;
    @BindView(R.id.color_line_iv)
    ImageView colorLineIv;

    public HomeLessonItem(Context context) {
        super(context);
        init(null, 0);
    }

    public HomeLessonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HomeLessonItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * attrs and defStyle go unused; binding follows inflation so the bound ids exist.
     */
    private void init(AttributeSet attrs, int defStyle) {


        View.inflate(getContext(), R.layout.home_lesson_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Expects a lesson with a course attached. getColorHex must return text that Color.parseColor
     * accepts, such as "#3F51B5", or the call throws IllegalArgumentException.
     */
    public void setLesson(final Lesson lesson) {
        startTimeTv.setText(lesson.getStartTime());
        endTimeTv.setText(lesson.getEndTime());
        lessonNameTv.setText(lesson.getCourse().getName());
        classroomTv.setText(lesson.getClassroom());
        colorLineIv.setBackgroundColor(Color.parseColor(lesson.getCourse().getColorHex()));
    }
}
