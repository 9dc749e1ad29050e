/*
 * Shows one category's RSS items in a list the user can refresh by swiping. onViewCreated binds
 * the category argument, wires swipe-to-refresh and the no-internet retry, and then calls getData.
 * When online, getData shows the list already held or loads a new one through NewsManager.
 * showNews stops the progress indicators, keeps the list and creates or updates the NewsAdapter.
 * Tapping an item opens its link in a FinestWebView.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.adapters.NewsAdapter;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssItem;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoInternetView;
import dorsabex.my.greco.com.mylibretto.utils.NetworkUtils;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;

import pocketknife.BindArgument;
import pocketknife.PocketKnife;

public class NewsFragment extends Fragment {

    public static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String TAG =  "NewsFragment";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spinner)
    FrameLayout spinner;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindColor (R.color.color_accent_dark)
    int accentDarkColor;
    @BindColor (R.color.dark_primary_color)
    int primaryDarkColor;
    @BindArgument(KEY_CATEGORY_NAME)
    String categoryName;
    @BindView(R.id.no_internet_view)
    NoInternetView noInternetView;
    NewsAdapter adapter;
    /**
     * Holds the last loaded items for as long as the fragment instance lives, so a recreated view
     * shows them without loading again.
     */
    ArrayList<RssItem> news;
    NewsManager newsManager;

    /**
     * args must contain KEY_CATEGORY_NAME, or binding the arguments in onViewCreated throws.
     */
    public static NewsFragment newInstance(Bundle args) {
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void getData() {
        if (NetworkUtils.isConnected(getActivity())) {
            noInternetView.setVisibility(View.GONE);
            getNews();
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    void getNews() {
        // news stays null until the first successful load.
        if (news == null) {
            loadNewsFromWeb();
        } else {
            showNews(news);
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

    void loadNewsFromWeb() {
        if (newsManager == null) {
            // On failure, the spinner and refresh indicator stop and any list already shown stays.
            // On success, the items are copied into an ArrayList for showNews.
            new NewsManager(categoryName, new NewsManager.NewsListener() {
                @Override
                public void onFailure() {
                    swipeContainer.setRefreshing(false);
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<RssItem> elements) {
                    showNews(new ArrayList<>(elements));
                }
            }).getNews(getActivity());
        } else {
            newsManager.getNews(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.simple_recycler_view,container,false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before getData, because loadNewsFromWeb passes categoryName to NewsManager.
        PocketKnife.bindArguments(this);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always loads from the web, skipping both the held list and the
                // connection check.
                loadNewsFromWeb();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.color_accent_dark,R.color.color_accent_light);
        initNoInternetView();
        getData();
    }

    void showNews(ArrayList<RssItem> news) {
        swipeContainer.setRefreshing(false);
        spinner.setVisibility(View.GONE);
        this.news = news;
        // The adapter and layout manager are set up once per view, so a recreated view gets them
        // too. Later results reuse the adapter through updateItems.
        if (adapter == null || recyclerView.getAdapter() == null) {
            adapter = new NewsAdapter(news, new NewsAdapter.NewsItemListener() {
                @Override
                public void onNewsClickListener(int pos) {
                    String newsLink;
                    // Links that contain "feedproxy" open the item's guid instead. The item is
                    // read from the adapter's dataset at the moment of the tap.
                    if (adapter.getDataset().get(pos).getLink().contains("feedproxy")) {
                        newsLink = adapter.getDataset().get(pos).getGuid();
                    } else {
                        newsLink = adapter.getDataset().get(pos).getLink();
                    }
                    // The status bar takes the theme's primary colour and the progress bar the
                    // accent colour. The back key closes the page, and pull-to-refresh is turned
                    // off in the web view.
                    new FinestWebView.Builder(getActivity()).statusBarColor(ThemeManager.getInstance().currentPrimaryColor())
                            .backPressToClose(true)
                            .progressBarColor(accentDarkColor)
                            .showSwipeRefreshLayout(false).show(newsLink);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            adapter.updateItems(news);
        }
    }
}
