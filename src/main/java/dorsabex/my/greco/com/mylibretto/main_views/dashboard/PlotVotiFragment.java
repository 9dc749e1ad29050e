/*
 * Shows the second plot layout with its toolbar hidden, and holds a helper that picks y-axis steps
 * for a bar or line chart.
 */
package dorsabex.my.greco.com.mylibretto.main_views.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;

import dorsabex.my.greco.com.mylibretto.R;

public class PlotVotiFragment extends Fragment {


    View mainView;
    BarChart chart;

    /**
     * Doubles the step, starting from 1, until the chart's top value needs at most 10 steps, then
     * sets the axis max to that many whole steps and forces count + 1 labels. For example, with
     * getYMax 37, steps 1 and 2 need 37 and 19, step 4 needs 10, so the max is 40 with 11 labels;
     * a max of 0 gives one label at 0.
     */
    private void configureChartYAxisLabels(BarLineChartBase chart, YAxis.AxisDependency axis) {
        YAxis leftAxis = chart.getAxis(axis);

        float granularity = 0.5f;
        int count = 0;
        do {
            granularity = granularity * 2;
            count = (int) Math.ceil(chart.getYMax() / granularity);
        } while (count > 10);

        leftAxis.setAxisMaxValue(granularity * count);
        leftAxis.setLabelCount(count + 1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_second_plot, container, false);

        mainView.findViewById(R.id.toolbar).setVisibility(View.GONE);

        return mainView;
    }
}
