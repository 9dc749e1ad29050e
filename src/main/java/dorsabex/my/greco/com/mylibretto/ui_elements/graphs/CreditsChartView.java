/*
 * Shows credit progress: a ProgressWheel filled to the fraction returned by ExamStats.cfuProgress,
 * a percentage text, and earned credits over the total from UniversityManager. populateChart
 * inflates the layout, reads the three numbers once, fills the texts and the wheel, and enlarges
 * the texts when the interactive attribute is set.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements.graphs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class CreditsChartView extends LinearLayout {

    /**
     * Read only in the two-argument constructor, before populateChart, which uses it to pick the
     * text sizes.
     */
    boolean interactive = false;

    public CreditsChartView(Context context) {
        super(context);
        populateChart();
    }

    public CreditsChartView(Context context, AttributeSet attrs) {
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

    public CreditsChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        populateChart();
    }

    private void populateChart() {
        View.inflate(getContext(), R.layout.view_credits_chart, this);

        TextView percentCfuText = (TextView)findViewById(R.id.percentageCFUPlot3TV);
        TextView rapportoText = (TextView)findViewById(R.id.creditsPlot3TV);
        TextView rapportoMinText = (TextView)findViewById(R.id.earnedStaticTV);
        ProgressWheel wheel = (ProgressWheel)findViewById(R.id.progress_wheel);

        // percentCfu is a fraction: the text multiplies it by 100, while the wheel gets it
        // unchanged, so 0.45 gives formatGrade(45.0) + "%" and a wheel set to 0.45.
        float percentCfu = ExamStats.cfuProgress(getContext());
        float cfuRapporto = ExamStats.totalCfu();
        int cfuTotali = UniversityManager.getInstance().getTotalCredits();

        percentCfuText.setText(UiUtils.formatGrade(percentCfu*100) + "%");
        // For 120 earned credits out of 180, this is formatGrade(120.0) + "/180".
        String rapportoString = UiUtils.formatGrade(cfuRapporto) + "/" + String.valueOf(cfuTotali);
        rapportoText.setText(rapportoString);

        wheel.setBarColor(getResources().getColor(R.color.plot3_color));
        wheel.setRimColor(getResources().getColor(R.color.light_grey_color));
        int plotWidth = (int)getResources().getDimension(R.dimen.plot_3_width);
        wheel.setRimWidth(plotWidth);
        wheel.setBarWidth(plotWidth);
        wheel.setLinearProgress(true);
        wheel.setInstantProgress(percentCfu);

        // The interactive layout only scales the texts, in sp; the static one keeps the sizes from
        // the layout file.
        if(interactive) {
            rapportoMinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            rapportoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            percentCfuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
        }
    }
}
