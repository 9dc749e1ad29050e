/*
 * Loads the RSS items for one news category and hands them to a NewsListener, newest first.
 * getNews reads the category list from Settings' cache. If there is none, it fetches the list once
 * from Firebase, stores it, and calls itself again. Each source in the chosen category is read on
 * its own AsyncJob. Every finished job increments requestDone and adds its items to the shared
 * allItems list, and the job that brings requestDone up to requestToDo sorts the list and delivers
 * it. An instance holds the counters for one batch, so getNews is meant to run once per instance.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.content.Context;
import android.util.Log;

import com.arasthel.asyncjob.AsyncJob;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssFeed;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssItem;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssReader;
import dorsabex.my.greco.com.mylibretto.models.NewsCategory;
import dorsabex.my.greco.com.mylibretto.models.RssSourceFireModel;
import dorsabex.my.greco.com.mylibretto.models.Settings;

import org.xml.sax.SAXException;

public class NewsManager {

    private static final String TAG = "NewsManager";

    /**
     * onSuccess fires when every started job has finished. onFailure fires when no job could start
     * or the Firebase read is cancelled.
     */
    public interface NewsListener {
        void onFailure();
        void onSuccess(List<RssItem> itemList);
    }

    /**
     * Twelve colour resources, handed out by each category's position in the cached list.
     */
    List<Integer> categoryColors = Arrays.asList(
            R.color.color_picker_1,
            R.color.color_picker_2,
            R.color.color_picker_3,
            R.color.color_picker_13,
            R.color.color_picker_5,
            R.color.color_picker_6,
            R.color.color_picker_7,
            R.color.color_picker_8,
            R.color.color_picker_9,
            R.color.color_picker_10,
            R.color.color_picker_11,
            R.color.color_picker_12
    );
    /**
     * Filled at the start of getNews, before any job starts, and then read by the background jobs
     * to tag each item.
     */
    HashMap<String, Integer> nameColorCategoryMap  = new HashMap<>();

    /**
     * Every job adds to this one list, and the same list object is passed to onSuccess.
     */
    List<RssItem> allItems = new ArrayList<>();

    NewsListener listener;

    String category;

    /**
     * One background job per source of the category. getNews ends by calling onSuccess once
     * requestDone equals requestToDo, or onFailure when no job starts.
     */
    int requestToDo = 0;
    int requestDone = 0;

    boolean allowedToParse = false;

    private NewsManager() {

    }

    public NewsManager(String category, NewsListener listener) {
        this.category = category;
        this.listener = listener;

    }

    /**
     * The context is used for the Settings cache and the Firebase path strings. It is also
     * captured by the Firebase callback, which calls this method again.
     */
    public void getNews(final Context context) {
        List<NewsCategory> cachedCategories = Settings.getCachedCategories(context);
        if (cachedCategories != null) {

            // The i-th cached category gets the i-th colour. The colour list holds twelve entries,
            // so from the thirteenth category on the colours start again.
            for (int i = 0; i < cachedCategories.size(); i++) {
                // For example, the category at index 13 gets colour index 13 % 12 = 1, which is
                // color_picker_2.
                nameColorCategoryMap.put(cachedCategories.get(i).getName(), categoryColors.get(i % categoryColors.size()));
            }

            // Stays empty if no cached category matches the name. Then requestToDo is 0, no job
            // starts and the listener gets onFailure.
            List<RssSourceFireModel> news = new ArrayList<>();

            for (NewsCategory mCategory : cachedCategories) {
                // Only the first category whose name equals this.category is used. Sources of
                // later categories with the same name are ignored.
                if (mCategory.getName().equals(category)) {
                    news = mCategory.getNews();
                    break;
                }
            }

            // Set before any job starts, so the count a job compares against already holds every
            // source. A malformed URL lowers it while the loop is still running.
            requestToDo = news.size();

            for (final RssSourceFireModel source : news) {
                Log.d(TAG, "onDataChange: Source: " + source.getSource() + " - URL: " + source.getUrl());

                try {
                    // A source with a malformed URL starts no job and is taken off requestToDo.
                    final URL url = new URL(source.getUrl());

                    new AsyncJob.AsyncJobBuilder<List<RssItem>>()
                            .doInBackground(new AsyncJob.AsyncAction<List<RssItem>>() {
                                @Override
                                public List<RssItem> doAsync() {
                                    // The feed is parsed as UTF-8 first and retried as ISO-8859-1
                                    // only on a parse error. An IOException on either try makes
                                    // the job return null, with no retry.
                                    RssFeed feed = null;
                                    try {
                                        feed = RssReader.read(url, "UTF-8");
                                    } catch (SAXException e) {
                                        try {
                                            feed = RssReader.read(url, "ISO-8859-1");
                                        } catch (SAXException e1) {
                                            e1.printStackTrace();
                                            return null;
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                            return null;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    List<RssItem> feedItems = new ArrayList<>();
                                    for (RssItem item : feed.getRssItems()) {
                                        // getTitle returns "-" for a missing title, so only items
                                        // whose title is an empty string are dropped.
                                        if (item.getTitle().length() > 0) {
                                            item.setAuthor(source.getSource());
                                            item.setCategory(category);
                                            // This is the colour assigned in the loop above,
                                            // because category was found in that same cached list.
                                            item.setCategoryColor(nameColorCategoryMap.get(category));
                                            feedItems.add(item);
                                        }
                                    }
                                    return feedItems;
                                }
                            })
                            .doWhenFinished(new AsyncJob.AsyncResultAction<List<RssItem>>() {
                                @Override
                                public void onResult(List<RssItem> rssItems) {
                                    // A failed job, which returns null, is counted too, so one bad
                                    // source cannot keep the batch from finishing.
                                    requestDone++;
                                    if (rssItems != null) {
                                        allItems.addAll(rssItems);
                                    }
                                    if (requestDone == requestToDo) {
                                        try {
                                            // compareTo orders by publication date, ascending, so
                                            // the reverse puts the newest items first. Items
                                            // without a date compare as equal to every other item.
                                            Collections.sort(allItems);
                                            Collections.reverse(allItems);
                                            listener.onSuccess(allItems);
                                        } catch (Exception e) {
                                            listener.onSuccess(new ArrayList<RssItem>());
                                        }
                                    }
                                }
                            }).create().start();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    requestToDo--;
                }
            }

            // No source could start a job, so no result will ever finish the batch.
            if (requestToDo == 0) {
                listener.onFailure();
            }

        } else {
            // A single read, not a subscription, of the node named by news_ref, taken under the
            // reference of the same name.
            FirebaseDatabase.getInstance().getReference(context.getString(R.string.news_ref))
                    .child(context.getString(R.string.news_ref))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            List<NewsCategory> categories = new ArrayList<>();
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                NewsCategory category = new NewsCategory();
                                List<RssSourceFireModel> news = new ArrayList<>();
                                // Each child is one category. Its key is the category name, and
                                // its value is a list of maps that are turned into
                                // RssSourceFireModel through a Gson round trip.
                                for (HashMap<String, String> hashMapOfNews : (ArrayList<HashMap<String, String>>) child.getValue()) {
                                    Gson gson = new Gson();
                                    news.add(
                                            gson.fromJson(gson.toJson(hashMapOfNews), RssSourceFireModel.class)
                                    );
                                }
                                category.setNews(news);
                                category.setName(child.getKey());
                                categories.add(category);
                            }
                            // After caching, getNews runs again and relies on
                            // Settings.getCachedCategories now returning this list, so that the
                            // cached branch does the work.
                            Settings.setCachedCategories(new ArrayList<>(categories), context);
                            getNews(context);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            listener.onFailure();
                        }
                    });
        }
    }
}
