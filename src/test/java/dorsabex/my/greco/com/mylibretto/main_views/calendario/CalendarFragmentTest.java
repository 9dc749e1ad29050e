/*
 * Robolectric tests of the weekly timetable. Lessons are created through NewLessonActivity (with a
 * course picked or made on the spot), shown per day tab in start-time order, edited from a
 * long-press menu, and removed along with their course. openTimetable must run first in every
 * test, since it sets the calendar and main fields that every other instance helper uses. Static
 * helpers drive the lesson form: days picked in a dialog, times set through TimePickerDialog, a
 * classroom typed in.
 */
package dorsabex.my.greco.com.mylibretto.main_views.calendario;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.app.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.ui_elements.LessonView;

import static dorsabex.my.greco.com.mylibretto.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * Day tab indices, also used as indices in the day choice dialog of addDays.
     */
    private static final int MONDAY = 0, WEDNESDAY = 2;

    /**
     * Set only by openTimetable; helpers read it to reach the fab, the tabs and the pager.
     */
    private CalendarFragment calendar;
    private Activity main;

    @Test
    public void lessonsSavedForACourseShowUnderTheirDaysInTimeOrder() {
        openTimetable();
        NewLessonActivity screen = newLessonScreen();
        // No course exists yet, so the picker's neutral button is the way to the new course
        // screen.
        screen.courseET.getMainEditText().performClick();
        idle(0);
        latestDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        NewCourseActivity courseScreen = startNext(screen, NewCourseActivity.class);
        typeInto(courseScreen.nomeLL.getMainEditText(), "Analisi");
        typeInto(courseScreen.profLL.getMainEditText(), "Rossi");
        courseScreen.saveBtn.performClick();
        // Hands the new course back to the lesson screen, which fills in its course field.
        returnResult(screen, courseScreen);
        // Two days give two lesson rows: row 0 for Monday and row 1 for Wednesday.
        addDays(screen, MONDAY, WEDNESDAY);
        fill(screen, 0, 11, 0, 13, 0, "A1");
        fill(screen, 1, 9, 0, 10, 0, "B2");
        save(screen);

        screen = newLessonScreen();
        pickFirstCourse(screen);
        addDays(screen, MONDAY);
        fill(screen, 0, 8, 30, 10, 30, "C3");
        save(screen);

        assertEquals(3, Lesson.count(Lesson.class));
        // The C3 lesson was saved last but is listed first because 08:30 comes before 11:00; each
        // entry reads start, end, course, teacher, classroom.
        assertEquals(Arrays.asList("08:30 | 10:30 | Analisi | Rossi | C3", "11:00 | 13:00 | Analisi | Rossi | A1"),
                lessonsOn(MONDAY));
        assertEquals(Collections.singletonList("09:00 | 10:00 | Analisi | Rossi | B2"), lessonsOn(WEDNESDAY));
        assertEquals(Collections.emptyList(), lessonsOn(1));
    }

    @Test
    public void anEndTimeNotAfterTheStartIsRefused() {
        new Course("Analisi", "Rossi", "#F44336").save();
        openTimetable();
        NewLessonActivity screen = newLessonScreen();
        pickFirstCourse(screen);
        addDays(screen, MONDAY);

        // An end of 9:00 before a 10:00 start is refused with the schedule error.
        fill(screen, 0, 10, 0, 9, 0, "A1");
        screen.saveBtn.performClick();
        idle(0);
        assertEquals(screen.getString(R.string.schedule_error), latestDialog().getContentView().getText().toString());
        latestDialog().dismiss();
        // An equal end and start is refused too; the null classroom keeps the A1 already typed.
        fill(screen, 0, 10, 0, 10, 0, null);
        screen.saveBtn.performClick();
        idle(0);
        assertEquals(screen.getString(R.string.schedule_error), latestDialog().getContentView().getText().toString());

        // The screen stays open and nothing is saved.
        assertFalse(screen.isFinishing());
        assertEquals(0, Lesson.count(Lesson.class));
    }

    @Test
    public void editingMovesALessonAndDeletingItsCourseEmptiesItsDays() {
        Course course = new Course("Analisi", "Rossi", "#F44336");
        course.save();
        new Lesson(course, "09:00", "11:00", "A1", "LUNEDÌ").save();
        new Lesson(course, "11:00", "13:00", "A2", "LUNEDÌ").save();
        new Lesson(course, "09:00", "10:00", "B2", "MERCOLEDÌ").save();
        openTimetable();

        // Opening the Monday tab first creates its page, so the adapter has a fragment to return.
        lessonsOn(MONDAY);
        DayCalendarFragment monday = ((TabsPagerAdapter) calendar.pager.getAdapter()).getFragment(MONDAY);
        // Child 1 is the 11:00 A2 lesson, since rows follow start time.
        monday.mRecyclerView.getChildAt(1).performLongClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.editLL).performClick();
        idle(1000);
        NewLessonActivity screen = startNext(main, NewLessonActivity.class);
        // Moved to 07:30, the lesson now lists first on Monday.
        fill(screen, 0, 7, 30, 8, 30, null);
        save(screen);
        assertEquals(Arrays.asList("07:30 | 08:30 | Analisi | Rossi | A2", "09:00 | 11:00 | Analisi | Rossi | A1"),
                lessonsOn(MONDAY));

        Shadows.shadowOf(main).clickMenuItem(R.id.courses);
        CoursesActivity courses = startNext(main, CoursesActivity.class);
        // The course has 3 lessons over two days; deleting it must remove all of them.
        courses.mRecyclerView.getChildAt(0).performLongClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteLL).performClick();
        idle(0);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle(1000);
        assertEquals(0, Lesson.count(Lesson.class));
        assertEquals(Collections.emptyList(), lessonsOn(MONDAY));
        assertEquals(Collections.emptyList(), lessonsOn(WEDNESDAY));
    }

    private void openTimetable() {
        calendar = (CalendarFragment) tapDrawerItem(openMain(), R.id.orario);
        main = calendar.getActivity();
    }

    private static void pickFirstCourse(NewLessonActivity screen) {
        screen.courseET.getMainEditText().performClick();
        idle(100);
        // Picks the first entry of the course list dialog.
        latestDialog().getRecyclerView().getChildAt(0).performClick();
        idle(0);
    }

    private NewLessonActivity newLessonScreen() {
        // The calendar's floating button starts NewLessonActivity, which startNext then builds.
        calendar.mainView.findViewById(R.id.fab).performClick();
        return startNext(main, NewLessonActivity.class);
    }

    /**
     * Integer varargs give the Integer array that setSelectedIndices takes; indices are days in
     * list order.
     */
    private static void addDays(NewLessonActivity screen, Integer... days) {
        screen.aggiungiLezioniTV.performClick();
        idle(0);
        MaterialDialog dialog = latestDialog();
        dialog.setSelectedIndices(days);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
    }

    private static void fill(NewLessonActivity screen, int row, int startHour, int startMinute, int endHour,
                             int endMinute, String classroom) {
        // One LessonView per chosen day, in the order the days were chosen.
        LessonView lesson = (LessonView) screen.lessonsMainLL.getChildAt(row);
        pickTime(screen, lesson.getOraInizioLL().getMainEditText(), startHour, startMinute);
        pickTime(screen, lesson.getOraFineLL().getMainEditText(), endHour, endMinute);
        // Null leaves the classroom field with whatever it holds.
        if (classroom != null) {
            typeInto(lesson.getAulaLL().getMainEditText(), classroom);
        }
    }

    private static void pickTime(NewLessonActivity screen, EditText field, int hour, int minute) {
        TimePickerDialog picker = openPicker(screen, field, TimePickerDialog.class);
        picker.hour(hour).minute(minute);
        confirm(picker);
    }

    private void save(NewLessonActivity screen) {
        // Asserting the button is enabled turns a disabled save into a failure instead of a click
        // that does nothing.
        assertTrue(screen.saveBtn.isEnabled());
        screen.saveBtn.performClick();
        // Returning the result lets the calendar reload its lessons.
        returnResult(main, screen);
    }

    /** Taps the day's tab and reads the lessons it lists. */
    private List<String> lessonsOn(int day) {
        // The tab strip's first child holds one view per day.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) calendar.mainView.findViewById(R.id.material_tabs)).getChildAt(0);
        tabs.getChildAt(day).performClick();
        idle(100);
        DayCalendarFragment page = ((TabsPagerAdapter) calendar.pager.getAdapter()).getFragment(day);
        return rows(page.mRecyclerView);
    }
}
