/*
 * Supplies the rows of a widget's lesson list. The constructor queries the lessons of one weekday
 * from the database, and the RemoteViews host then calls getCount and getViewAt for each position.
 * getViewAt picks one of three row layouts from the widget theme stored in Settings and fills in
 * the lesson's course name, times, course color and classroom. It then hands the row to the setup
 * method for that theme, which applies the colors saved in that theme's preference store. The rows
 * are kept in listItemList, which only the constructor fills.
 */
package dorsabex.my.greco.com.mylibretto.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMaterialSettingsPrefs;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMinimalSettingsPrefs;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetTimelineSettingsPrefs;

public class ListProvider implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private int appWidgetId;
    /**
     * Snapshot of the day's lessons sorted by start time; getViewAt indexes it by position, so
     * valid positions run from 0 to getCount() minus one.
     */
    private List<Lesson> listItemList = new ArrayList<>();
    /**
     * Index into CalendarFragment.Day.values(); a value outside that array makes the constructor
     * throw ArrayIndexOutOfBoundsException.
     */
    int dayIndex;

    public ListProvider(Context context, int appWidgetId, int dayIndex) {
        this.context = context;
        this.appWidgetId = appWidgetId;
        this.dayIndex = dayIndex;
        populateListItem();
    }

    private void populateListItem() {
        // Load the lessons of the selected weekday, ordered by start time.
        this.listItemList = SugarRecord.findWithQuery(Lesson.class,
                "SELECT * FROM LESSON WHERE WEEKDAY = ? ORDER BY START_TIME ASC",
                CalendarFragment.getDayFromEnum(CalendarFragment.Day.values()[dayIndex]));
    }

    @Override
    public int getCount() {
        return listItemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and hasStableIds reports false, so the host does not tie an id
        // to a particular lesson across updates.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view while rows are built.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews listItemRemoteView = null;

        // The theme string is compared exactly, case included, and the same three names are
        // checked again below to choose the color setup.
        if (Settings.getWidgetTheme(context).equals("Material")) {
            listItemRemoteView = new RemoteViews(context.getPackageName(), R.layout.wdget_item_layout);
        } else if (Settings.getWidgetTheme(context).equals("Timeline")) {
            listItemRemoteView = new RemoteViews(context.getPackageName(), R.layout.wdget_item_layout_timeline);
        } else if (Settings.getWidgetTheme(context).equals("Minimal")) {
            listItemRemoteView = new RemoteViews(context.getPackageName(), R.layout.widget_item_layout_minimal);
        }

        final Lesson lessonToDraw = listItemList.get(position);

        listItemRemoteView.setTextViewText(R.id.lesson_name_tv, lessonToDraw.getCourse().getName());

        //MINIMAL SETTINGS ONLY
        listItemRemoteView.setTextViewText(R.id.start_time_tv, lessonToDraw.getStartTime());
        listItemRemoteView.setTextViewText(R.id.end_time_tv, lessonToDraw.getEndTime());
        //MINIMAL SETTINGS ONLY

        //MATERIAL AND TIMELINE SETTINGS ONLY
        listItemRemoteView.setTextViewText(R.id.time_tv, lessonToDraw.getStartTime() + " → " + lessonToDraw.getEndTime());
        //MATERIAL AND TIMELINE SETTINGS ONLY

        listItemRemoteView.setInt(R.id.color_iv, "setColorFilter",
                Color.parseColor(lessonToDraw.getCourse().getColorHex()));
        // The dot tint above and this line background both use the course's hex color;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // fails the whole row.
        listItemRemoteView.setInt(R.id.color_line_iv, "setBackgroundColor",
                Color.parseColor(lessonToDraw.getCourse().getColorHex()));

        // Without a classroom, the text view keeps whatever text the layout defines.
        if (lessonToDraw.getClassroom() != null) {
            listItemRemoteView.setTextViewText(R.id.classroom_tv, lessonToDraw.getClassroom());
        }

        if (Settings.getWidgetTheme(context).equals("Material")) {
            setupMaterialRow(listItemRemoteView);
        } else if (Settings.getWidgetTheme(context).equals("Timeline")) {
            setupTimelineRow(listItemRemoteView);
        } else if (Settings.getWidgetTheme(context).equals("Minimal")) {
            setupMinimalRow(listItemRemoteView);
        }

        return listItemRemoteView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Left empty: since the list is filled only in the constructor, a data-change notification
     * redraws from the same snapshot.
     */
    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Each create call builds a fresh wrapper over the same material preference file, and each
     * getter falls back to a WidgetMaterialSettings default when no color is stored.
     */
    void setupMaterialRow(RemoteViews rv) {
        rv.setTextColor(R.id.lesson_name_tv, WidgetMaterialSettingsPrefs.create(context).getCourseColor());
        rv.setTextColor(R.id.time_tv, WidgetMaterialSettingsPrefs.create(context).getTimesColor());
        int classColor = WidgetMaterialSettingsPrefs.create(context).getClassColor();
        rv.setTextColor(R.id.classroom_tv, classColor);

        // The location icon gets the class color in two parts: UiUtils.getAlpha of it goes to
        // setAlpha, and UiUtils.opaqueColor of it goes to setColorFilter.
        rv.setInt(R.id.location_iv, "setAlpha", UiUtils.getAlpha(classColor));
        rv.setInt(R.id.location_iv, "setColorFilter", UiUtils.opaqueColor(classColor));
    }

    void setupMinimalRow(RemoteViews rv) {
        rv.setTextColor(R.id.lesson_name_tv, WidgetMinimalSettingsPrefs.create(context).getCourseColor());
        rv.setTextColor(R.id.start_time_tv, WidgetMinimalSettingsPrefs.create(context).getStartTimeColor());
        rv.setTextColor(R.id.end_time_tv, WidgetMinimalSettingsPrefs.create(context).getEndTimeColor());
        int classColor = WidgetMinimalSettingsPrefs.create(context).getClassColor();
        rv.setTextColor(R.id.classroom_tv, classColor);

        rv.setInt(R.id.location_iv, "setAlpha", UiUtils.getAlpha(classColor));
        rv.setInt(R.id.location_iv, "setColorFilter", UiUtils.opaqueColor(classColor));

        // The time line in this row takes its color from the Timeline theme's preference store.
        rv.setInt(R.id.time_line_iv, "setBackgroundColor", WidgetTimelineSettingsPrefs.create(context).getTimelineColor());
    }

    void setupTimelineRow(RemoteViews rv) {
        rv.setTextColor(R.id.lesson_name_tv, WidgetTimelineSettingsPrefs.create(context).getCourseColor());
        rv.setTextColor(R.id.time_tv, WidgetTimelineSettingsPrefs.create(context).getTimesColor());
        int classColor = WidgetTimelineSettingsPrefs.create(context).getClassColor();
        rv.setTextColor(R.id.classroom_tv, classColor);

        rv.setInt(R.id.location_iv, "setAlpha", UiUtils.getAlpha(classColor));
        rv.setInt(R.id.location_iv, "setColorFilter", UiUtils.opaqueColor(classColor));

        rv.setInt(R.id.time_line_iv, "setBackgroundColor", WidgetTimelineSettingsPrefs.create(context).getTimelineColor());
    }
}
