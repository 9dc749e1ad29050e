/*
 * Draws a bar chart of how many exams got each grade. It uses AppCache.gradeCounts as bar heights
 * and AppCache.grades as labels, and fills them through StoreDataUtil.saveDataPlot2 when the
 * counts are null. populateChart builds one BarEntry per count, with its list position as the x
 * index, and passes the data to a static or interactive styling method chosen by the interactive
 * attribute. Both styling methods set the data first and then call configureYAxis, which reads the
 * chart's highest value to choose the left axis maximum and label count.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements.graphs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.grafici.data_util.StoreDataUtil;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

public class GradesBarChartView extends LinearLayout {

    /**
     * Set from XML by the two-argument constructor before populateChart; the one- and
     * three-argument constructors leave it false.
     */
    boolean interactive = false;

    public GradesBarChartView(Context context) {
        super(context);
        populateChart();
    }

    public GradesBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
        for (int i=0; i < atts.getIndexCount(); i++) {
            int attr = atts.getIndex(i);
            switch (attr) {
                case R.styleable.ChartView_interactive:
                    interactive = atts.getBoolean(attr, false);
                    break;
            }
        }
        atts.recycle();
        populateChart();
    }

    public GradesBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        populateChart();
    }

    // doubles the label step until at most 10 labels cover the highest bar
    private void configureYAxis(BarLineChartBase chart, YAxis.AxisDependency mAxisDependency) {
        // The steps tried are 1, 2, 4, 8 and so on. For a highest bar of 23, step 1 needs 23
        // labels and step 2 needs 12, so step 4 with count 6 is kept; 23 is not 24, so the axis
        // tops out at 24 with 7 labels: 0, 4, ..., 24.
        YAxis yAxis = chart.getAxis(mAxisDependency);
        float min = 0.5f;
        int count = 0;
        do {
            min *= 2;
            count = (int) Math.ceil(chart.getYMax() / min);
        } while (count > 10);

        // When the highest bar sits exactly on a step, one more step is added: for a maximum of 7,
        // step 1 gives count 7, and 7 equals 1*7, so the axis goes to 8 with 9 labels. A highest
        // value of 0 gives count 0, which is bumped to 1, for an axis from 0 to 1.
        if(chart.getYMax() == (min*count))
            count+=1;
        float max = min * count;
        yAxis.setAxisMaxValue(max);
        // The label count is count+1 because both ends are labelled, and true forces the labels to
        // be evenly spaced at the step.
        yAxis.setLabelCount(count+1, true);
        yAxis.setValueFormatter(new IntegerValueFormatter());
    }

    private void populateChart() {
        View.inflate(getContext(), R.layout.view_grades_bar_chart, this);

        List<Integer> yVals1 = AppCache.gradeCounts;
        ArrayList<String> xVals = AppCache.grades;

        ArrayList<BarEntry> yValues1 = new ArrayList<>();

        // Only gradeCounts is checked for null. grades is read back from the cache along with
        // it.
        if (yVals1 == null) {
            StoreDataUtil.saveDataPlot2();
            yVals1 = AppCache.gradeCounts;
            xVals = AppCache.grades;
        }

        // Zero counts are kept here, so each grade label gets a bar, unless
        // GradesPercentageChartView has already removed zeros from these same cached lists.
        for (int i = 0; i < yVals1.size(); i++) {
            Integer esame = yVals1.get(i);
            yValues1.add(new BarEntry(esame, i));
        }

        BarDataSet set1 = new BarDataSet(yValues1, "Plot 2");

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData barData = new BarData(xVals, dataSets);

        if(interactive)
            styleInteractiveBarChart(barData, set1);
        else
            styleStaticBarChart(barData, set1);
    }

    /**
     * Static look: no legend, values, touch, drag, scale or highlight, with small x labels and no
     * grid lines. setData comes first because configureYAxis reads getYMax from the chart.
     */
    public void styleStaticBarChart(BarData barData, BarDataSet set1) {
        BarChart mChart;
        mChart = ((BarChart)findViewById(R.id.chart2));
        mChart.setData(barData);

        set1.setColor(getResources().getColor(R.color.plot2_color));
        set1.setBarShadowColor(getResources().getColor(android.R.color.transparent));

        mChart.getLegend().setEnabled(false);

        mChart.setDescription("");

        mChart.getBarData().setDrawValues(false);

        mChart.setTouchEnabled(false);

        mChart.setDragEnabled(false);

        mChart.setGridBackgroundColor(Color.TRANSPARENT);
        mChart.setGridBackgroundColor(Color.TRANSPARENT);

        mChart.setScaleEnabled(false);

        mChart.getBarData().setHighlightEnabled(false);

        mChart.setNoDataText(getContext().getString(R.string.no_chart_data));
        mChart.setNoDataTextDescription(getContext().getString(R.string.no_chart_data_message));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceBetweenLabels(3);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setTextSize(7f);

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setStartAtZero(true);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineColor(Color.BLACK);
        configureYAxis(mChart, YAxis.AxisDependency.LEFT);
        //NO YAXIS RIGHT...
        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * Touch, drag and scale are on, but highlighting stays off, so taps select nothing; y grid
     * lines are left at the chart default.
     */
    public void styleInteractiveBarChart(BarData barData, BarDataSet set1) {
        BarChart mChart;
        mChart = ((BarChart)findViewById(R.id.chart2));
        mChart.setData(barData);

        set1.setColor(getResources().getColor(R.color.plot2_color));
        set1.setBarShadowColor(getResources().getColor(android.R.color.transparent));

        mChart.getLegend().setEnabled(false);

        mChart.setDescription("");

        mChart.getBarData().setDrawValues(false);

        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(true);

        mChart.setScaleEnabled(true);

        mChart.getBarData().setHighlightEnabled(false);

        mChart.setNoDataText(getContext().getString(R.string.no_chart_data));
        mChart.setNoDataTextDescription(getContext().getString(R.string.no_chart_data_message));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceBetweenLabels(3);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(Color.BLACK);

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setStartAtZero(true);
        yAxis.setAxisLineColor(Color.BLACK);
        configureYAxis(mChart, YAxis.AxisDependency.LEFT);
        //NO YAXIS RIGHT...
        mChart.getAxisRight().setEnabled(false);

        mChart.setData(barData);
    }

    /**
     * Labels the count axis through UiUtils.formatGrade.
     */
    public class IntegerValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public IntegerValueFormatter() {
            mFormat = new DecimalFormat("##0");
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return UiUtils.formatGrade(value);
        }
    }
}
