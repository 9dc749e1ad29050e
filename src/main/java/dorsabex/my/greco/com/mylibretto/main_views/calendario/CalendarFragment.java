/*
 * Shows the weekly class schedule as a pager of per-day lesson lists with tabs, and hosts the
 * actions that add, edit and delete lessons. onViewCreated sets up the toolbar, then the pager,
 * tabs and floating button, then jumps to today's tab. The pager is also published in
 * AppCache.mainPager so that CoursesActivity can refresh the schedule. Adding and editing both
 * open NewLessonActivity with request code EDIT_NEW_LESSON, and only an OK result reloads the
 * pages. Deletions ask for confirmation in a dialog before touching the database.
 */
package dorsabex.my.greco.com.mylibretto.main_views.calendario;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;

import io.karim.MaterialTabs;

import java.util.Calendar;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.ui_elements.EditDeleteBottomSheet;
import dorsabex.my.greco.com.mylibretto.ui_elements.NameInputDialogBuilder;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class CalendarFragment extends Fragment {

    /**
     * Request code used for both the new-lesson and edit-lesson launches, so onActivityResult
     * handles both the same way.
     */
    public static final int EDIT_NEW_LESSON = 1;
    /**
     * Assigned in initUI during onViewCreated and null before it; selectCurrentDay, the delete
     * actions and onActivityResult all read it.
     */
    ViewPager pager;
    View mainView;

    /**
     * Maps each Day constant to its localized name from string resources; every current constant
     * has a case, so the null return is reached only for a constant added without a case here.
     */
    public static String getLocaleFromEnum(Day day, Context context) {
        switch (day) {
            case LUNEDÌ:
                return context.getString(R.string.monday);
            case MARTEDÌ:
                return context.getString(R.string.tuesday);
            case MERCOLEDÌ:
                return context.getString(R.string.wednesday);
            case GIOVEDÌ:
                return context.getString(R.string.thursday);
            case VENERDÌ:
                return context.getString(R.string.friday);
            case SABATO:
                return context.getString(R.string.saturday);
        }
        return null;
    }

    /**
     * Each returned string equals the constant's own name. DayCalendarFragment compares it against
     * the WEEKDAY column, so these strings must match what lesson rows hold there.
     */
    public static String getDayFromEnum(Day day) {
        switch (day) {
            case LUNEDÌ:
                return "LUNEDÌ";
            case MARTEDÌ:
                return "MARTEDÌ";
            case MERCOLEDÌ:
                return "MERCOLEDÌ";
            case GIOVEDÌ:
                return "GIOVEDÌ";
            case VENERDÌ:
                return "VENERDÌ";
            case SABATO:
                return "SABATO";
        }
        return null;
    }

    private void initToolbar() {
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        MainActivity mainActivity = (MainActivity) getActivity();
        Toolbar toolbar = mainView.findViewById(R.id.toolbar);
        String title = getString(R.string.class_schedules);
        mainActivity.setCustomToolbar(toolbar, title);
    }

    private void initUI() {
        pager = mainView.findViewById(R.id.view_pager);
        // The adapter uses the activity's support fragment manager and receives this fragment,
        // which the day pages hand to LessonAdapter as the target of their edit and delete
        // actions.
        pager.setAdapter(new TabsPagerAdapter(getActivity().getSupportFragmentManager(), this));
        // Stored globally so CoursesActivity can call notifyDataSetChanged on the schedule after
        // courses or their lessons change.
        AppCache.mainPager = pager;

        MaterialTabs tabs = mainView.findViewById(R.id.material_tabs);
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(ThemeManager.getInstance().currentPrimaryColor());
        tabs.setTextColorSelected(ThemeManager.getInstance().currentPrimaryColor());

        FloatingActionButton fab = mainView.findViewById(R.id.fab);
        // Hidden at once without animation so that UiUtils.showFabDelayed can reveal it
        // afterwards.
        fab.hide(false);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewLessonActivity.class);
                startActivityForResult(intent, EDIT_NEW_LESSON);
            }
        });
        UiUtils.showFabDelayed(fab);

        View shadowView = mainView.findViewById(R.id.shadow);
        // Raises the shadow view above its siblings in the same parent, so it is drawn over the
        // other views.
        shadowView.bringToFront();
    }

    /**
     * Converts the Calendar weekday to a tab index in Day order, Monday 0 through Saturday 5; for
     * example Thursday gives 3. Sunday has no tab and keeps the default 0, so Monday is shown.
     */
    private void selectCurrentDay() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        int currentDay = 0;
        switch (dayOfWeek) {
            case (Calendar.MONDAY):
                currentDay = 0;
                break;
            case (Calendar.TUESDAY):
                currentDay = 1;
                break;
            case (Calendar.WEDNESDAY):
                currentDay = 2;
                break;
            case (Calendar.THURSDAY):
                currentDay = 3;
                break;
            case (Calendar.FRIDAY):
                currentDay = 4;
                break;
            case (Calendar.SATURDAY):
                currentDay = 5;
                break;
            case (Calendar.SUNDAY):
                break;

        }
        // Needs pager to be set, which is why onViewCreated calls this only after initUI.
        pager.setCurrentItem(currentDay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All tabs are refreshed only when a lesson was saved. An exception thrown in this path is
        // logged.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled or back-pressed NewLessonActivity returns something other than RESULT_OK
            // and leaves the pages as they are.
            if (requestCode == EDIT_NEW_LESSON && resultCode == Activity.RESULT_OK) {
                pager.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("CALENDAR", "Tabs not refreshed", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the calendar menu does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.calendar_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so initToolbar and initUI can find views; both run from onViewCreated, after this
        // method has returned.
        mainView = inflater.inflate(R.layout.fragment_calendar, container, false);
        return mainView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.delete_all:
                Log.d("CALENDAR MENU", "Delete pressed");

                new NameInputDialogBuilder(getActivity())
                        .title(R.string.remove_class_schedules_title)
                        .content(R.string.remove_class_schedules_message)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Deletes every Lesson row, one at a time, while the courses are
                                // kept.
                                List<Lesson> lessons = Lesson.listAll(Lesson.class);

                                for (Lesson lesson : lessons) {
                                    lesson.delete();
                                }

                                AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_class_schedule), getString(R.string.google_an_class_remove_all), null);

                                Log.d("ELIMINATO ORARIO", "OK");
                                // Runs only after the positive button, so cancelling leaves both
                                // the data and the pages untouched.
                                pager.getAdapter().notifyDataSetChanged();
                            }
                        }).show();

                return true;
            case R.id.courses:
                Log.d("CALENDAR MENU", "Courses pressed");

                Intent intent = new Intent(getActivity(), CoursesActivity.class);
                startActivity(intent);
                return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initUI assigns pager, and selectCurrentDay dereferences it.
        initToolbar();

        initUI();

        selectCurrentDay();
    }

    /**
     * Removes the lesson from the list of the tab currently shown, so it assumes the lesson
     * belongs to that tab. It then deletes the row, closes the bottom sheet and refreshes all
     * pages 700 ms later.
     */
    public void deleteLessonAction(final Lesson lesson, final EditDeleteBottomSheet bottomSheet) {
        Log.d("ELIMINA LEZIONE", lesson.getCourse().getName());

        new NameInputDialogBuilder(getActivity())
                .title(getString(R.string.remove_class))
                .content(String.format(getString(R.string.remove_class_message_format), lesson.getCourse().getName(), lesson.getStartTime(), lesson.getEndTime()))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int currentItem = pager.getCurrentItem();
                        TabsPagerAdapter tabsPagerAdapter = (TabsPagerAdapter) pager.getAdapter();
                        // The cast assumes the adapter set in initUI is a TabsPagerAdapter.
                        DayCalendarFragment currentFragment = tabsPagerAdapter.getFragment(currentItem);

                        currentFragment.removeLesson(lesson);
                        lesson.delete();

                        bottomSheet.dismiss();

                        Log.d("ELIMINATA LEZIONE", lesson.getLogDescription());

                        // The full refresh waits 700 ms, so the single-row removal from
                        // removeLesson is on screen before the pages reload.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pager.getAdapter().notifyDataSetChanged();
                            }
                        }, 700);
                    }
                }).show();
    }

    public void editLessonAction(Lesson lesson) {
        Log.d("MODIFICA LEZIONE", lesson.getCourse().getName());
        Intent intent = new Intent(getActivity(), NewLessonActivity.class);
        // The lesson id puts NewLessonActivity in edit mode. Reusing EDIT_NEW_LESSON means a saved
        // edit refreshes the tabs just like a new lesson does.
        intent.putExtra(NewLessonActivity.ID_LESSON_TO_EDIT, lesson.getId());
        startActivityForResult(intent, EDIT_NEW_LESSON);
    }

    /**
     * The constant order is load-bearing: DayCalendarFragment indexes values() by pager position,
     * and selectCurrentDay uses the same 0 to 5 numbering. There is no Sunday constant.
     */
    public enum Day {
        LUNEDÌ, MARTEDÌ, MERCOLEDÌ, GIOVEDÌ, VENERDÌ, SABATO,
    }
}
