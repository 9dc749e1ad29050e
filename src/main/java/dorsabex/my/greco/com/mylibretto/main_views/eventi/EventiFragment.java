/*
 * Shows a paged list of nearby events for the chosen province, read from Firebase Realtime
 * Database and cached through Settings. On start, getData chooses between the network and the
 * cache. checkTimestamp compares the server timestamp with the saved one and either reloads from
 * the first page or shows the cached list. loadEventsFromWeb fetches one page at a time from
 * nextIndex, which swipe refresh and the province dialog reset to "0" and the endless scroll
 * listener advances. showEvents creates the adapter on the first call and afterwards only pushes
 * the current list to it.
 */
package dorsabex.my.greco.com.mylibretto.main_views.eventi;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.NearbyEventAdapter;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.events.Province;
import dorsabex.my.greco.com.mylibretto.models.events.ShortListEvent;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoInternetView;
import dorsabex.my.greco.com.mylibretto.utils.EndlessScrollListener;
import dorsabex.my.greco.com.mylibretto.utils.NetworkUtils;

public class EventiFragment extends Fragment {

    private static final String TAG = "EventiFragment";
    /**
     * Page size of each query; a page with fewer children than this is taken as the last one.
     */
    private static final int PAGE_ELEMENTS = 20;

    /**
     * Accumulated events across all loaded pages; the first adapter is built on this list, and
     * getData or checkTimestamp may replace it with the cached list.
     */
    List<ShortListEvent> events = new ArrayList<>();
    List<Province> provinces = new ArrayList<>();
    EndlessScrollListener scrollListener;
    NearbyEventAdapter adapter;
    MenuItem menuItem;
    /**
     * Key at which the next page query starts; "0" marks a fresh first page, which makes the load
     * callback clear the list first.
     */
    String nextIndex = "0";
    /**
     * Child key under the events reference for the province being shown; set from Settings in
     * getData and by the province dialog.
     */
    String provinceId;
    /**
     * Server timestamp of the events being fetched; saved once their first page is cached, so a
     * load that fails or is left keeps the old timestamp and the next check refetches.
     */
    String newTimestamp;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.spinner) FrameLayout spinner;
    @BindView(R.id.swipe_container) SwipeRefreshLayout swipeContainer;
    @BindView(R.id.no_internet_view) NoInternetView noInternetView;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindColor(R.color.color_accent_dark) int accentDarkColor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_eventi, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();

        swipeContainer.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Restarting from the first page makes the load callback clear the old
                        // list instead of appending to it.
                        nextIndex = "0";
                        checkTimestamp();
                    }
                });

        swipeContainer.setColorSchemeResources(R.color.color_accent_dark,
                R.color.color_accent_light);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Requires at least one loaded event and decimal integer keys. If the last key is
                // "19", nextIndex becomes "20", so the next startAt query begins just after the
                // last shown event.
                nextIndex = String.valueOf( Integer.valueOf( events.get( events.size() - 1 ).getFirebaseKey() ) + 1 );
                Log.d(TAG, "onLoadMore: " + nextIndex);
                loadEventsFromWeb();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        initNoInternetView();
        getData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.pick_a_province:
                Log.d(TAG, "onOptionsItemSelected: PROVINCE");

                // Names are built in the same order as provinces, so the dialog's chosen index
                // maps straight back into the list.
                String provinceArray[] = new String[provinces.size()];
                for (int i = 0; i < provinces.size(); i++) provinceArray[i] = provinces.get(i).getName();

                // Stays -1, meaning no preselected row, when the saved province id matches no
                // entry; if several match, the last one wins.
                int active = -1;
                for (Province province : provinces) {
                    if (province.getCityCode().equals(Settings.getProvinceId(getActivity()))) {
                        active = provinces.indexOf(province);
                    }
                }

                new MaterialDialog.Builder(getActivity())
                        .title("Seleziona la provincia di interesse")
                        .items(provinceArray)
                        .itemsCallbackSingleChoice(active, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                // Applied both to the field and to Settings, so the next getData
                                // and the detail screen use the new province.
                                provinceId = provinces.get(which).getCityCode();
                                Settings.setProvinceId(provinces.get(which).getCityCode(), getActivity());
                                // Restarting at "0" makes the load callback clear the previous
                                // province's events and reset the scroll state.
                                nextIndex = "0";
                                spinner.setVisibility(View.VISIBLE);
                                loadEventsFromWeb();

                                return true;
                            }
                        })
                        .alwaysCallSingleChoiceCallback()
                        .negativeText(R.string.cancel)
                        .show();
                return true;

            default:
                return false;
        }
    }

    private void initToolbar() {
        // Requires the host activity to be a MainActivity; any other host fails the cast.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setCustomToolbar(toolbar, "Eventi");
    }

    void initNoInternetView() {
        noInternetView.setRefreshAction(new Runnable() {
            @Override
            public void run() {
                // Retry runs the whole connected/offline decision again, reading the province id
                // anew.
                getData();
            }
        });
    }

    /**
     * When offline, shows cached events if any exist; otherwise it keeps an empty list so later
     * appends don't hit null, and shows the no-internet view.
     */
    void getData() {
        provinceId  = Settings.getProvinceId(getActivity());

        if (NetworkUtils.isConnected(getActivity())) {
            noInternetView.setVisibility(View.GONE);
            checkTimestamp();
        } else {
            events = Settings.getCachedEvents(getActivity());
            if (events == null) {
                events = new ArrayList<>();
                noInternetView.setVisibility(View.VISIBLE);
            } else {
                showEvents();
            }
        }
    }

    /**
     * Reads only the province's timestamp node. A mismatch with the saved value triggers a network
     * load from nextIndex, and a match reuses the cache. When offline, only the refresh indicator
     * is stopped, and the list stays as it was.
     */
    void checkTimestamp() {
        if (NetworkUtils.isConnected(getActivity())) {
            noInternetView.setVisibility(View.GONE);
            FirebaseDatabase.getInstance().getReference(getString(R.string.nearby_events_ref))
                .child(provinceId)
                .child(getString(R.string.timestamp_ref))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The user may have left the screen before the answer came.
                        if (!isAdded()) return;
                        if (!Settings.getLastEventTimestamp(getActivity()).equals(dataSnapshot.getValue().toString())) {
                            //TIMESTAMP NOT CACHED, UPDATE THE DB
                            Log.d(TAG, "onDataChange: RETRIVING DATA FROM FIREBASE");
                            // The new timestamp is saved once the events have arrived.
                            newTimestamp = dataSnapshot.getValue().toString();
                            loadEventsFromWeb();
                        } else {
                            //TIMESTAMP IS CACHED - LOAD FROM CACHE
                            Log.d(TAG, "onDataChange: LOADING FROM CACHE");
                            events = Settings.getCachedEvents(getActivity());
                            showEvents();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On a failed read, the indicators are hidden so the screen doesn't keep
                        // spinning; the current list is left in place.
                        swipeContainer.setRefreshing(false);
                        spinner.setVisibility(View.GONE);
                    }
                });
        } else {
            swipeContainer.setRefreshing(false);
        }



    }

    /**
     * Queries nearby events, then the province, then the events and short-list children. Keys are
     * ordered, begin at nextIndex and are limited to PAGE_ELEMENTS, so each call fetches one page
     * that is appended to events.
     */
    void loadEventsFromWeb() {

        FirebaseDatabase.getInstance().getReference(getString(R.string.nearby_events_ref))
                .child(provinceId)
                .child(getString(R.string.events_ref))
                .child(getString(R.string.short_list_ref))
                .orderByKey()
                .startAt(nextIndex)
                .limitToFirst(PAGE_ELEMENTS)
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (!isAdded()) return;

                        if (nextIndex.equals("0")) {
                            events.clear();
                            // The scroll listener's paging counters start over, matching the
                            // emptied list.
                            scrollListener.resetState();
                            recyclerView.scrollToPosition(0);
                        }

                        // A short page means nothing follows, so the loading footer is removed; on
                        // the very first load there is no adapter yet to remove it from.
                        if (dataSnapshot.getChildrenCount() < PAGE_ELEMENTS && adapter != null)
                            adapter.removeFooter();

                        for (DataSnapshot childSnapshot : dataSnapshot.getChildren()){
                            ShortListEvent e = childSnapshot.getValue(ShortListEvent.class);
                            events.add(e);
                            // The key is kept on each event because onLoadMore derives the next
                            // start index from the last event's key.
                            e.setFirebaseKey(childSnapshot.getKey());
                        }

                        // A copy is handed over, so later appends to events don't change the list
                        // passed for caching; the whole accumulated list is cached, not just this
                        // page.
                        Settings.setCachedEvents(new ArrayList<>(events), getActivity());
                        if (newTimestamp != null) {
                            Settings.setLastEventTimestamp(newTimestamp, getActivity());
                            newTimestamp = null;
                        }
                        showEvents();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        swipeContainer.setRefreshing(false);
                        spinner.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reads the whole provinces.json asset into memory and parses it as a JSON array of Province.
     * The menu item is shown only after parsing succeeds; on an IOException it stays hidden and
     * the list stays empty.
     */
    void getProvincesInfo() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("provinces.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

            Gson gson = new GsonBuilder().create();

            provinces = gson.fromJson(json, new TypeToken<ArrayList<Province>>() {}.getType());
            menuItem.setVisible(true);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.events_menu, menu);
        // Keeps the first item, which the menu hides until the provinces have loaded, so the
        // dialog can't open on an empty list.
        menuItem = menu.getItem(0);
        provinces = new ArrayList<>();
        menuItem.setVisible(false);
        getProvincesInfo();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Always stops both loading indicators. The adapter is built only on the first call, with a
     * progress-bar footer and a click handler. Later calls just pass the current list to
     * updateWithData, which also covers the list having been replaced by the cached one.
     */
    void showEvents() {
        swipeContainer.setRefreshing(false);
        spinner.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new NearbyEventAdapter(getActivity(), events, new NearbyEventAdapter.OnEventListener() {
                @Override
                public void onEventClick(ShortListEvent event) {
                    Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                    intent.putExtra(EventDetailActivity.KEY_EVENT_OBJ, event);
                    // provinceId is read at click time, so the detail screen gets the province
                    // currently shown.
                    intent.putExtra(EventDetailActivity.KEY_PROV_ID, provinceId);
                    startActivity(intent);
                }
            });


            View view = LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, recyclerView, false);
            adapter.setFooterView(view);
            recyclerView.setAdapter(adapter);
        }

        adapter.updateWithData(events);
    }
}
