package dorsabex.my.greco.com.mylibretto.main_views.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.revenuecat.purchases.TestBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.ProSteps;
import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.widget.CalendarWidgetProvider;
import dorsabex.my.greco.com.mylibretto.widget.WidgetHost;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMaterialSettingsPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeStore() {
        TestBilling.clear();
    }

    @Test
    public void unpaidTheDrawerItemOffersPro() {
        Activity main = ProSteps.openMain();

        Intent started = tapDrawerItem(main, R.id.widget);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(null, started);
        assertEquals(context.getString(R.string.class_schedules_Widget), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ProVersionActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withProAChangedColourIsStoredAndColoursTheWidgetRows() throws Exception {
        ProSteps.buyPro();
        Activity settings = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        assertEquals("Material", ((TextView) settings.findViewById(R.id.theme_tv)).getText().toString());

        // The course name colour: the picker opens, the value slider goes to the left end (black), OK.
        settings.findViewById(R.id.course_iv).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        SeekBar value = seekBars(picker.getCustomView()).get(2);
        slideToStart(value);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Color.BLACK, WidgetMaterialSettingsPrefs.create(context).getCourseColor());

        Course course = new Course("Analisi", "Prof", "#3366CC");
        course.save();
        int today = Math.max(0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2);
        new Lesson(course, "09:00", "11:00", "Aula 1",
                CalendarFragment.getDayFromEnum(CalendarFragment.Day.values()[today])).save();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(CalendarWidgetProvider.class, R.layout.widget_calendar);
        TextView name = WidgetHost.rows(widgetId).get(0).findViewById(R.id.lesson_name_tv);
        assertEquals("Analisi", name.getText().toString());
        assertEquals(Color.BLACK, name.getCurrentTextColor());
    }

    private static Intent tapDrawerItem(Activity main, int itemId) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private static void slideToStart(SeekBar bar) {
        long time = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 0, y, 0));
    }

    private static List<SeekBar> seekBars(View view) {
        List<SeekBar> out = new ArrayList<>();
        if (view instanceof SeekBar) {
            out.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(seekBars(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
