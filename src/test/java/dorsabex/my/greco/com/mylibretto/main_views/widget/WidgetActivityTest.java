/*
 * Tests of the widget settings screen. Without pro, the drawer's widget item shows a dialog that
 * leads to ProVersionActivity instead of starting WidgetActivity. With pro (UserSteps.buyPro), a
 * colour picked in the colour dialog is stored in the current style's prefs and used by
 * CalendarWidgetProvider's rows, and restore default resets each style. A colour is changed by
 * sliding the third SeekBar in the picker's custom view to its left end, which the tests expect to
 * give black. TestBilling is cleared after every test.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.CalendarFragment;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Course;
import dorsabex.my.greco.com.mylibretto.models.Lesson;
import dorsabex.my.greco.com.mylibretto.widget.CalendarWidgetProvider;
import dorsabex.my.greco.com.mylibretto.widget.WidgetHost;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMaterialSettings;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMaterialSettingsPrefs;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMinimalSettings;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetMinimalSettingsPrefs;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetTimelineSettings;
import dorsabex.my.greco.com.mylibretto.widget.settings.WidgetTimelineSettingsPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    /**
     * Application context used to read strings, each style's prefs and the AppWidgetManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeStore() {
        // Runs after every test so a pro purchase made through buyPro does not unlock the next
        // test.
        TestBilling.clear();
    }

    @Test
    public void unpaidTheDrawerItemOffersPro() {
        MainActivity main = UserSteps.openMain();

        UserSteps.tapDrawerItem(main, R.id.widget);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // No activity is started; the dialog, titled with the widget string, is all the tap
        // produces.
        assertEquals(null, started);
        assertEquals(context.getString(R.string.class_schedules_Widget), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ProVersionActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withProAChangedColourIsStoredAndColoursTheWidgetRows() throws Exception {
        UserSteps.buyPro();
        Activity settings = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        // Material is the style the screen opens with.
        assertEquals("Material", ((TextView) settings.findViewById(R.id.theme_tv)).getText().toString());

        // The course name colour: the picker opens, the value slider goes to the left end (black), OK.
        settings.findViewById(R.id.course_iv).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 2 counts SeekBars depth-first in child order, so it depends on the picker's layout
        // order.
        SeekBar value = seekBars(picker.getCustomView()).get(2);
        slideToStart(value);
        UserSteps.press(picker, DialogAction.POSITIVE);

        // The colour lands in the Material style's prefs, the style currently shown.
        assertEquals(Color.BLACK, WidgetMaterialSettingsPrefs.create(context).getCourseColor());

        Course course = new Course("Analisi", "Prof", "#3366CC");
        course.save();
        // DAY_OF_WEEK counts from Sunday = 1, so Monday (2) maps to index 0 and Wednesday (4) to
        // 2. Sunday (1) gives -1, which is clamped to 0, the same index as Monday.
        int today = Math.max(0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2);
        new Lesson(course, "09:00", "11:00", "Aula 1",
                CalendarFragment.getDayFromEnum(CalendarFragment.Day.values()[today])).save();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        // Creating the widget for the calendar layout produces rows from the saved lesson. Row 0
        // must be today's Analisi lesson, drawn in the black stored above.
        int widgetId = widgets.createWidget(CalendarWidgetProvider.class, R.layout.widget_calendar);
        TextView name = WidgetHost.rows(widgetId).get(0).findViewById(R.id.lesson_name_tv);
        assertEquals("Analisi", name.getText().toString());
        assertEquals(Color.BLACK, name.getCurrentTextColor());
    }

    @Test
    public void eachStyleShowsItsOwnColoursAndRestoresItsDefaults() {
        UserSteps.buyPro();
        WidgetActivity settings = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        String[] styles = {"Material", "Timeline", "Minimal"};
        Class<?>[] pages = {WidgetMaterialFragment.class, WidgetTimelineFragment.class, WidgetMinimalFragment.class};
        // Goes through the styles backwards: Minimal, then Timeline, then Material. Each style
        // gets a changed colour and then a restore, so all three must end at their defaults.
        for (int i = styles.length - 1; i >= 0; i--) {
            settings.findViewById(R.id.theme_ll).performClick();
            ShadowLooper.idleMainLooper();
            // The style's row of the list in the dialog (bound as the list binds it, whether or not it fits on screen).
            RecyclerView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
            // View type 0 is used for every row, and binding position i gives row i's click
            // target.
            RecyclerView.ViewHolder row = choices.getAdapter().createViewHolder(choices, 0);
            choices.getAdapter().bindViewHolder(row, i);
            row.itemView.findViewById(R.id.main).performClick();
            ShadowLooper.idleMainLooper();

            assertEquals(styles[i], ((TextView) settings.findViewById(R.id.theme_tv)).getText().toString());
            // Choosing a style swaps the fragment in frag_container as well as the label.
            assertEquals(pages[i], settings.getSupportFragmentManager().findFragmentById(R.id.frag_container).getClass());
            settings.findViewById(R.id.course_iv).performClick();
            ShadowLooper.idleMainLooper();
            MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
            slideToStart(seekBars(picker.getCustomView()).get(2));
            picker.getActionButton(DialogAction.POSITIVE).performClick();
            settings.findViewById(R.id.restore_default_btn).performClick();
            // Restore default asks for confirmation, and only the positive button resets the
            // current style's prefs.
            UserSteps.press(UserSteps.latestDialog(), DialogAction.POSITIVE);
        }

        assertEquals(WidgetMinimalSettings.DEFAULT_COURSE_COLOR, WidgetMinimalSettingsPrefs.create(context).getCourseColor());
        assertEquals(WidgetTimelineSettings.DEFAULT_COURSE_COLOR, WidgetTimelineSettingsPrefs.create(context).getCourseColor());
        assertEquals(WidgetMaterialSettings.DEFAULT_COURSE_COLOR, WidgetMaterialSettingsPrefs.create(context).getCourseColor());
    }

    /**
     * Touches down and lifts at x = 0, halfway up the bar, 50 ms apart. The bar must already be
     * laid out, or its height is 0.
     */
    private static void slideToStart(SeekBar bar) {
        long time = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /**
     * Collects SeekBars depth-first in child order. A view that is neither a SeekBar nor a
     * ViewGroup, or null, yields an empty list.
     */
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
