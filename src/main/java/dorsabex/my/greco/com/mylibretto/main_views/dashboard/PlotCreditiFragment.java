/*
 * Shows completed credits against the total required for the degree in three forms, all computed
 * once in onCreateView from ExamStats and Settings: a percentage, a "done/total" label and a
 * linear progress wheel.
 */
package dorsabex.my.greco.com.mylibretto.main_views.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.NumberFormat;
import java.util.Locale;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;

/**
 * Visualizza in forma grafica i crediti effettuati sul totale richiesto per la laurea.
 */
public class PlotCreditiFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_plot_crediti, container, false);

        // Grab data
        TextView percentageCFU = mainView.findViewById(R.id.percentageCFUPlot3TV);
        TextView creditCFU = mainView.findViewById(R.id.creditsPlot3TV);
        // The value is a fraction: the label multiplies it by 100 and casts to int, so 0.456 shows
        // "45%" (truncated, not rounded), while the wheel takes the fraction directly.
        float percentageCompleted = ExamStats.cfuProgress(getActivity());
        float completedCredits = ExamStats.totalCfu();
        int totalCredits = Settings.getTotalCredits(getActivity());

        // set up data
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        // Locale.ENGLISH gives a dot separator; at most one decimal is kept and trailing zeros
        // drop, so 90.0 credits out of 180 read "90/180".
        nf.setMaximumFractionDigits(1);

        // set some info in the text views
        percentageCFU.setText(String.valueOf((int) (percentageCompleted * 100)) + "%");
        creditCFU.setText(nf.format(completedCredits) + "/" + String.valueOf(totalCredits));

        // setup the progress bar
        ProgressWheel progressWheel = (ProgressWheel) mainView.findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(getResources().getColor(R.color.plot3_color));
        progressWheel.setRimColor(getResources().getColor(R.color.light_grey_color));
        // Rim and bar use the same dimension, so the coloured arc exactly covers the grey rim;
        // getDimension returns pixels, which are truncated to int.
        progressWheel.setRimWidth((int) getActivity().getResources().getDimension(R.dimen.plot_3_width));
        progressWheel.setBarWidth((int) getActivity().getResources().getDimension(R.dimen.plot_3_width));
        progressWheel.setLinearProgress(true);
        // Sets the value at once, without animating from zero.
        progressWheel.setInstantProgress(percentageCompleted);

        return mainView;
    }
}
