/*
 * Persisted weekly lesson slot linking a Course to start and end times, a classroom and a weekday
 * name. For backup, the course is reduced to its id under `KEY_COURSE_ID`. Rebuilding from a map
 * therefore needs the caller to resolve that id to a Course and pass it in separately. The weekday
 * is stored as an Italian day name and turned into a localized string resource only for display.
 */
package dorsabex.my.greco.com.mylibretto.models;

import android.content.Context;

import com.orm.SugarRecord;

import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.R;

public class Lesson extends SugarRecord {

    private static final String KEY_CLASSROOM = "classroom";
    /**
     * Public so other code can read the course id out of a lesson map.
     */
    public static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_END_TIME = "end_time";
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_WEEKDAY = "weekday";
    String classroom;
    String endTime;
    Course course;
    String startTime;
    String weekday;

    public Lesson() {}

    public Lesson(Course course, String startTime, String endTime, String classroom, String weekday) {
        this.course = course;
        this.startTime = startTime;
        this.endTime = endTime;
        this.classroom = classroom;
        this.weekday = weekday;
    }

    /**
     * The map carries only a course id, so the Course is supplied by the caller rather than read
     * from `data`.
     */
    public Lesson(Map<String, Object> data, Course course) {
        this.classroom = (String) data.get(KEY_CLASSROOM);
        this.endTime = (String) data.get(KEY_END_TIME);
        this.course = course;
        this.startTime = (String) data.get(KEY_START_TIME);
        this.weekday = (String) data.get(KEY_WEEKDAY);
    }

    public String getClassroom() {
        return classroom;
    }

    public Course getCourse() {
        return course;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Compares the lowercased weekday with the Italian names for Monday to Saturday. Any other
     * value, including a Sunday name or another language, returns an empty string. A null weekday
     * throws NullPointerException. Lowercasing uses the default locale.
     */
    public String getLocaleWeekday(Context context ) {
        if (weekday.toLowerCase().equals("lunedì"))
            return context.getString(R.string.monday);
        else
        if (weekday.toLowerCase().equals("martedì"))
            return context.getString(R.string.tuesday);
        else
        if (weekday.toLowerCase().equals("mercoledì"))
            return context.getString(R.string.wednesday);
        else
        if (weekday.toLowerCase().equals("giovedì"))
            return context.getString(R.string.thursday);
        else
        if (weekday.toLowerCase().equals("venerdì"))
            return context.getString(R.string.friday);
        else
        if (weekday.toLowerCase().equals("sabato"))
            return context.getString(R.string.saturday);

        return "";
    }

    /**
     * Throws NullPointerException when no course is set.
     */
    public String getLogDescription() {
        return String.format("%s - %s - %s - %s - %s ", course.getName(), startTime, endTime, classroom, weekday);
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    /**
     * Only the course's id is stored, not the course itself. A null course throws
     * NullPointerException, and an unsaved course puts a null id.
     */
    public Map<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put(KEY_CLASSROOM, this.classroom);
        map.put(KEY_COURSE_ID, this.course.getId());
        map.put(KEY_END_TIME, this.endTime);
        map.put(KEY_START_TIME, this.startTime);
        map.put(KEY_WEEKDAY, this.weekday);

        return map;
    }

}
