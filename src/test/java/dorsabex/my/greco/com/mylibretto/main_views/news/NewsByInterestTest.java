/*
 * Robolectric tests of the news feature: RSS parsing, the interest picker, the tabs built per
 * interest and the home news carousel. Each test gets a fresh LoopbackHttps, serves feed resources
 * from it and writes categories to Firebase under news/news. Each category holds source maps built
 * by source(). Interests are either stored in Settings beforehand or picked through the UI. Feeds
 * and images arrive after the screens are drawn, so most checks wait with UserSteps.waitUntil. The
 * helpers below find a category's page list, read row titles and dates, read the carousel's data
 * set and rebuild a fragment's view by detach and attach.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.UserSteps;
import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.NewsAdapter;
import dorsabex.my.greco.com.mylibretto.main_views.home.HomeFragment;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssFeed;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssItem;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssReader;
import dorsabex.my.greco.com.mylibretto.models.Settings;

import static dorsabex.my.greco.com.mylibretto.UserSteps.content;
import static dorsabex.my.greco.com.mylibretto.UserSteps.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsByInterestTest {

    private LoopbackHttps server;

    @Before
    public void startServer() throws Exception {
        server = new LoopbackHttps();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void anRssFileParsesThroughRssReader() throws Exception {
        String url = server.serve("ateneo.xml").replace("https://", "http://");

        RssFeed feed = RssReader.read(new URL(url), "UTF-8");

        List<RssItem> items = feed.getRssItems();
        // Items come back in file order, so lauree is first here, while the screens below list the
        // newest first.
        assertEquals(3, items.size());
        RssItem lauree = items.get(0);
        assertEquals("Aperte le iscrizioni alle lauree di marzo", lauree.getTitle());
        // Link and guid carry the BASE address rewritten by the server.
        assertEquals(server.base() + "/lauree.html", lauree.getLink());
        assertEquals(server.base() + "/lauree.html", lauree.getGuid());
        assertEquals("Le domande si presentano online.", lauree.getDescription());
        // The publication date is checked as epoch milliseconds.
        assertEquals(1773144000000L, lauree.getPubDate().getTime());
        // This item has no image in the feed and reads as an empty string, not null.
        assertEquals("", lauree.getImageUrl());
        assertSame(feed, lauree.getFeed());
        RssItem biblioteca = items.get(1);
        // An escaped ampersand comes back decoded, while the description keeps inner markup such
        // as <b> as plain text.
        assertEquals("Biblioteca aperta anche & di sabato", biblioteca.getTitle());
        assertEquals("Orari <b>estesi</b> da aprile.", biblioteca.getDescription());
        assertEquals("<p>Orari estesi.</p>", biblioteca.getContent());
        assertEquals(server.base() + "/biblioteca.jpg", biblioteca.getImageUrl());
        assertEquals(server.base() + "/borse.jpg", items.get(2).getImageUrl());
    }

    @Test
    public void aNewUserPicksTwoInterestsAndReadsTheirFeedsNewestFirst() throws Exception {
        Map<String, Object> news = new HashMap<>();
        // Timestamp and categories are written together under news in one value.
        news.put("timestamp", 1);
        Map<String, Object> categories = new HashMap<>();
        categories.put("Ateneo", Arrays.asList(source("Ateneo", server.serve("ateneo.xml"))));
        categories.put("Cultura", Arrays.asList(source("Cultura", server.serve("cultura.xml"))));
        news.put("news", categories);
        // Serves the page of the lauree item, where its image is later found, since the feed gives
        // it none.
        server.serve("lauree.html");
        FirebaseDatabase.getInstance().getReference("news").setValue(news);
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);

        UserSteps.tapDrawerItem(activity, R.id.news);
        // The first visit to news shows a dialog; its positive action leads to the category
        // picker.
        UserSteps.press(UserSteps.latestDialog(), DialogAction.POSITIVE);
        Fragment picker = content(activity);
        assertTrue(picker instanceof NewsCategoriesFragment);
        RecyclerView grid = picker.getView().findViewById(R.id.recycler_view);
        assertEquals("Ateneo", ((TextView) grid.getChildAt(0).findViewById(R.id.category_name_tv)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.category_photo_iv).performClick();
        UserSteps.idle(100);
        // After one pick the save action stays hidden; only the second pick shows it.
        assertFalse(saveItem(picker).isVisible());
        grid.getChildAt(1).findViewById(R.id.category_photo_iv).performClick();
        UserSteps.idle(100);
        assertTrue(saveItem(picker).isVisible());
        Shadows.shadowOf(activity).clickMenuItem(R.id.salva);
        UserSteps.idle(100);

        // The saved interests follow the order of the taps.
        assertEquals(new ArrayList<>(Arrays.asList("Ateneo", "Cultura")), Settings.getInterests(activity));
        Fragment tabs = content(activity);
        assertTrue(tabs instanceof MainNewsFragment);
        ViewPager pager = tabs.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Ateneo", pager.getAdapter().getPageTitle(0));
        assertEquals("Cultura", pager.getAdapter().getPageTitle(1));
        RecyclerView ateneo = pageList(tabs, "Ateneo");
        RecyclerView cultura = pageList(tabs, "Cultura");
        // Waits until both tabs have drawn all their items, three in the Ateneo feed and two in
        // the Cultura feed.
        UserSteps.waitUntil(() -> ateneo.getChildCount() == 3 && cultura.getChildCount() == 2);
        // Each tab lists the newest first, and rows gives each entry as title|date part.
        assertEquals(Arrays.asList("Biblioteca aperta anche & di sabato|15 MAR",
                "Aperte le iscrizioni alle lauree di marzo|10 MAR",
                "Borse di studio: graduatoria pubblicata|05 MAR"), rows(ateneo));
        assertEquals(Arrays.asList("Concerto del coro universitario|12 MAR",
                "Mostra sulla storia dell'Ateneo|07 MAR"), rows(cultura));
        ateneo.getChildAt(0).findViewById(R.id.main).performClick();
        // Tapping a row starts an intent whose data is the item's link.
        assertEquals(server.base() + "/biblioteca.html", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        RssItem lauree = ((NewsAdapter) ateneo.getAdapter()).getDataset().get(1);
        // The lauree item had no image in the feed, so its image address must arrive later from
        // its served page.
        UserSteps.waitUntil(() -> (server.base() + "/lauree.jpg").equals(lauree.getImageUrl()));

        UserSteps.tapDrawerItem(activity, R.id.home);
        RecyclerView carousel = content(activity).getView().findViewById(R.id.newsRecyclerView);
        // The carousel merges both interests, 3+2=5 items.
        UserSteps.waitUntil(() -> carousel.getAdapter() != null && carousel.getAdapter().getItemCount() == 5);
        // Sorted by date across the two feeds, 15, 12, 10, 07 and 05 MAR, not grouped by category.
        assertEquals(Arrays.asList("Biblioteca aperta anche & di sabato", "Concerto del coro universitario",
                "Aperte le iscrizioni alle lauree di marzo", "Mostra sulla storia dell'Ateneo",
                "Borse di studio: graduatoria pubblicata"), titles(carousel));
    }

    @Test
    public void theInterestsScreenFromTheMenuRebuildsTheTabs() throws Exception {
        Map<String, Object> categories = new HashMap<>();
        categories.put("Ateneo", Arrays.asList(source("Ateneo", server.serve("ateneo.xml"))));
        categories.put("Cultura", Arrays.asList(source("Cultura", server.serve("cultura.xml"))));
        categories.put("Sport", Arrays.asList(source("Sport", server.serve("cultura.xml"))));
        // Categories and timestamp are written at separate paths here.
        FirebaseDatabase.getInstance().getReference("news/news").setValue(categories);
        FirebaseDatabase.getInstance().getReference("news/timestamp").setValue(1);
        // Interests are stored beforehand, so news opens straight on the tabs.
        Settings.setInterests(new ArrayList<>(Arrays.asList("Ateneo", "Cultura")), RuntimeEnvironment.getApplication());
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);
        UserSteps.tapDrawerItem(activity, R.id.news);
        Fragment tabs = content(activity);
        assertEquals(2, ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).getAdapter().getCount());

        Shadows.shadowOf(activity).clickMenuItem(R.id.interests);
        // The menu item starts InterestsActivity; the intent is recorded and the activity is built
        // by hand from it.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        InterestsActivity interests = Robolectric.buildActivity(InterestsActivity.class, pick).setup().get();
        UserSteps.idle(100);
        RecyclerView grid = interests.findViewById(R.id.recycler_view);
        // Taps the third category, Sport, adding it to the two stored interests.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.category_photo_iv).performClick();
        UserSteps.idle(100);
        Shadows.shadowOf(interests).clickMenuItem(R.id.salva);
        assertTrue(interests.isFinishing());
        // Hands the finished activity's result back to MainActivity.
        UserSteps.returnResult(activity, interests);

        // The same tabs fragment now has three pages, rebuilt without a new visit to news.
        ViewPager pager = tabs.getView().findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Sport", pager.getAdapter().getPageTitle(2));
    }

    @Test
    public void theHomeCarouselShowsTheNewsOfALaterInterestWhenAnEarlierOneHasNone() throws Exception {
        Map<String, Object> categories = new HashMap<>();
        // Ateneo answers only after 3 s, while Bandi, listed first among the interests, answers at
        // once with an empty feed; the carousel must still get Ateneo's 3 items.
        categories.put("Ateneo", Arrays.asList(source("Ateneo", server.serve("ateneo.xml", 3000))));
        categories.put("Bandi", Arrays.asList(source("Bandi", server.serve("vuoto.xml"))));
        FirebaseDatabase.getInstance().getReference("news/news").setValue(categories);
        Settings.setInterests(new ArrayList<>(Arrays.asList("Bandi", "Ateneo")), RuntimeEnvironment.getApplication());

        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);

        RecyclerView carousel = content(activity).getView().findViewById(R.id.newsRecyclerView);
        UserSteps.waitUntil(() -> carousel.getAdapter() != null && carousel.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, content(activity).getView().findViewById(R.id.newsLL).getVisibility());
    }

    @Test
    public void anImageFoundAfterTheListWasReplacedGoesToItsOwnNews() throws Exception {
        Map<String, Object> categories = new HashMap<>();
        categories.put("Ateneo", Arrays.asList(source("Ateneo", server.serve("ateneo.xml"))));
        // The lauree page answers after 2 s, so the image lookup is still running when the list is
        // replaced.
        server.serve("lauree.html", 2000);
        FirebaseDatabase.getInstance().getReference("news/news").setValue(categories);
        FirebaseDatabase.getInstance().getReference("news/timestamp").setValue(1);
        Settings.setInterests(new ArrayList<>(Arrays.asList("Ateneo")), RuntimeEnvironment.getApplication());
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);
        UserSteps.tapDrawerItem(activity, R.id.news);
        RecyclerView ateneo = pageList(content(activity), "Ateneo");
        UserSteps.waitUntil(() -> ateneo.getChildCount() == 3);
        NewsAdapter adapter = (NewsAdapter) ateneo.getAdapter();
        RssItem lauree = adapter.getDataset().get(1);

        // A refresh brings only the newest news while the page of the second is still being read.
        RssItem biblioteca = adapter.getDataset().get(0);
        // Leaves only biblioteca in the adapter; lauree is no longer part of the list.
        adapter.updateItems(new ArrayList<>(Arrays.asList(biblioteca)));
        // The late image must land on lauree itself, while biblioteca keeps its own image.
        UserSteps.waitUntil(() -> (server.base() + "/lauree.jpg").equals(lauree.getImageUrl()));
        assertEquals(server.base() + "/biblioteca.jpg", biblioteca.getImageUrl());
    }

    @Test
    public void theHomeCarouselShowsTheNewsWithThirteenCategoriesAndABadAddress() throws Exception {
        Map<String, Object> categories = new HashMap<>();
        // The second Ateneo source is a bare name with no scheme or host, next to a working one.
        categories.put("Ateneo", Arrays.asList(source("Ateneo", server.serve("ateneo.xml")), source("Ateneo", "ateneo.xml")));
        // Twelve more categories with empty feeds make thirteen in all.
        for (int i = 1; i <= 12; i++) {
            categories.put("Categoria " + i, Arrays.asList(source("Categoria", server.serve("vuoto.xml"))));
        }
        FirebaseDatabase.getInstance().getReference("news/news").setValue(categories);
        Settings.setInterests(new ArrayList<>(Arrays.asList("Ateneo")), RuntimeEnvironment.getApplication());

        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);

        RecyclerView carousel = content(activity).getView().findViewById(R.id.newsRecyclerView);
        // The readable Ateneo source alone gives the 3 items.
        UserSteps.waitUntil(() -> carousel.getAdapter() != null && carousel.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theHomeNewsSectionGoesWhenNoInterestCanBeRead() throws Exception {
        Map<String, Object> categories = new HashMap<>();
        // The only Ateneo source is a bare name, and Sport has no category at all, so neither
        // interest can be read.
        categories.put("Ateneo", Arrays.asList(source("Ateneo", "ateneo.xml")));
        FirebaseDatabase.getInstance().getReference("news/news").setValue(categories);
        Settings.setInterests(new ArrayList<>(Arrays.asList("Ateneo", "Sport")), RuntimeEnvironment.getApplication());

        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);

        // The news section is expected to be gone as soon as home is shown.
        assertEquals(View.GONE, content(activity).getView().findViewById(R.id.newsLL).getVisibility());
    }

    @Test
    public void theHomeCarouselAndANewsPageShowTheirNewsAgainWhenTheirViewIsMadeAgain() throws Exception {
        Map<String, Object> categories = new HashMap<>();
        categories.put("Ateneo", Arrays.asList(source("Ateneo", server.serve("ateneo.xml"))));
        FirebaseDatabase.getInstance().getReference("news/news").setValue(categories);
        Settings.setInterests(new ArrayList<>(Arrays.asList("Ateneo")), RuntimeEnvironment.getApplication());
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);
        Fragment home = content(activity);
        // Waits until the carousel has its adapter before the view is rebuilt.
        UserSteps.waitUntil(() -> carousel(home).getAdapter() != null);

        remakeView(activity.getSupportFragmentManager(), home);
        // The new view must fill its carousel again with the 3 items.
        UserSteps.waitUntil(() -> carousel(home).getAdapter() != null && carousel(home).getAdapter().getItemCount() == 3);

        Fragment tabs = UserSteps.tapDrawerItem(activity, R.id.news);
        UserSteps.waitUntil(() -> pageList(tabs, "Ateneo").getChildCount() == 3);
        Fragment page = tabs.getChildFragmentManager().getFragments().get(0);
        // Rebuilds the first page's view; its list must hold the 3 items right away, with no wait.
        remakeView(tabs.getChildFragmentManager(), page);
        assertEquals(3, ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void leavingTheInterestsBeforeTheServerAnswersCrashesNothingAndTheNextVisitListsThem() {
        Map<String, Object> categories = new HashMap<>();
        // Sources are bare names, and no served feed is needed, since only the number of
        // categories is checked.
        categories.put("Ateneo", Arrays.asList(source("Ateneo", "ateneo.xml")));
        categories.put("Cultura", Arrays.asList(source("Cultura", "cultura.xml")));
        FirebaseDatabase.getInstance().getReference("news/news").setValue(categories);
        MainActivity activity = UserSteps.openMain("2", "Università di Bologna", "BO", 1);
        // Sport and the timestamp are written only after MainActivity has started.
        FirebaseDatabase.getInstance().getReference("news/news/Sport").setValue(Arrays.asList(source("Sport", "sport.xml")));
        FirebaseDatabase.getInstance().getReference("news/timestamp").setValue(1);

        // left before the timestamp comes
        show(activity, new NewsCategoriesFragment());
        show(activity, new HomeFragment());
        UserSteps.idle(100);
        // left after the timestamp, before the categories come
        show(activity, new NewsCategoriesFragment());
        // Posting the switch runs it on a later turn of the main looper, after the picker has
        // started its work.
        new Handler(Looper.getMainLooper()).post(() -> show(activity, new HomeFragment()));
        UserSteps.idle(100);

        NewsCategoriesFragment picker = new NewsCategoriesFragment();
        show(activity, picker);
        UserSteps.idle(100);
        // 3 counts Ateneo, Cultura and Sport, which was written after the start.
        assertEquals(3, ((RecyclerView) picker.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    private static RecyclerView carousel(Fragment home) {
        // Reads the carousel from the home view, which must exist at the time of the call.
        return home.getView().findViewById(R.id.newsRecyclerView);
    }

    /** The fragment's view is destroyed and made again, as on a return from the back stack. */
    private static void remakeView(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    private static Map<String, String> source(String name, String url) {
        // Each category entry is a map with the keys source and url.
        Map<String, String> source = new HashMap<>();
        source.put("source", name);
        source.put("url", url);
        return source;
    }

    private static MenuItem saveItem(Fragment picker) {
        // The save action lives in the fragment's own toolbar menu.
        return ((Toolbar) picker.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.salva);
    }

    private static RecyclerView pageList(Fragment tabs, String category) {
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            // Each child fragment is cast to NewsFragment, so any other kind of child throws
            // ClassCastException here.
            if (category.equals(((NewsFragment) page).categoryName)) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        // Fails the test when no page shows the category.
        throw new AssertionError("no page for " + category);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String date = ((TextView) row.findViewById(R.id.date_tv)).getText().toString();
            // Takes characters 4 to 9 of the date text, the part that reads like 15 MAR, so each
            // date text must be at least 10 characters long.
            rows.add(((TextView) row.findViewById(R.id.title_tv)).getText() + "|" + date.substring(4, 10));
        }
        return rows;
    }

    private static List<String> titles(RecyclerView carousel) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data set rather than child views, so items not laid out are counted
        // too, unlike rows.
        for (int i = 0; i < carousel.getAdapter().getItemCount(); i++) {
            titles.add(((NewsAdapter) carousel.getAdapter()).getDataset().get(i).getTitle());
        }
        return titles;
    }
}
