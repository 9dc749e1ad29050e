/*
 * Shows the first chart page: onCreateView inflates its layout into mainView, then onViewCreated
 * gives that layout's toolbar and toolbar container to MainActivity and logs an analytics event
 * for this chart.
 */
package dorsabex.my.greco.com.mylibretto.main_views.grafici;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class FirstPlotFragment extends Fragment {

  /**
   * Set in onCreateView and read by initToolbar, which runs later from onViewCreated, so the
   * lookups always find inflated views.
   */
  View mainView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    mainView = inflater.inflate(R.layout.fragment_first_plot, container, false);

    return mainView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initToolbar();
  }

  /**
   * The host must be a MainActivity or the casts throw; the title comes from title_chart_1.
   */
  private void initToolbar() {
    ((MainActivity)getActivity()).setCustomToolbar(
            (Toolbar) mainView.findViewById(R.id.toolbar),
            getString(R.string.title_chart_1)
    );
    ((MainActivity)getActivity()).setToolbarBackground(mainView.findViewById(R.id.toolbar_base_container));
    // Runs on every view creation, so showing this page again logs again.
    AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_charts),
            getString(R.string.google_an_chart_1), null);
  }

}
