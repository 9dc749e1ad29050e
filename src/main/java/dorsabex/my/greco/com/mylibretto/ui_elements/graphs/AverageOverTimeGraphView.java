/*
 * Builds a line chart of grade values over time from the lists in AppCache, and fills the cache
 * through StoreDataUtil.saveDataPlot1 when the value list is still null. populateChart inflates
 * the layout and removes zero values together with their date labels. It then turns each remaining
 * value into an Entry whose x index is its position, and hands the data to one of two styling
 * methods. The interactive flag, read only from XML attributes, picks between a fixed,
 * touch-disabled look and one with touch, zoom, grid lines and a marker view. Both styling methods
 * look up the same LineChart by R.id.chart inside the inflated layout.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements.graphs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import chart.ValueMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.grafici.data_util.StoreDataUtil;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

public class AverageOverTimeGraphView extends LinearLayout {

    /**
     * Set only by the two-argument constructor, before populateChart runs, so the style choice in
     * populateChart sees it; the other constructors leave it false.
     */
    boolean interactive = false;

    public AverageOverTimeGraphView(Context context) {
        super(context);
        populateChart();
    }

    public AverageOverTimeGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
        for (int i=0; i < atts.getIndexCount(); i++) {
            int attr = atts.getIndex(i);
            switch (attr) {
                // Any other attribute is ignored.
                case R.styleable.ChartView_interactive:
                    interactive = atts.getBoolean(attr, false);
                    break;
            }
        }
        atts.recycle();
        populateChart();
    }

    /**
     * Does not read the ChartView attributes, so a view built this way uses the static style.
     */
    public AverageOverTimeGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        populateChart();
    }

    private void populateChart() {
        // Inflating into this view must come first, because both style methods find the chart with
        // findViewById on this view.
        View.inflate(getContext(), R.layout.view_average_over_time_graph, this);

        // These are the cached lists themselves, not copies, so the zero removal below changes
        // AppCache.gradeValues and averageDates for every later reader.
        List<Float> yVals1 = AppCache.gradeValues;
        ArrayList<String> xVals = AppCache.averageDates;
        ArrayList<Entry> yValues1 = new ArrayList<>();

        // Only the value list is tested; after saveDataPlot1 both lists are read back from the
        // cache so that they describe the same data.
        if (yVals1 == null) {
            StoreDataUtil.saveDataPlot1(getContext());
            yVals1 = AppCache.gradeValues;
            xVals = AppCache.averageDates;
        }

        // drop zero values together with their labels
        Iterator<Float> valueIterator = yVals1.iterator();
        while(valueIterator.hasNext())
        {
            Float voto = valueIterator.next();
            if(voto == 0)
            {
                // The label must be removed before valueIterator.remove. Afterwards indexOf would
                // find a later zero, or return -1 if none is left.
                xVals.remove(yVals1.indexOf(voto));
                valueIterator.remove();
            }
        }

        // Entries are built after the zero removal, so x indexes are positions in the filtered
        // lists: values [0, 27, 0, 30] with labels [a, b, c, d] become Entry(27, 0) and Entry(30,
        // 1) against labels [b, d].
        for (int i = 0; i < yVals1.size(); i++) {
            Float voto = yVals1.get(i);
            yValues1.add(new Entry(voto, i));
        }

        LineDataSet set1 = new LineDataSet(yValues1, "Plot 1");

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // Data is attached only when the label and entry counts match; otherwise neither style
        // method runs, and the chart gets no data and none of the settings below.
        if(xVals.size() == yValues1.size()) {
            LineData lineData = new LineData(xVals, dataSets);

            if (interactive) {
                styleInteractiveChart(lineData, set1);
            } else {
                styleStaticChart(lineData, set1);
            }
        }


    }

    /**
     * Fixed look for embedding: a filled cubic line in plot1_color, with no legend, value labels,
     * touch, dragging, scaling, highlights or marker views, plus transparent backgrounds and white
     * axis lines.
     */
    public void styleStaticChart(LineData lineData, LineDataSet set1) {
        LineChart mChart;
        mChart = ((LineChart)findViewById(R.id.chart));
        set1.setCircleColor(getResources().getColor(R.color.plot1_color));
        set1.setCircleSize(4.0f);
        set1.setColor(getResources().getColor(R.color.plot1_color));
        set1.setLineWidth(3f);
        set1.setDrawCubic(true);
        set1.setCircleColorHole(getResources().getColor(R.color.plot1_color));
        set1.setDrawFilled(true);
        set1.setFillColor(getResources().getColor(R.color.plot1_color));
        set1.setFillAlpha(150);

        mChart.getLegend().setEnabled(false);
        // The getLineData() calls below act on the data set here, so they must stay after setData.
        mChart.setData(lineData);
        mChart.setDescription("");
        mChart.getLineData().setDrawValues(false);

        mChart.setTouchEnabled(false);

        mChart.setDragEnabled(false);

        mChart.setHighlightPerTapEnabled(false);
        mChart.setDrawMarkerViews(false);
        mChart.setScaleEnabled(false);

        mChart.setGridBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        mChart.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        mChart.getLineData().setHighlightEnabled(false);

        mChart.setNoDataText(getContext().getString(R.string.no_chart_data));
        mChart.setNoDataTextDescription(getContext().getString(R.string.no_chart_data_message));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(8);
        xAxis.setAxisLineColor(Color.WHITE);

        YAxis yAxis = mChart.getAxisLeft();
        // With startAtZero off, the left axis range follows the data instead of being pinned to
        // zero.
        yAxis.setStartAtZero(false);
        yAxis.setDrawGridLines(false);
        yAxis.setValueFormatter(new DecimalValueFormatter());
        yAxis.setAxisLineColor(Color.WHITE);
        //NO YAXIS RIGHT...
        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * Same data as the static style, but with larger circles and no fill or cubic smoothing;
     * touch, drag, scale and tap highlights are on, and grid lines and black axis lines are drawn.
     */
    public void styleInteractiveChart(LineData lineData, LineDataSet set1) {
        LineChart mChart;
        //BASISC + TOUCH POSSIBLE
        mChart = ((LineChart)findViewById(R.id.chart));
        set1.setCircleColor(getResources().getColor(R.color.plot1_color));
        set1.setCircleSize(7.0f);
        set1.setColor(getResources().getColor(R.color.plot1_color));
        set1.setLineWidth(3f);

        mChart.getLegend().setEnabled(false);
        mChart.setData(lineData);
        mChart.setDescription("");
        mChart.getLineData().setDrawValues(false);

        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(true);

        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawMarkerViews(true);
        mChart.setScaleEnabled(true);

        mChart.getLineData().setHighlightEnabled(true);

        mChart.setNoDataText(getContext().getString(R.string.no_chart_data));
        mChart.setNoDataTextDescription(getContext().getString(R.string.no_chart_data_message));

        // Shown on a tapped point; it appears only because marker views and highlighting are
        // enabled above.
        mChart.setMarkerView(new ValueMarkerView(getContext(), R.layout.marker_view_first_plot));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(8);
        xAxis.setAxisLineColor(Color.BLACK);

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setStartAtZero(false);
        yAxis.setDrawGridLines(true);
        yAxis.setValueFormatter(new DecimalValueFormatter());
        yAxis.setAxisLineColor(Color.BLACK);
        //NO YAXIS RIGHT...
        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * Formats the left-axis labels through UiUtils.formatGrade, the helper that also formats the
     * grade text in the other chart views.
     */
    public class DecimalValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public DecimalValueFormatter() {
            mFormat = new DecimalFormat("##0.00");
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return UiUtils.formatGrade(value);
        }
    }
}
