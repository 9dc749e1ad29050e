/*
 * Drives CalendarWidgetProvider through Robolectric's app-widget shadow. After a pro purchase, the
 * tests save two lessons for each weekday and create widgets. They read back the day title and,
 * through WidgetHost, the list rows. Clicking a day arrow must move only the widget that was
 * clicked. Without the purchase only the no-pro message is expected. TestBilling is cleared after
 * each test, so a purchase does not carry into the next one.
 */
package dorsabex.my.greco.com.mylibretto.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.revenuecat.purchases.TestBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeStore() {
        TestBilling.clear();
    }

    @Test
    public void theUpdateListsTodaysLessonsAndNextDayMovesToTomorrows() throws Exception {
        // Unlocks the widget; the no-pro test relies on this call being absent.
        UserSteps.buyPro();
        // Two lessons on each weekday, the later one saved first, named after their day.
        for (CalendarFragment.Day day : CalendarFragment.Day.values()) {
            // Course and room names carry day.ordinal(), the same index assertDayShown uses to
            // build its expected rows.
            Course course = new Course("Corso " + day.ordinal(), "Prof", "#3366CC");
            course.save();
            String weekday = CalendarFragment.getDayFromEnum(day);
            new Lesson(course, "11:00", "13:00", "Aula " + day.ordinal(), weekday).save();
            // Saved after the 11:00 lesson, so the expected 09:00-first order can only come from
            // sorting by time, not by save order.
            new Lesson(course, "09:00", "10:00", "Aula " + day.ordinal(), weekday).save();
        }
        // The widget opens on today (Monday on a Sunday).
        int today = Math.max(0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2);
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        // The shadow inflates the layout and runs the provider's update while creating the widget,
        // so its views can be read right away.
        int widgetId = widgets.createWidget(CalendarWidgetProvider.class, R.layout.widget_calendar);

        assertDayShown(widgetId, today);

        // On Saturday the next arrow is dimmed, so there the previous arrow is the one that moves.
        int arrow = today < 5 ? R.id.next_iv : R.id.prev_iv;
        int other = today < 5 ? today + 1 : today - 1;
        widgets.getViewFor(widgetId).findViewById(arrow).performClick();
        // Runs what the click queued on the main looper, so the provider's update is done before
        // the views are read.
        ShadowLooper.idleMainLooper();

        assertDayShown(widgetId, other);
    }

    @Test
    public void anArrowOfOneOfTwoWidgetsMovesOnlyThatWidget() {
        UserSteps.buyPro();
        int today = Math.max(0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2);
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        int first = widgets.createWidget(CalendarWidgetProvider.class, R.layout.widget_calendar);
        int second = widgets.createWidget(CalendarWidgetProvider.class, R.layout.widget_calendar);

        int arrow = today < 5 ? R.id.next_iv : R.id.prev_iv;
        int other = today < 5 ? today + 1 : today - 1;
        widgets.getViewFor(first).findViewById(arrow).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(dayTitle(other), ((TextView) widgets.getViewFor(first).findViewById(R.id.day_tv)).getText().toString());
        // The second widget must keep today's title, so the day shown has to be held per widget
        // id.
        assertEquals(dayTitle(today), ((TextView) widgets.getViewFor(second).findViewById(R.id.day_tv)).getText().toString());
    }

    @Test
    public void withoutTheWidgetUnlockOnlyTheNoProLayoutIsShown() {
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(CalendarWidgetProvider.class, R.layout.widget_calendar);

        View view = widgets.getViewFor(widgetId);
        // No list_view shows that the no-pro layout is in place instead of the calendar one.
        assertNull(view.findViewById(R.id.list_view));
        // texts visits views parent first and in child order, so get(0) is the first non-empty
        // text of the layout.
        assertEquals(context.getString(R.string.widget_no_pro_message), texts(view).get(0));
    }

    /**
     * Expects the upper-case localised day name as title, and one row per lesson with the row
     * texts in view order. For Monday, 0, the rows are [[Corso 0, 09:00 → 10:00, Aula 0], [Corso
     * 0, 11:00 → 13:00, Aula 0]].
     */
    private void assertDayShown(int widgetId, int dayIndex) throws Exception {
        CalendarFragment.Day day = CalendarFragment.Day.values()[dayIndex];
        View widget = Shadows.shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
        assertEquals(CalendarFragment.getLocaleFromEnum(day, context).toUpperCase(),
                ((TextView) widget.findViewById(R.id.day_tv)).getText().toString());
        List<String> rows = new ArrayList<>();
        for (View row : WidgetHost.rows(widgetId)) {
            rows.add(texts(row).toString());
        }
        assertEquals("[[Corso " + dayIndex + ", 09:00 → 10:00, Aula " + dayIndex + "], "
                + "[Corso " + dayIndex + ", 11:00 → 13:00, Aula " + dayIndex + "]]", rows.toString());
    }

    private String dayTitle(int dayIndex) {
        return CalendarFragment.getLocaleFromEnum(CalendarFragment.Day.values()[dayIndex], context).toUpperCase();
    }

    /**
     * Walks the tree depth first and collects only non-empty TextView texts, so empty placeholders
     * do not shift the indexes tests use.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
