/*
 * Gives a ViewPager one page per weekday title in the giorni_settimana array, each a
 * DayCalendarFragment linked back to the owning CalendarFragment. getItem records each page it
 * creates by position, and destroyItem removes it, so getFragment returns only pages that are
 * currently alive. getItemPosition always answers POSITION_NONE, so every data-set change rebuilds
 * the pages instead of reusing them.
 */
package dorsabex.my.greco.com.mylibretto.main_views.calendario;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.R;

public class TabsPagerAdapter extends FragmentStatePagerAdapter{

    private final String[] TITLES;

    private final ArrayList<String> mTitles;
    Map<Integer, DayCalendarFragment> mPageReferenceMap = new HashMap<>();

    CalendarFragment calendarFragment;

    /**
     * The CalendarFragment must already be attached, because the titles are read through its
     * activity's resources.
     */
    public TabsPagerAdapter(FragmentManager fm, CalendarFragment calendarFragment) {
        super(fm);
        this.calendarFragment = calendarFragment;

        Activity activity = calendarFragment.getActivity();
        TITLES = activity.getResources().getStringArray(R.array.giorni_settimana);

        mTitles = new ArrayList<>();
        // The titles are copied into a list whose size sets the page count.
        for (int i=0; i<TITLES.length; i++) mTitles.add(TITLES[i]);

    }


    @Override
    public int getCount() {
        return mTitles.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTitles.get(position);

    }

    @Override
    public Fragment getItem(int position) {

        // The page position is passed on as the weekday index of the new page.
        DayCalendarFragment fragment = DayCalendarFragment.newInstance(position);
        fragment.setCalendarFragment(calendarFragment);
        mPageReferenceMap.put(position, fragment);

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {

        // Forza la ricreazione delle pagine a ogni aggiornamento
        return PagerAdapter.POSITION_NONE;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mPageReferenceMap.remove(position);
    }

    public DayCalendarFragment getFragment(int key) {
        // Returns null for a position that has no live page.
        return mPageReferenceMap.get(key);
    }
}
