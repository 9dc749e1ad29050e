/*
 * Creates the list factory for a widget, passing on its widget id and the weekday index to show.
 */
package dorsabex.my.greco.com.mylibretto.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.Calendar;

public class WidgetService extends RemoteViewsService {

    public static final String KEY_DAY_INDEX = "DAY_INDEX";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Monday therefore gives 0
        // and Saturday 5, while Sunday's -1 is clamped to 0. A DAY_INDEX extra in the intent
        // overrides this value.
        int dayIndex = Math.max(0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2);
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        dayIndex = intent.getIntExtra(KEY_DAY_INDEX, dayIndex);
        return new ListProvider(this.getApplicationContext(), appWidgetId, dayIndex);
    }

}
