/*
 * Shows the news section as a pager with one tab for each interest saved in Settings. After
 * onCreateView binds the views with ButterKnife, onViewCreated sets the toolbar and calls getData.
 * getData builds a fresh TabsPagerAdapter, sets the tab width mode and theme colours, and links
 * the tabs to the pager. The interests menu item starts InterestsActivity for a result. A
 * RESULT_OK answer to KEY_RELOAD_INTERESTS runs getData again, so the tabs show the new choice.
 * Each tab hosts a NewsFragment for its category name.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.main_views.calendario.DayCalendarFragment;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;

public class MainNewsFragment extends Fragment {

    private static final String TAG = "MainNewsFragment";
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.material_tabs)
    MaterialTabs materialTabs;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The cast needs MainActivity as host; any other host throws ClassCastException here.
     */
    private void initToolbar() {
        ((MainActivity) getActivity()).setCustomToolbar(toolbar, getString(R.string.news));
    }

    void getData() {
        // A new adapter on each call makes the titles be read from Settings again, which is how a
        // reload after InterestsActivity picks up changed interests.
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));
        // Two or fewer interests get tabs of equal weight; three or more do not, e.g. with 2
        // interests each tab takes half the strip.
        if (Settings.getInterests(getActivity()).size() <= 2) {
            materialTabs.setSameWeightTabs(true);
        }else{
            materialTabs.setSameWeightTabs(false);
        }
        materialTabs.setIndicatorColor(ThemeManager.getInstance().currentPrimaryColor());
        materialTabs.setTextColorSelected(ThemeManager.getInstance().currentPrimaryColor());
        materialTabs.setViewPager(viewPager);
        // The limit equals the number of interests, so once every tab has been visited all pages
        // stay alive; e.g. 4 interests give a limit of 4, which covers the other 3 pages.
        viewPager.setOffscreenPageLimit(Settings.getInterests(getActivity()).size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the constant shared with NewsCategoriesFragment, which answers with
        // RESULT_OK after saving when it is not hosted in MainActivity.
        if (requestCode == NewsCategoriesFragment.KEY_RELOAD_INTERESTS && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items the menu already holds, so only interests_menu shows.
        menu.clear();
        inflater.inflate(R.menu.interests_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_news,container,false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Other items return false, which leaves them to other handlers.
        if (i != R.id.interests) {
            return false;
        }
        Log.d(TAG, "onOptionsItemSelected: INTERESTS");
        Intent intent = new Intent(getActivity(), InterestsActivity.class);
        startActivityForResult(intent, NewsCategoriesFragment.KEY_RELOAD_INTERESTS);
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        getData();
    }


    /**
     * Feeds the pager one NewsFragment for each interest. The titles are read once, when the
     * adapter is built, so a changed interest list needs a new adapter.
     */
    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<String> mTitles = Settings.getInterests(getActivity());
        Map<Integer, DayCalendarFragment> mPageReferenceMap = new HashMap<>();

        public TabsPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            mPageReferenceMap.remove(Integer.valueOf(position));
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        public DayCalendarFragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // NewsFragment$$BundleAdapter throws unless the bundle holds this key, so each page
            // must be built with it.
            args.putString(NewsFragment.KEY_CATEGORY_NAME, mTitles.get(position));
            return NewsFragment.newInstance(args);
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page when the data set changes,
         * instead of keeping old fragments at their positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override

        public CharSequence getPageTitle(int i) {
            // The tab title is the category name itself, the same string passed to the page.
            return mTitles.get(i);
        }
    }
}
