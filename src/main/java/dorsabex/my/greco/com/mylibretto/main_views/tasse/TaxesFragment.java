/*
 * Hosts the taxes screen: a toolbar, a two-tab pager of TaxesTypeFragment pages, and a fab that
 * opens NewTaxActivity. Its public methods carry out per-tax actions: a calendar reminder,
 * editing, marking as paid and deleting after confirmation. Changes to stored taxes end with
 * notifyDataSetChanged on the pager adapter, which rebuilds every page because the adapter marks
 * them all as stale. While the view exists, the pager is also published in
 * AppCache.secondaryPager.
 */
package dorsabex.my.greco.com.mylibretto.main_views.tasse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;

import io.karim.MaterialTabs;

import java.util.Calendar;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.ui_elements.NameInputDialogBuilder;
import dorsabex.my.greco.com.mylibretto.ui_elements.TaxBottomSheet;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class TaxesFragment extends Fragment {

  /**
   * One request code serves both new and edit launches, so onActivityResult refreshes after
   * either.
   */
  public static final int EDIT_NEW_TAX = 1;

  View mainView;
  ViewPager pager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Kept in a field because the init methods look up views from it after onCreateView returns.
    mainView = inflater.inflate(R.layout.fragment_taxes, container, false);
    return mainView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs here rather than in onCreateView's caller chain because both steps find views inside
    // mainView, which now exists.
    initToolbar();
    initUI();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The static reference would otherwise keep the pager and its activity alive.
    if (AppCache.secondaryPager == pager) {
      AppCache.secondaryPager = null;
    }
  }

  private void initToolbar() {
    // The host activity must be a MainActivity, since the next step casts to it to install the
    // toolbar.
    Toolbar toolbar = mainView.findViewById(R.id.toolbar);
    ((MainActivity) getActivity()).setCustomToolbar(toolbar, getString(R.string.taxes));
  }

  private void initUI() {
    pager = mainView.findViewById(R.id.view_pager);
    // Pages are managed by the activity's fragment manager, not by this fragment's child manager.
    PagerAdapter adapter = new TabsTaxesPagerAdapter(getActivity().getSupportFragmentManager(), this);
    pager.setAdapter(adapter);

    // Also published through AppCache.secondaryPager for use outside this fragment, until its
    // view is destroyed.
    AppCache.secondaryPager = pager;

    MaterialTabs tabs = mainView.findViewById(R.id.material_tabs);
    tabs.setViewPager(pager);
    tabs.setIndicatorColor(ThemeManager.getInstance().currentPrimaryColor());
    tabs.setTextColorSelected(ThemeManager.getInstance().currentPrimaryColor());

    FloatingActionButton fab = mainView.findViewById(R.id.fab);
    // Hidden at first, then revealed by showFabDelayed after the rest of the setup.
    fab.hide(false);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(getActivity(), NewTaxActivity.class);
        startActivityForResult(i, EDIT_NEW_TAX);
      }
    });
    UiUtils.showFabDelayed(fab);
    // Raises the shadow view above its siblings so content drawn later does not cover it.
    mainView.findViewById(R.id.shadow).bringToFront();
  }

  public void addToCalendar(Tax tax) {
    Log.d("AGGIUNTO PROMEMORIA", tax.getName());
    AnalyticsTracker.getInstance().logEvent(
        getString(R.string.google_an_taxes),
        getString(R.string.google_an_tax_reminder),
        null
    );
    Calendar beginTime = Calendar.getInstance();
    // Calendar months are zero-based, hence the minus one: a stored month "03" parses to 3 and
    // becomes 2, March. A non-numeric year, month or day throws NumberFormatException.
    beginTime.set(Integer.parseInt(tax.getYear()),
        Integer.parseInt(tax.getMonth()) - 1, Integer.parseInt(tax.getDay()),
        0, 0);
    // ACTION_EDIT with the event item type asks a calendar app to open a prefilled event editor;
    // the extras describe an all-day event titled with the tax name, with its formatted amount and
    // the main university's name as the location.
    Intent intent = new Intent(Intent.ACTION_EDIT);
    intent.setType("vnd.android.cursor.item/event");
    intent.putExtra("allDay", true);
    intent.putExtra("beginTime", beginTime.getTimeInMillis());
    intent.putExtra("title", getString(R.string.deadline) + " " + tax.getName());
    intent.putExtra("description", String.format(getString(R.string.reminder_description_format),
        tax.getName(), tax.getFormattedAmount()));
    intent.putExtra("eventLocation", UniversityManager.getInstance().getMainUniversity().getName());
    intent.putExtra("calendar_id", 1);
    intent.putExtra("hasAlarm", 1);
    startActivity(intent);
  }

  public void deleteTaxAction(final Tax tax, final TaxBottomSheet taxBottomSheet) {
    Log.d("ELIMINA TASSA", tax.getName());
    new NameInputDialogBuilder(getActivity())
        .title(getString(R.string.remove_tax))
        .content(String.format(getString(R.string.remove_tax_message_format), tax.getName()))
        .positiveText(R.string.ok)
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            // The tax is removed from the page now on screen; the pager position picks that page
            // from the adapter's map.
            int page = pager.getCurrentItem();
            ((TabsTaxesPagerAdapter) pager.getAdapter()).getFragment(page).removeTax(tax);
            // The record is deleted from storage only after it leaves the page's list.
            tax.delete();
            taxBottomSheet.dismiss();
            Log.d("ELIMINATA TASSA", tax.getLogDescription());
            // Refresh the pages after a short delay
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                pager.getAdapter().notifyDataSetChanged();
              }
            }, 700);
          }
        })
        .show();
  }

  public void editTaxAction(final Tax tax) {
    Log.d("MODIFICA TASSA", tax.getName());
    Intent i = new Intent(getActivity(), NewTaxActivity.class);
    // Only the id travels in the intent; NewTaxActivity reloads the record by that id.
    i.putExtra(NewTaxActivity.ID_TAX_TO_EDIT, tax.getId());
    startActivityForResult(i, EDIT_NEW_TAX);
  }

  public void markTaxAsPaid(final Tax tax) {
    Log.d("PAGATA TASSA", tax.getName());
    tax.setIsPaid(1);
    // Saved at once, then the adapter is told to rebuild so both pages reload from the updated
    // data.
    tax.save();
    AnalyticsTracker.getInstance().logEvent(
        getString(R.string.google_an_taxes),
        getString(R.string.google_an_tax_mark_paid),
        null
    );
    pager.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      super.onActivityResult(requestCode, resultCode, data);
      // Canceled results leave the pages as they are.
      if (requestCode == EDIT_NEW_TAX
          && resultCode == Activity.RESULT_OK) {
        pager.getAdapter().notifyDataSetChanged();
      }
    } catch (Exception e) {

    }
  }
}
