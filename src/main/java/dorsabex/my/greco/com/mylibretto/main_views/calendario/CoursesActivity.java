/*
 * Lists every saved course with an empty-state view, and lets the user add, edit or delete
 * courses. Adding and editing open NewCourseActivity with request code EDIT_NEW_COURSE; an OK
 * result reloads the list and refreshes the schedule pager through AppCache.mainPager. Deleting a
 * course first deletes each lesson that references it, then refreshes the schedule, and reloads
 * the list after a short delay. onCreate builds the empty view before the list because loadCourses
 * toggles the visibility of both.
 */
package dorsabex.my.greco.com.mylibretto.main_views.calendario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.adapters.CourseAdapter;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.ui_elements.EditDeleteBottomSheet;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

public class CoursesActivity extends NavigationActivity {

    /**
     * Compared only against results arriving in this activity, so sharing the value 1 with
     * CalendarFragment's request code does not mix them up.
     */
    public static final int EDIT_NEW_COURSE = 1;
    CourseAdapter mAdapter;
    RecyclerView mRecyclerView;
    NoItemsView noItemsView;
    /**
     * Still null when the adapter is constructed; it is filled by loadCourses.
     */
    List<Course> allCourses;

    private void initFloatingButton() {
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.hide(false);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CoursesActivity.this, NewCourseActivity.class);
                startActivityForResult(intent, EDIT_NEW_COURSE);
            }
        });
        UiUtils.showFabDelayed(fab);
    }

    private void initNoItemView() {
        noItemsView = findViewById(R.id.noItemView);
        noItemsView.setContent(R.drawable.materie_medium, getString(R.string.subjects_empty_title), getString(R.string.subjects_empty_message));
        noItemsView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.courses_recyclerView);
        // allCourses is null at this point; the adapter receives real data through updateExams
        // inside loadCourses.
        mAdapter = new CourseAdapter(this, allCourses, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        loadCourses();
    }

    /**
     * Replaces allCourses with a fresh query. With no course it shows the empty view and hides the
     * list; otherwise it does the reverse and passes the results to the adapter.
     */
    private void loadCourses() {
        allCourses = Course.find(Course.class, "");
        if (allCourses.size() == 0) {
            noItemsView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            noItemsView.setVisibility(View.GONE);
            mAdapter.updateExams(allCourses);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == EDIT_NEW_COURSE && resultCode == Activity.RESULT_OK) {
                // The schedule pager is set only once CalendarFragment has built its UI. Any
                // exception in this path, including one from an unset pager, is caught and
                // ignored, and the list is then not reloaded.
                AppCache.mainPager.getAdapter().notifyDataSetChanged();
                loadCourses();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call, because the toolbar, list and empty view all live
        // in this layout.
        addMainContent(R.layout.activity_courses);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar, getString(R.string.subjects));
        showBackArrow();

        // Runs before initRecyclerView because that method calls loadCourses, which changes
        // noItemsView's visibility.
        initNoItemView();

        initRecyclerView();

        initFloatingButton();
    }

    public void deleteCourseAction(final Course course, final EditDeleteBottomSheet bottomSheet) {
        Log.d("ELIMINA MATERIA", course.getName());
        new MaterialDialog.Builder(this)
                .title(getString(R.string.remove_subject_title))
                .content(String.format(getString(R.string.remove_subject_message_format), course.getName()))
                .positiveText(R.string.ok)
                .positiveColor(getResources().getColor(R.color.color_accent_dark))
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.color_accent_dark))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The position comes from allCourses.indexOf, so it relies on the course
                        // passed in being equal to an element of the loaded list.
                        mAdapter.remove(allCourses.indexOf(course));

                        // Every lesson whose course column holds this course's id is deleted
                        // before the course itself, so no lesson is left pointing at a removed
                        // course.
                        List<Lesson> lessonsToDelete = Lesson.find(Lesson.class, "course = ?", course.getId().toString());
                        for (Lesson lesson : lessonsToDelete) {
                            lesson.delete();
                        }
                        // The schedule is refreshed after the lessons are gone, so the day pages
                        // stop showing the deleted course.
                        AppCache.mainPager.getAdapter().notifyDataSetChanged();
                        course.delete();
                        bottomSheet.dismiss();

                        Log.d("ELIMINATA MATERIA", course.getLogDescription());

                        // The reload waits 700 ms, letting the adapter's row removal be seen
                        // before loadCourses replaces the list and may swap in the empty view.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadCourses();
                            }
                        }, 700);

                    }
                }).show();
    }

    public void editCourseAction(Course course) {
        Log.d("MODIFICA MATERIA", course.getName());
        Intent intent = new Intent(this, NewCourseActivity.class);
        // The course id puts NewCourseActivity in edit mode; the same request code lets
        // onActivityResult reload the list after an edit.
        intent.putExtra(NewCourseActivity.ID_COURSE_TO_EDIT, course.getId());
        startActivityForResult(intent, EDIT_NEW_COURSE);
    }
}
