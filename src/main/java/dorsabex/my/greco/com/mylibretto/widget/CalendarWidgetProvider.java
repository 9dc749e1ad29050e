/*
 * Drives a home-screen widget that lists one weekday's entries, indexed 0 to 5 from Monday to
 * Saturday. onUpdate builds each widget for today's index. The previous, next and refresh buttons
 * send broadcasts carrying a day index back to onReceive, which rebuilds that one widget for the
 * requested index. updateWidgetListView does all building: it shows a locked layout when the
 * widget feature is not unlocked. Otherwise it picks the themed layout, binds the list to
 * WidgetService, labels the day, colors the views from the theme's settings and wires the buttons.
 */
package dorsabex.my.greco.com.mylibretto.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Random;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMaterialSettingsPrefs;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMinimalSettingsPrefs;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetTimelineSettingsPrefs;

/**
 * Implementation of App Widget functionality.
 */
public class CalendarWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "CalendarWidgetProvider";

    /**
     * Action strings the widget's buttons broadcast back to this provider; onReceive compares
     * against these exact values, so the action and its constant must stay identical.
     */
    public static final String KEY_NEXT_BUTTON_CLICK = "KEY_NEXT_BUTTON_CLICK";
    public static final String KEY_PREV_BUTTON_CLICK = "PREV_BUTTON_CLICK";
    public static final String KEY_REFRESH_BUTTON_CLICK = "KEY_REFRESH_BUTTON_CLICK";

    /**
     * A null dayIndex means "today"; otherwise the given index is used unchanged.
     */
    private RemoteViews updateWidgetListView(Context context, int appWidgetId, Integer dayIndex) {
        int dayIndexInt;

        if (dayIndex == null) {
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so Monday gives 0 and Saturday 5,
            // while Sunday gives -1 and is clamped to Monday's 0.
            dayIndexInt = Math.max(0, calendar.get(Calendar.DAY_OF_WEEK) - 2);
        } else {
            dayIndexInt = dayIndex;
        }

        Log.d(TAG, "updateWidgetListView: DAY INDEX " + dayIndexInt);

        // Without the widget unlock only the placeholder layout is returned, with no list, day
        // label or button intents.
        if (!ProStatus.isWidgetUnlocked()) {
            RemoteViews view = new RemoteViews(context.getPackageName(),
                    R.layout.widget_no_pro);
            return view;
        }

        // The theme name is matched exactly against the three supported themes, and the same match
        // later picks the color setup.
        RemoteViews remoteView = null;
        if (Settings.getWidgetTheme(context).equals("Material")) {
            remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.widget_calendar);
        } else if (Settings.getWidgetTheme(context).equals("Timeline")) {
            remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.widget_calendar_timeline);
        } else if (Settings.getWidgetTheme(context).equals("Minimal")) {
            remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.widget_calendar_minimal);
        }

        Intent intent = new Intent(context, WidgetService.class);
        // Intent equality ignores extras, so a distinct data URI from a random number plus the
        // widget id keeps each adapter intent different, including its day index.
        intent.setData(Uri.fromParts("content", String.valueOf(new Random().nextInt() + appWidgetId), null));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // WidgetService receives the day to list through this extra.
        intent.putExtra(WidgetService.KEY_DAY_INDEX, dayIndexInt);

        remoteView.setRemoteAdapter(
                R.id.list_view,
                intent);

        // The empty view is shown in place of the list whenever the adapter has no items.
        remoteView.setEmptyView(R.id.list_view, R.id.empty_view);

        // The header shows the upper-cased localized name of the CalendarFragment.Day value at the
        // same index.
        remoteView.setTextViewText(R.id.day_tv, CalendarFragment.getLocaleFromEnum(CalendarFragment.Day.values()[dayIndexInt], context).toUpperCase());

        // STYLE
        if (Settings.getWidgetTheme(context).equals("Material")) {
            initMaterial(remoteView, context);
        } else if (Settings.getWidgetTheme(context).equals("Timeline")) {
            initTimeline(remoteView, context);
        } else if (Settings.getWidgetTheme(context).equals("Minimal")) {
            initMinimal(remoteView, context);
        }

        // The previous arrow is active only past the first day; at index 0 it is faded to alpha 30
        // and keeps no new click intent.
        if (dayIndexInt > 0) {
            remoteView.setInt(R.id.prev_iv, "setAlpha", 255);
            Intent intentBack = new Intent(context, CalendarWidgetProvider.class);
            intentBack.setAction(KEY_PREV_BUTTON_CLICK);
            intentBack.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Carries the target day, one less than the current one: from index 3 the broadcast
            // asks for 2.
            intentBack.putExtra(WidgetService.KEY_DAY_INDEX, Math.max(0, dayIndexInt - 1));
            // All three broadcasts use the widget's id as request code and differ only by action,
            // so each widget keeps its own. FLAG_UPDATE_CURRENT replaces the extras of a matching
            // PendingIntent with the latest ones.
            remoteView.setOnClickPendingIntent(R.id.prev_iv, PendingIntent.getBroadcast(context, appWidgetId, intentBack, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            remoteView.setInt(R.id.prev_iv, "setAlpha", 30);
        }

        // The next arrow is active only before index 5 (Saturday); at 5 it is faded and not wired.
        if (dayIndexInt < 5) {
            remoteView.setInt(R.id.next_iv, "setAlpha", 255);
            Intent intentForward = new Intent(context, CalendarWidgetProvider.class);
            intentForward.setAction(KEY_NEXT_BUTTON_CLICK);
            intentForward.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intentForward.putExtra(WidgetService.KEY_DAY_INDEX, Math.min(dayIndexInt + 1, 5));
            remoteView.setOnClickPendingIntent(R.id.next_iv, PendingIntent.getBroadcast(context, appWidgetId, intentForward, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            remoteView.setInt(R.id.next_iv, "setAlpha", 30);
        }

        // Refresh resends the current index, so the widget is rebuilt for the same day and the
        // list is bound again.
        Intent intentRefresh = new Intent(context, CalendarWidgetProvider.class);
        intentRefresh.setAction(KEY_REFRESH_BUTTON_CLICK);
        intentRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentRefresh.putExtra(WidgetService.KEY_DAY_INDEX, dayIndexInt);
        remoteView.setOnClickPendingIntent(R.id.refresh_iv, PendingIntent.getBroadcast(context, appWidgetId, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return remoteView;
    }

    /**
     * Each color is read through a fresh WidgetMaterialSettingsPrefs.create(context) call; the
     * list, empty view and its text share the item background color.
     */
    void initMaterial(RemoteViews remoteView, Context context) {
        remoteView.setInt(R.id.refresh_iv, "setColorFilter", WidgetMaterialSettingsPrefs.create(context).getRefreshIconColor());
        remoteView.setTextColor(R.id.day_tv, WidgetMaterialSettingsPrefs.create(context).getTitleColor());
        remoteView.setInt(R.id.prev_iv, "setColorFilter", WidgetMaterialSettingsPrefs.create(context).getArrowsColor());
        remoteView.setInt(R.id.next_iv, "setColorFilter", WidgetMaterialSettingsPrefs.create(context).getArrowsColor());
        remoteView.setInt(R.id.header_ll, "setBackgroundColor", WidgetMaterialSettingsPrefs.create(context).getHeaderColor());
        remoteView.setInt(R.id.empty_view, "setBackgroundColor", WidgetMaterialSettingsPrefs.create(context).getBackgroundItemColor());
        remoteView.setInt(R.id.empty_iv, "setColorFilter", WidgetMaterialSettingsPrefs.create(context).getEmptyIconColor());
        remoteView.setTextColor(R.id.empty_tv, WidgetMaterialSettingsPrefs.create(context).getEmptyTextColor());
        remoteView.setInt(R.id.empty_tv, "setBackgroundColor", WidgetMaterialSettingsPrefs.create(context).getBackgroundItemColor());
        remoteView.setInt(R.id.list_view, "setBackgroundColor", WidgetMaterialSettingsPrefs.create(context).getBackgroundItemColor());
    }


    /**
     * Applies the Minimal theme's colors, including the separator and the main container
     * background.
     */
    void initMinimal(RemoteViews remoteView, Context context) {
        remoteView.setInt(R.id.refresh_iv, "setColorFilter", WidgetMinimalSettingsPrefs.create(context).getRefreshIconColor());
        remoteView.setTextColor(R.id.day_tv, WidgetMinimalSettingsPrefs.create(context).getTitleColor());
        remoteView.setInt(R.id.prev_iv, "setColorFilter", WidgetMinimalSettingsPrefs.create(context).getArrowsColor());
        remoteView.setInt(R.id.next_iv, "setColorFilter", WidgetMinimalSettingsPrefs.create(context).getArrowsColor());
        remoteView.setInt(R.id.separator_fl, "setBackgroundColor", WidgetMinimalSettingsPrefs.create(context).getSeparatorColor());
        remoteView.setInt(R.id.empty_iv, "setColorFilter", WidgetMinimalSettingsPrefs.create(context).getEmptyIconColor());
        remoteView.setTextColor(R.id.empty_tv, WidgetMinimalSettingsPrefs.create(context).getEmptyTextColor());
        remoteView.setInt(R.id.main_ll, "setBackgroundColor", WidgetMinimalSettingsPrefs.create(context).getBackgroundItemColor());
    }


    void initTimeline(RemoteViews remoteView, Context context) {
        remoteView.setInt(R.id.refresh_iv, "setColorFilter", WidgetTimelineSettingsPrefs.create(context).getRefreshIconColor());
        remoteView.setTextColor(R.id.day_tv, WidgetTimelineSettingsPrefs.create(context).getTitleColor());
        remoteView.setInt(R.id.prev_iv, "setColorFilter", WidgetTimelineSettingsPrefs.create(context).getArrowsColor());
        remoteView.setInt(R.id.next_iv, "setColorFilter", WidgetTimelineSettingsPrefs.create(context).getArrowsColor());

        int color = WidgetTimelineSettingsPrefs.create(context).getTimelineColor();
        // The timeline color's alpha is applied through setAlpha, and its opaque version goes
        // through the color filter, so the chosen transparency still shows.
        remoteView.setInt(R.id.timeline_header, "setAlpha", UiUtils.getAlpha(color));
        remoteView.setInt(R.id.timeline_header, "setColorFilter", UiUtils.opaqueColor(color));

        remoteView.setInt(R.id.empty_iv, "setColorFilter", WidgetTimelineSettingsPrefs.create(context).getEmptyIconColor());
        remoteView.setTextColor(R.id.empty_tv, WidgetTimelineSettingsPrefs.create(context).getEmptyTextColor());

        int bgItemColor = WidgetTimelineSettingsPrefs.create(context).getBackgroundItemColor();
        // The item background gets the same split into alpha and opaque color as the timeline
        // header.
        remoteView.setInt(R.id.background_iv, "setAlpha", UiUtils.getAlpha(bgItemColor));
        remoteView.setInt(R.id.background_iv, "setColorFilter", UiUtils.opaqueColor(bgItemColor));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the standard widget broadcasts and forwards updates to onUpdate
        // before the custom actions are checked here.
        super.onReceive(context, intent);

        if (intent.getAction().equals(KEY_PREV_BUTTON_CLICK) || intent.getAction().equals(KEY_NEXT_BUTTON_CLICK) || intent.getAction().equals(KEY_REFRESH_BUTTON_CLICK)) {

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            Calendar calendar = Calendar.getInstance();


            // The button intents always carry KEY_DAY_INDEX, so the DAY_OF_WEEK fallback is used
            // only if that extra is missing.
            int currentDay = intent.getIntExtra(WidgetService.KEY_DAY_INDEX, calendar.get(Calendar.DAY_OF_WEEK) - 2);


            Log.d(TAG, "onReceive: " + intent.getAction() + " -- " + currentDay);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Only the widget whose id came with the broadcast is rebuilt; other widgets keep
            // their current day.
            appWidgetManager.updateAppWidget(appWidgetId, updateWidgetListView(context,
                    appWidgetId, currentDay));

        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Update each of the widgets with the remote adapter
        for (int i = 0; i < appWidgetIds.length; ++i) {
            // Passing null makes each widget start from today's index.
            RemoteViews remoteView = updateWidgetListView(context,
                    appWidgetIds[i], null);
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
        }
        // Called after every widget has been given its new views.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
