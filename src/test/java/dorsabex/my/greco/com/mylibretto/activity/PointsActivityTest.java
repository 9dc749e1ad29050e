/*
 * Robolectric tests of the rewards screen: a reward catalog stored in the Firebase database, the
 * points balance kept by Settings, redeeming a reward through a confirm dialog, refusal when the
 * balance falls short, and SMS invite reporting through SmsSender. Before each test the catalog is
 * written, so every PointsActivity built by openPoints finds four rewards. The rows and row
 * helpers locate reward rows in the laid-out list by their name label. Assertions mix taps on
 * views with direct reads of Settings and of the shadows of SmsManager and PendingIntent.
 */
package dorsabex.my.greco.com.mylibretto.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.main_views.backup.BackupActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.SmsSender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsActivityTest {

    /**
     * Four available rewards costing 10, 15, 20 and 8 points: 12 points cover only the 8-point
     * backup reward, and 0 points cover none of them.
     */
    static final String REWARDS_JSON = "{"
            + "\"themes_reward\": {\"isAvailable\": true, \"requiredPoints\": 10},"
            + "\"widget_reward\": {\"isAvailable\": true, \"requiredPoints\": 15},"
            + "\"no_ads_reward\": {\"isAvailable\": true, \"requiredPoints\": 20},"
            + "\"backup_restore_reward\": {\"isAvailable\": true, \"requiredPoints\": 8}}";

    /**
     * One application context for setup and assertions; Settings stores and reads the balance
     * through it.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void putRewardsInTheDatabase() {
        // Gson turns the JSON into nested maps so setValue writes a tree under the reference named
        // by the string resource, in place before any activity reads it.
        FirebaseDatabase.getInstance().getReference(context.getString(R.string.rewards_ref))
                .setValue(new Gson().fromJson(REWARDS_JSON, Map.class));
    }

    static PointsActivity openPoints() {
        // setup() drives the activity through create, start and resume.
        PointsActivity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
        // Idling the main looper runs posted work, such as database callbacks, before the test
        // reads any view.
        ShadowLooper.idleMainLooper();
        return points;
    }

    /** The list's reward rows (the balance header is the first child), laid out on a phone screen. */
    static List<View> rows(PointsActivity points) {
        // Without a layout pass the RecyclerView has no children and every lookup below would find
        // nothing.
        UserSteps.layOut(points);
        RecyclerView list = points.findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only reward rows contain R.id.main, so the balance header is skipped: a header plus
            // four rewards yields four rows.
            if (list.getChildAt(i).findViewById(R.id.main) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static View row(PointsActivity points, String name) {
        for (View row : rows(points)) {
            // Exact match on the name label; when nothing matches, the AssertionError below names
            // the missing reward.
            if (((TextView) row.findViewById(R.id.nameTV)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("No reward row " + name);
    }

    static boolean shows(View view, String text) {
        // True when UserSteps.withText finds a TextView under the view that shows the text.
        return UserSteps.withText(view, TextView.class, text) != null;
    }

    @Test
    public void redeemingARewardSpendsItsPointsAndOpensItsFeature() {
        // The balance is set before the screen opens, so the counter starts at 12.
        Settings.addRewardsPoints(12, context);
        PointsActivity points = openPoints();
        assertEquals("12", ((TextView) points.findViewById(R.id.pointsCounterTV)).getText().toString());
        assertEquals(4, rows(points).size());

        View backupRow = row(points, points.getString(R.string.backup_and_restore_title));
        assertEquals("8 " + points.getString(R.string.points),
                ((TextView) backupRow.findViewById(R.id.pointsTV)).getText().toString());
        // The tap only opens a confirm dialog; the points are spent when its positive button is
        // pressed.
        backupRow.findViewById(R.id.main).performClick();
        ShadowLooper.idleMainLooper();
        UserSteps.press(UserSteps.latestDialog(), DialogAction.POSITIVE);

        // 12 points minus the 8-point cost leaves 4, both in Settings and in the counter.
        assertEquals(4, (int) Settings.getRewardsPoints(context));
        assertEquals("4", ((TextView) points.findViewById(R.id.pointsCounterTV)).getText().toString());
        // The row is looked up again after redeeming, and its left-days label now shows the plural
        // format filled with 7.
        View leftDays = row(points, points.getString(R.string.backup_and_restore_title)).findViewById(R.id.leftDaysTV);
        assertEquals(View.VISIBLE, leftDays.getVisibility());
        assertEquals(String.format(points.getString(R.string.reward_left_days_format_plural), 7),
                ((TextView) leftDays).getText().toString());

        // With the reward redeemed, the drawer's backup item starts BackupActivity instead of
        // stopping at a dialog.
        MainActivity main = UserSteps.openMain();
        UserSteps.tapDrawerItem(main, R.id.backup);
        assertEquals(BackupActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardsThePointsDoNotCoverAreRefusedAndTheVideoNeverComes() {
        PointsActivity points = openPoints();
        for (View row : rows(points)) {
            // The balance is 0 here, so a tap on any row must leave the latest dialog the same
            // object it was before the tap.
            Dialog before = ShadowDialog.getLatestDialog();
            row.findViewById(R.id.main).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(before == ShadowDialog.getLatestDialog());
        }
        // The shortfall is told through a message in the window rather than a dialog.
        assertTrue(shows(points.getWindow().getDecorView(), points.getString(R.string.no_enough_points_message)));
        points.findViewById(R.id.earnPointsButton).performClick();
        ShadowLooper.idleMainLooper();
        // The video option ends in the no-video-ads dialog, and the balance stays 0 because
        // nothing was watched.
        points.findViewById(R.id.videoLL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(points.getString(R.string.no_video_ads_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertEquals(0, (int) Settings.getRewardsPoints(context));

        Settings.addRewardsPoints(12, context);
        points = openPoints();
        // Themes cost 10, within the 12 points, yet the tap alone only opens the confirm dialog,
        // so the balance stays 12 and themes stay locked.
        row(points, points.getString(R.string.personal_themes_title)).findViewById(R.id.main).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(12, (int) Settings.getRewardsPoints(context));
        assertFalse(dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus.isThemesUnlocked());
    }

    @Test
    public void invitesCountEachReportOnceSkipTheInvitedAndEndOnAnyResult() throws Exception {
        PointsActivity points = openPoints();
        List<String> results = new ArrayList<>();
        SmsSender.CompletionListener listener = (sent, failed, skipped) -> results.add(sent + " " + failed + " " + skipped);
        // Baseline count, so the check further down sees exactly one receiver added by the
        // unfinished first batch.
        int receivers = shadowOf(points.getApplication()).getRegisteredReceivers().size();

        SmsSender.prepare(points);
        SmsSender.getInstance().sendSms(Arrays.asList("111", "222"), listener);
        // The last message sent is to 222, and its sent report carries that number in the
        // PHONE_NUMBER_KEY extra.
        PendingIntent report = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
        assertEquals("222", shadowOf(report).getSavedIntent().getStringExtra("PHONE_NUMBER_KEY"));
        report.send(points, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // 111's report is still awaited, by its receiver alone
        assertTrue(results.isEmpty());
        // The first batch still waits for the report of 111, so its listener is not called and one
        // extra receiver stays registered.
        assertEquals(receivers + 1, shadowOf(points.getApplication()).getRegisteredReceivers().size());

        SmsSender.prepare(points);
        // 111 was already invited by the first batch, so only 333 is sent and 111 is counted as
        // skipped.
        SmsSender.getInstance().sendSms(Arrays.asList("333", "111"), listener);
        assertEquals("333", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // A failure result for 333 ends this batch even though no report ever came back as a
        // success.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(points, SmsManager.RESULT_ERROR_LIMIT_EXCEEDED, null);
        ShadowLooper.idleMainLooper();
        // Exactly one completion: nothing sent, 333 failed, 111 skipped; the first batch never
        // reports because its 111 report never arrived.
        assertEquals(Arrays.asList("[] [333] [111]"), results);
    }
}
