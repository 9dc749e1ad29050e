/*
 * Shows the first plot layout inside the dashboard with its toolbar hidden; onCreateView stores
 * the inflated view in mainView, and onActivityCreated runs afterwards and looks the toolbar up in
 * it.
 */
package dorsabex.my.greco.com.mylibretto.main_views.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Exam;

public class PlotAndamentoFragment extends Fragment {
    View mainView;
    List<Exam> sortedExams;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // GONE keeps the embedded plot from reserving toolbar space.
        mainView.findViewById(R.id.toolbar).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_first_plot, container, false);

        return mainView;
    }
}
