/*
 * Lets the user choose news categories as interests. getData checks the connection and then reads
 * a server timestamp from Firebase. If the timestamp is new, it downloads the categories with
 * their RSS sources and caches them and the timestamp in Settings; otherwise it reads the cached
 * categories. Both paths end in showData, which sorts the names into a grid. Each check change
 * from the adapter replaces checkedCategories and rebuilds the menu. Saving stores the interests
 * and then either switches MainActivity to MainNewsFragment or returns RESULT_OK to the activity
 * that opened the screen.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.NewsCategoryAdapter;
import dorsabex.my.greco.com.mylibretto.models.NewsCategory;
import dorsabex.my.greco.com.mylibretto.models.RssSourceFireModel;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoInternetView;
import dorsabex.my.greco.com.mylibretto.utils.NetworkUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class NewsCategoriesFragment extends Fragment {

    /**
     * MainNewsFragment uses this request code to start InterestsActivity and checks it again in
     * onActivityResult.
     */
    public static final int KEY_RELOAD_INTERESTS = 342;
    private static final String TAG = "NewsCategoriesFragment";
    MenuItem saveItem;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spinner)
    FrameLayout spinner;
    @BindView(R.id.no_internet_view)
    NoInternetView noInternetView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Category names shown in the grid; both loading paths append to this list and neither clears
     * it.
     */
    List<String> allCategories = new ArrayList<>();
    /**
     * Starts empty, so the save action is hidden until the adapter reports checks.
     */
    List<String> checkedCategories = new ArrayList<>();
    /**
     * Server timestamp of the categories being downloaded; saved once they are cached, so a
     * download the user leaves keeps the old timestamp and the next visit downloads again.
     */
    String newTimestamp;

    private void initToolbar() {
        ((MainActivity) getActivity()).setCustomToolbar(toolbar, getString(R.string.interests));
    }

    /**
     * Offline, it only shows the no-internet view, whose refresh action calls this method again.
     * Online, it asks Firebase once for the news timestamp and picks between download and cache.
     */
    void getData() {
        if (NetworkUtils.isConnected(getActivity())) {
            noInternetView.setVisibility(View.GONE);
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference ref = database.getReference(getString(R.string.news_ref)).child(getString(R.string.timestamp_ref));
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The user may have left the screen before the answer came.
                    if (!isAdded()) return;
                    // A download happens only when a stored timestamp exists and differs from the
                    // server's, e.g. stored "a" against server "b". A null stored timestamp or an
                    // equal one reads the cache instead.
                    if (Settings.getLastNewsTimestamp(getActivity()) != null && !Settings.getLastNewsTimestamp(getActivity()).equals(dataSnapshot.getValue().toString())) {
                        Log.d(TAG, "onDataChange: RETRIVING CATEGORIES FROM FIREBASE");
                        // The new timestamp is stored once the categories are cached. A later visit
                        // with the same timestamp then reads the cache.
                        newTimestamp = dataSnapshot.getValue().toString();
                        loadNewsFromWeb();
                    } else {
                        Log.d(TAG, "onDataChange: LOADING CATEGORIES FROM CACHE");
                        // The cache path takes only the names; the RSS sources stay in the cache.
                        for (NewsCategory newsCategory : Settings.getCachedCategories(getActivity())) {
                            allCategories.add(newsCategory.getName());
                        }
                        showData();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read only hides the spinner and leaves the grid empty.
                    spinner.setVisibility(View.GONE);
                }
            });
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }

    }

    void initNoInternetView() {
        noInternetView.setRefreshAction(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    /**
     * Reads the news_ref child under news_ref. Each child's key is a category name, and its value
     * is a list of maps that each become one RssSourceFireModel.
     */
    void loadNewsFromWeb() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference(getString(R.string.news_ref)).child(getString(R.string.news_ref));
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!isAdded()) return;
                List<NewsCategory> newsCategories = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    //for each category
                    NewsCategory newsCategory = new NewsCategory();

                    //creating each rss source object
                    List<RssSourceFireModel> rssSources = new ArrayList<>();
                    // The cast expects each category's value to be a list of string maps. Each map
                    // is written to JSON and parsed back, so the fields are matched by their JSON
                    // names.
                    for (HashMap<String, String> rssSourceBean : (ArrayList<HashMap>) child.getValue()) {
                        Gson gson = new Gson();
                        String json = gson.toJson(rssSourceBean);
                        RssSourceFireModel rssSourceFireModel = gson.fromJson(json, RssSourceFireModel.class);
                        rssSources.add(rssSourceFireModel);
                    }

                    //creating the news object with rss sources and name
                    newsCategory.setNews(rssSources);
                    newsCategory.setName(child.getKey());
                    newsCategories.add(newsCategory);
                    allCategories.add(newsCategory.getName());
                }
                Settings.setCachedCategories(new ArrayList<>(newsCategories), getActivity());
                // The timestamp is saved only after the categories are cached, so a failed or
                // abandoned download leaves the old timestamp in place.
                Settings.setLastNewsTimestamp(newTimestamp, getActivity());
                showData();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                spinner.setVisibility(View.GONE);
            }

        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.save_menu, menu);
        // The save action shows once enough categories are checked; each change of the checks
        // rebuilds the menu.
        saveItem = menu.getItem(0);
        // More than one means at least two checks: with one checked category the save item stays
        // hidden, with two it shows.
        saveItem.setVisible(checkedCategories.size() > 1);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_categories,container,false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Other items return false, which leaves them to other handlers.
        if (i != R.id.salva) {
            return false;
        }
        Log.d(TAG, "onOptionsItemSelected: SALVA");
        // Logs one analytics event for each checked interest before saving.
        for (String interest : checkedCategories) {
            AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_news), getString(R.string.google_an_interest), interest);
        }
        Settings.setInterests(new ArrayList<>(checkedCategories),getActivity());
        // In MainActivity the fragment replaces itself with the news pager. In any other host it
        // returns RESULT_OK and finishes, which makes MainNewsFragment reload its tabs.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).replaceFragment(new MainNewsFragment());
        } else {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only under MainActivity does this fragment use its own toolbar and show the explanatory
        // dialog; in any other host its toolbar is hidden.
        if (getActivity() instanceof MainActivity) {
            initToolbar();
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.interests)
                    .content(R.string.interests_alert_message)
                    .positiveText(R.string.ok)
                    .show();
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // The retry action is set before the first getData, so the no-internet view can rerun it
        // at once.
        initNoInternetView();
        getData();
    }

    void showData() {
        // Collections.sort orders the names by String order, which puts uppercase before
        // lowercase, e.g. "Zeta" before "alpha".
        Collections.sort(allCategories);
        spinner.setVisibility(View.GONE);
        int spanCount;
        // The isTablet resource selects 3 columns, otherwise 2.
        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        recyclerView.setAdapter(new NewsCategoryAdapter(allCategories, getActivity(), new NewsCategoryAdapter.NewsCategoryListener() {
            @Override
            public void onCategoryClick(List<String> checkedCategories) {
                // The adapter passes its full list of checks, which replaces the field.
                // invalidateOptionsMenu then runs onCreateOptionsMenu again, so the save item's
                // visibility is worked out anew.
                NewsCategoriesFragment.this.checkedCategories = checkedCategories;
                getActivity().invalidateOptionsMenu();
            }
        }));
    }
}
