/*
 * Robolectric tests of the nearby events list for a university in province BO. saveEventsOfBologna
 * writes a short list and details into Firebase; the list shows 20 events and loads the rest on
 * scrolling, and a tap opens EventDetailActivity, whose map button starts a geo view. The other
 * tests cover an event without a time, a recycled row whose new event has no cover, an event
 * without details, and leaving the screen before the server answers. Each event is seeded with
 * plus and percent escapes, and the app must show the names decoded.
 */
package dorsabex.my.greco.com.mylibretto.main_views.eventi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.NearbyEventAdapter;
import dorsabex.my.greco.com.mylibretto.main_views.home.HomeFragment;

import static dorsabex.my.greco.com.mylibretto.UserSteps.rowText;
import static dorsabex.my.greco.com.mylibretto.UserSteps.show;
import static dorsabex.my.greco.com.mylibretto.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventsNearTheUniversityTest {

    @Test
    public void theListShowsTwentyEventsLoadsTheRestOnScrollAndOpensADetail() throws Exception {
        // 25 events is more than one page of 20.
        saveEventsOfBologna(25);
        // The BO argument matches the province key under nearby_events.
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);

        Fragment content = UserSteps.tapDrawerItem(activity, R.id.dailyLife);
        assertTrue(content instanceof EventiFragment);
        RecyclerView list = content.getView().findViewById(R.id.recycler_view);
        NearbyEventAdapter adapter = (NearbyEventAdapter) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        // While events remain, the adapter counts one item beyond its 20 events; after all 25 load
        // the two counts match.
        assertEquals(21, adapter.getItemCount());
        assertEquals("Festa di benvenuto à Bologna", rowText(list, 0, R.id.event_name_tv));
        assertEquals("Sconto 50% per le matricole", rowText(list, 1, R.id.event_name_tv));
        assertEquals("Piazza Maggiore", rowText(list, 0, R.id.place_name_tv));

        // Scrolling far past the end makes the list load the remaining 5 events.
        list.scrollBy(0, 100000);
        UserSteps.idle(100);
        assertEquals(25, adapter.getData().size());
        assertEquals(25, adapter.getItemCount());
        assertEquals("Evento 24", adapter.getData().get(24).getFormattedName());

        // Back to the top, so row 0 is bound and can be tapped.
        list.scrollToPosition(0);
        UserSteps.idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        UserSteps.idle(100);
        assertEquals("Festa di benvenuto à Bologna", text(detail, R.id.event_name_tv));
        assertEquals("Piazza Maggiore", text(detail, R.id.event_place_tv));
        assertEquals("Piazza Maggiore 1, 40124 Bologna, Italia", text(detail, R.id.event_location_tv));
        assertEquals("Musica e giochi in piazza.", text(detail, R.id.event_description_tv));
        // The attending count from the details, 120.
        assertEquals("120", text(detail, R.id.attending_tv));
        detail.findViewById(R.id.open_maps_ll).performClick();
        UserSteps.idle(100);
        Intent maps = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Latitude and longitude from the place, with the event name escaped again in the query.
        assertEquals("geo:44.4938,11.3426?q=44.4938,11.3426(Festa+di+benvenuto+%C3%A0+Bologna)", maps.getDataString());
    }

    @Test
    public void anEventWithoutATimeIsListedWithoutADate() {
        saveEventsOfBologna(2);
        // Event 1 loses its time, so its day and month labels stay empty.
        FirebaseDatabase.getInstance().getReference("nearby_events/BO/events/short_list/1/time").removeValue();
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);

        RecyclerView list = UserSteps.tapDrawerItem(activity, R.id.dailyLife).getView().findViewById(R.id.recycler_view);
        assertEquals("Sconto 50% per le matricole", rowText(list, 1, R.id.event_name_tv));
        assertEquals("", rowText(list, 1, R.id.day_tv));
        assertEquals("", rowText(list, 1, R.id.month_year_tv));
    }

    @Test
    public void aRowReusedForAnEventWithoutCoverShowsNoPicture() throws Exception {
        saveEventsOfBologna(25);
        // A real PNG in the cache gives the image loader something it can decode.
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only event 0 has a cover; every other event has none.
        FirebaseDatabase.getInstance().getReference("nearby_events/BO/events/short_list/0/cover")
                .setValue(Uri.fromFile(cover).toString());
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);
        RecyclerView list = UserSteps.tapDrawerItem(activity, R.id.dailyLife).getView().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        ImageView image = first.itemView.findViewById(R.id.event_image_iv);
        // The cover must have loaded, or the null check at the end would prove nothing.
        UserSteps.waitUntil(() -> image.getDrawable() != null);

        // Scrolls down until the first row's views show another event.
        for (int step = 0; step < 200 && (first.getAdapterPosition() <= 0 || first.itemView.getParent() == null); step++) {
            list.scrollBy(0, 100);
            UserSteps.idle(10);
        }
        assertTrue(first.getAdapterPosition() > 0);
        // That later event has no cover, so the reused image view must be cleared.
        assertNull(image.getDrawable());
    }

    @Test
    public void anEventWithoutDetailsKeepsItsNameAndStopsTheSpinner() {
        saveEventsOfBologna(1);
        // Event 0 has no details, so the detail screen keeps the name from the short list and
        // hides its spinner.
        FirebaseDatabase.getInstance().getReference("nearby_events/BO/events/detailed_list/0").setValue(null);
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);
        RecyclerView list = UserSteps.tapDrawerItem(activity, R.id.dailyLife).getView().findViewById(R.id.recycler_view);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        UserSteps.idle(100);

        assertEquals("Festa di benvenuto à Bologna", text(detail, R.id.event_name_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.spinner).getVisibility());
    }

    @Test
    public void leavingTheEventsBeforeTheServerAnswersCrashesNothingAndTheNextVisitLoadsTheNewEvents() {
        saveEventsOfBologna(25);
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);
        UserSteps.tapDrawerItem(activity, R.id.dailyLife);
        // The server data is replaced by 3 events and the timestamp moves from 1 to 2.
        saveEventsOfBologna(3);
        FirebaseDatabase.getInstance().getReference("nearby_events/BO/timestamp").setValue(2);

        // left before the timestamp comes
        show(activity, new EventiFragment());
        show(activity, new HomeFragment());
        UserSteps.idle(100);
        // left after the timestamp, before the events come
        show(activity, new EventiFragment());
        // Posting queues the switch on the main looper so it runs inside the idle, behind the
        // callbacks already queued.
        new Handler(Looper.getMainLooper()).post(() -> show(activity, new HomeFragment()));
        UserSteps.idle(100);

        // A fresh visit must show the 3 new events.
        EventiFragment events = new EventiFragment();
        show(activity, events);
        UserSteps.idle(100);
        RecyclerView list = events.getView().findViewById(R.id.recycler_view);
        assertEquals(3, ((NearbyEventAdapter) list.getAdapter()).getData().size());
    }

    /** Events of province BO as the server keeps them: a list of short entries and their details by key. */
    static void saveEventsOfBologna(int count) {
        // Events go in a list, giving the index paths short_list/0, short_list/1 and so on, and
        // details in a map keyed by the same index as a string.
        List<Map<String, Object>> shortList = new ArrayList<>();
        Map<String, Object> details = new HashMap<>();
        for (int i = 0; i < count; i++) {
            // Events 0 and 1 get fixed names, and the rest get Evento plus their index, so index
            // 24 reads Evento 24.
            String name = i == 0 ? "Festa+di+benvenuto+%C3%A0+Bologna" : i == 1 ? "Sconto+50%+per+le+matricole" : "Evento+" + i;
            Map<String, Object> event = new HashMap<>();
            // Ids join "10" and the index, so index 24 gives "1024".
            event.put("id", "10" + i);
            event.put("name", name);
            event.put("place", "Piazza+Maggiore");
            // The day of month is 1 plus the index, padded to two digits, so index 24 gives day
            // 25.
            event.put("time", String.format("2026-03-%02dT21:00:00+0100", 1 + i));
            shortList.add(event);
            Map<String, Object> location = new HashMap<>();
            location.put("street", "Piazza Maggiore 1");
            location.put("zip", "40124");
            location.put("city", "Bologna");
            location.put("country", "Italia");
            location.put("latitude", 44.4938);
            location.put("longitude", 11.3426);
            Map<String, Object> place = new HashMap<>();
            place.put("name", "Piazza Maggiore");
            place.put("location", location);
            Map<String, Object> detail = new HashMap<>();
            detail.put("id", "10" + i);
            detail.put("description", "Musica+e+giochi+in+piazza.");
            detail.put("attending_count", 120);
            detail.put("interested_count", 300);
            detail.put("start_time", String.format("2026-03-%02dT21:00:00+0100", 1 + i));
            detail.put("place", place);
            details.put(String.valueOf(i), detail);
        }
        Map<String, Object> events = new HashMap<>();
        events.put("short_list", shortList);
        events.put("detailed_list", details);
        Map<String, Object> province = new HashMap<>();
        // Starts at 1; one test later sets it to 2 next to new data.
        province.put("timestamp", 1);
        province.put("events", events);
        // setValue replaces the whole BO node, so a later call with 3 events drops the earlier 25.
        FirebaseDatabase.getInstance().getReference("nearby_events").child("BO").setValue(province);
    }
}
