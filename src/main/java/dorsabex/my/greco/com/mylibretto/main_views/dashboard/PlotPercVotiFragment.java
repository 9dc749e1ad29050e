/*
 * Inflates the grade-percentage plot layout, keeps its root in mainView and keeps the PieChart
 * found by id chart4 in mChart; no data is set on the chart here.
 */
package dorsabex.my.greco.com.mylibretto.main_views.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;

import dorsabex.my.greco.com.mylibretto.R;

public class PlotPercVotiFragment extends Fragment {
    View mainView;
    private PieChart mChart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_perc_voti_plot, container, false);

        mChart = mainView.findViewById(R.id.chart4);


        return mainView;
    }
}
