/*
 * Supplies the two tax tabs, to pay and paid, each a TaxesTypeFragment built for its position and
 * handed the parent TaxesFragment. It remembers the live page for each position so callers can
 * reach the one on screen, and forgets it when the pager destroys that page.
 */
package dorsabex.my.greco.com.mylibretto.main_views.tasse;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.R;

public class TabsTaxesPagerAdapter extends FragmentStatePagerAdapter {
  private final ArrayList<String> mTitles;
  /**
   * Maps position to live page; filled in getItem and cleared in destroyItem, so getFragment
   * returns null for a page not currently created.
   */
  Map<Integer, TaxesTypeFragment> mPageReferenceMap = new HashMap<>();
  TaxesFragment taxesFragment;

  public TabsTaxesPagerAdapter(FragmentManager manager, TaxesFragment taxesFragment) {
    super(manager);
    this.taxesFragment = taxesFragment;

    mTitles = new ArrayList<>();
    // The tab count comes from this list, so positions are 0 and 1, and the order here fixes which
    // title belongs to which page.
    mTitles.add(taxesFragment.getString(R.string.to_pay));
    mTitles.add(taxesFragment.getString(R.string.paid));
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
    mPageReferenceMap.remove(position);
  }

  @Override
  public int getCount() {
    return mTitles.size();
  }

  public TaxesTypeFragment getFragment(int key) {
    return mPageReferenceMap.get(key);
  }

  @Override
  public Fragment getItem(int position) {
    // The position passed to newInstance selects the page kind, in the same order as mTitles.
    TaxesTypeFragment taxesTypeFragment = TaxesTypeFragment.newInstance(position);

    taxesTypeFragment.setTaxesFragment(taxesFragment);
    mPageReferenceMap.put(position, taxesTypeFragment);

    return taxesTypeFragment;
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys all pages and
    // recreates them through getItem with fresh contents.
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return mTitles.get(position);
  }
}
