/*
 * Shows the lessons of one weekday, sorted by start time, with an empty-state view when there are
 * none. newInstance stores the pager position in the fragment arguments; onCreate reads it back,
 * and loadLessons maps it to a Day by ordinal to build the query. onCreateView inflates the views,
 * builds the adapter and loads the data. Edit and delete actions reach CalendarFragment through
 * the reference given to setCalendarFragment, which must be set before onCreateView because that
 * is where the adapter receives it.
 */
package dorsabex.my.greco.com.mylibretto.main_views.calendario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.adapters.LessonAdapter;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;

public class DayCalendarFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the position, and onCreate, which reads it.
     */
    private static final String ARG_POSITION = "position";

    CalendarFragment calendarFragment;

    View rootView;
    LessonAdapter mAdapter;
    RecyclerView mRecyclerView;
    NoItemsView noItemsView;
    List<Lesson> allLessons;
    private int position;

    private void initNoItemView() {
        noItemsView = rootView.findViewById(R.id.noItemView);
        noItemsView.setContent(R.drawable.calendar_medium, getString(R.string.class_schedules_empty_title), getString(R.string.class_schedules_empty_message));
        noItemsView.setVisibility(View.GONE);
    }

    private void loadLessons() {
        // Position 0 maps to LUNEDÌ and 5 to SABATO; any position of 6 or more throws
        // ArrayIndexOutOfBoundsException.
        CalendarFragment.Day day = CalendarFragment.Day.values()[position];
        String dayFromEnum = CalendarFragment.getDayFromEnum(day);

        // The day string is passed as a bound argument, so it must match the WEEKDAY values
        // exactly.
        allLessons = Lesson.findWithQuery(Lesson.class, "SELECT * FROM LESSON WHERE WEEKDAY = ? ORDER BY START_TIME ASC", dayFromEnum);
        if (allLessons.size() == 0) {
            noItemsView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            noItemsView.setVisibility(View.GONE);
            mAdapter.updateExams(allLessons);
        }
    }

    public static DayCalendarFragment newInstance(int position) {
        DayCalendarFragment f = new DayCalendarFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_day_calendar, container, false);

        initNoItemView();

        mRecyclerView = rootView.findViewById(R.id.lessons_recyclerView);
        // allLessons is still null here; loadLessons supplies the rows through updateExams.
        mAdapter = new LessonAdapter(getActivity(), allLessons, calendarFragment);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        loadLessons();

        return rootView;
    }

    public void removeLesson(Lesson lesson) {
        // Finds the row through indexOf, so the lesson must be equal to one element of allLessons.
        mAdapter.remove(allLessons.indexOf(lesson));
    }

    public void setCalendarFragment(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }
}
