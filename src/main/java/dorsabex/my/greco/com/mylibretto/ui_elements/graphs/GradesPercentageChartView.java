/*
 * Draws a pie chart of the share of exams per grade from AppCache.gradeCounts and AppCache.grades,
 * and fills them through StoreDataUtil.saveDataPlot2 when the counts are null. populateChart
 * removes zero counts and their labels, builds one Entry per remaining count, gives each slice a
 * generated color and passes the data to a static or interactive styling method. The interactive
 * style adds a selection listener. It shows the chosen slice's percentage from ExamStats.percentOf
 * in a text under the chart and hides it again when nothing is selected.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements.graphs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.grafici.data_util.StoreDataUtil;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

public class GradesPercentageChartView extends LinearLayout {

    /**
     * Set from XML by the two-argument constructor before populateChart; otherwise it stays false,
     * which gives the static pie.
     */
    boolean interactive = false;

    public GradesPercentageChartView(Context context) {
        super(context);
        populateChart();
    }

    public GradesPercentageChartView(Context context, AttributeSet attrs) {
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
        populateChart();
    }

    public GradesPercentageChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        populateChart();
    }

    private void populateChart() {
        View.inflate(getContext(), R.layout.view_grades_percentage_chart, this);

        // These are the same cached lists GradesBarChartView reads. The zero removal below changes
        // AppCache.gradeCounts and grades for it as well.
        List<Integer> yVals1 = AppCache.gradeCounts;
        ArrayList<String> xVals = AppCache.grades;
        ArrayList<Entry> yValues1 = new ArrayList<>();


        if (yVals1 == null) {
            StoreDataUtil.saveDataPlot2();
            yVals1 = AppCache.gradeCounts;
            xVals = AppCache.grades;
        }


        // drop zero values together with their labels
        Iterator<Integer> valueIterator = yVals1.iterator();
        // Earlier zeros are already removed, so indexOf finds the current element, and its label
        // goes with it. The label must be removed before valueIterator.remove.
        while(valueIterator.hasNext())
        {
            Integer esame = valueIterator.next();
            if(esame == 0)
            {
                xVals.remove(yVals1.indexOf(esame));
                valueIterator.remove();
            }
        }

        // Entries are built after the zero removal, so x indexes match the filtered labels: counts
        // [3, 0, 5] with labels [a, b, c] become Entry(3, 0) and Entry(5, 1) against labels [a,
        // c].
        for (int i = 0; i < yVals1.size(); i++) {
            Integer esame = yVals1.get(i);
            yValues1.add(new Entry(esame, i));
        }

        PieDataSet set1 = new PieDataSet(yValues1, "Plot 4");

        ArrayList<PieDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        PieData pieData = new PieData(xVals, set1);

        // One color per remaining value, in slice order. Hue ((c/8 % 20)/20 + 0.02) * 360 degrees
        // and saturation (c%8 + 3)/10 give c=0: 7.2/0.3, c=7: 7.2/1.0, c=8: 25.2/0.3. The pattern
        // repeats after 160 slices.
        ArrayList<Integer> colors = new ArrayList<>();

        // hue steps every 8 slices, saturation varies within each group of 8
        for (int c = 0; c < yVals1.size(); c++)
            colors.add(Color.HSVToColor(new float[]{(float) (((c/8 % 20)/20.0 +.02) * 360), (float)((c%8+3)/10.0), .9f}));

        // The colors list has one entry per remaining slice, in slice order, and brightness is
        // fixed at 0.9 for every slice.
        set1.setColors(colors);

        if(interactive)
            styleInteractiveChart(pieData, set1);
        else
            styleStaticChart(pieData, set1);
    }

    /**
     * Static pie: the percentage texts and the blackHoleIV image are hidden, taps do not
     * highlight, rotation is off, and slice values are not drawn.
     */
    public void styleStaticChart(PieData pieData, PieDataSet set1) {
        PieChart mChart;
        mChart = ((PieChart)findViewById(R.id.chart4));

        ImageView blackHole = (ImageView)findViewById(R.id.blackHoleIV);
        TextView bottomText = (TextView) findViewById(R.id.detailPlot4TV);
        TextView percentText = (TextView)findViewById(R.id.percentSignPlot4TV);
        percentText.setVisibility(View.INVISIBLE);
        bottomText.setVisibility(View.INVISIBLE);
        blackHole.setVisibility(View.GONE);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleRadius(45);
        mChart.setHoleRadius(35);
        mChart.setDescription("");
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(0);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setRotationEnabled(false);
        // Percent mode makes the chart treat slice values as shares of the total, though the
        // values are hidden below by setDrawValues(false).
        mChart.setUsePercentValues(true);
        mChart.setData(pieData);
        // getData() refers to the data set just above, so these value-text settings must follow
        // setData.
        mChart.getData().setDrawValues(false);
        mChart.getData().getDataSet().setValueTextSize(14f);
        mChart.getData().getDataSet().setValueTextColor(Color.WHITE);

        mChart.getLegend().setEnabled(false);
    }

    /**
     * Interactive pie: rotation stays on and taps select slices, which drives the listener below;
     * blackHoleIV keeps its visibility from the layout.
     */
    public void styleInteractiveChart(PieData pieData, PieDataSet set1) {
        PieChart mChart;
        mChart = ((PieChart)findViewById(R.id.chart4));

        // Declared final so the anonymous listener can update them after this method returns.
        final TextView bottomText = (TextView) findViewById(R.id.detailPlot4TV);
        final TextView percentText = (TextView)findViewById(R.id.percentSignPlot4TV);
        percentText.setVisibility(View.INVISIBLE);
        bottomText.setVisibility(View.INVISIBLE);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleRadius(45);
        mChart.setHoleRadius(35);
        mChart.setDescription("");
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setUsePercentValues(true);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The percentage comes from ExamStats.percentOf on the slice's count, not from the
                // chart's own percent values. Exactly 100 is written as the literal "100" instead
                // of going through formatGrade.
                float percent = ExamStats.percentOf(e.getVal());
                if (percent != 100)
                    bottomText.setText(UiUtils.formatGrade(percent));
                else
                    bottomText.setText("100");
                percentText.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected() {
                // Both texts are hidden together, so the percent sign never shows without a
                // number.
                percentText.setVisibility(View.INVISIBLE);
                bottomText.setVisibility(View.INVISIBLE);
            }
        });
        mChart.setData(pieData);
        mChart.getData().setDrawValues(false);
        mChart.getData().getDataSet().setValueTextSize(18f);
        mChart.getData().getDataSet().setValueTextColor(Color.WHITE);

        mChart.getLegend().setEnabled(false);
    }
}
