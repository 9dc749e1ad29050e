/*
 * Copies the CATEGORY_NAME argument into NewsFragment.categoryName when PocketKnife.bindArguments
 * runs; saving and restoring instance state do nothing.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import android.os.Bundle;

import pocketknife.internal.BundleBinding;

public class NewsFragment$$BundleAdapter<T extends NewsFragment> implements BundleBinding<T> {
  @Override
  public void restoreInstanceState(T target, Bundle source) {
  }

  @Override
  public void saveInstanceState(T target, Bundle destination) {
  }

  @Override
  public void bindArguments(T target, Bundle source) {
    // A null bundle or a missing key throws IllegalStateException, so every NewsFragment must get
    // the category name as TabsPagerAdapter.getItem gives it.
    if (source == null) {
      throw new IllegalStateException("Argument bundle is null");
    }
    if (!source.containsKey("CATEGORY_NAME")) {
      throw new IllegalStateException("Required Bundle value with key 'CATEGORY_NAME' was not found for 'categoryName'. If this field is not required add '@NotRequired' annotation");
    }
    target.categoryName = source.getString("CATEGORY_NAME");
  }
}
