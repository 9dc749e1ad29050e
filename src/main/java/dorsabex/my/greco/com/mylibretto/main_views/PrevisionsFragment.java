/*
 * Shows forecasts of how the average grade could change after the next exam, for a number of
 * credits the user picks. A credits dialog, opened from the floating button or automatically on
 * start while no forecast exists, passes the chosen value to computePrevisions. That method loads
 * the exams marked done and shows a blocking progress dialog. It builds the forecast list in the
 * background from those exams and the average shown on screen, then fills the best and worst
 * labels and the list on the main thread. The current average label is filled in initUI and parsed
 * back in computePrevisions, so its text has to stay a parsable number.
 */
package dorsabex.my.greco.com.mylibretto.main_views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.arasthel.asyncjob.AsyncJob;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.PrevisionAdapter;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Prevision;
import dorsabex.my.greco.com.mylibretto.ui_elements.CreditsPickerDialog;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

/**
 * Displays the view that contains the Grade Previsions
 */

public class PrevisionsFragment extends Fragment {

    // Instance variables
    List<Prevision> previsions = new ArrayList<>();
    View mainView;
    /**
     * Reloaded from the database on each computation and passed to the forecast builder.
     */
    List<Exam> allExams;
    ListView previsionsListView;
    TextView bestPrevisionTV;
    TextView worstPrevisionTV;
    TextView cfuProssimoTV;
    TextView currentAverage;
    /**
     * Holds the most recently shown credits dialog so onStop can dismiss it.
     */
    AlertDialog creditiDialog;

    // Lifecycle methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Here run the layout into the view
        mainView = inflater.inflate(R.layout.fragment_previsions, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Build the UI
        initToolbar();
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list starts empty and is replaced only after a forecast. The credits dialog is
        // therefore prompted on every start until this fragment instance has computed one.
        if ((previsions == null || previsions.isEmpty()) && getActivity() != null) {

            // Show the dialog to check the next CFU available
            showAlertToSelectCFU();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from outliving the fragment's visible state. The field
        // is null until the dialog is first built.
        if (creditiDialog != null) {
            creditiDialog.dismiss();
        }
    }

    // Helper methods

    private void initToolbar() {
        // Build the toolbar
        MainActivity activity = (MainActivity) getActivity();
        // The cast above requires the hosting activity to be MainActivity, which provides
        // setCustomToolbar.
        Toolbar _toolbar = mainView.findViewById(R.id.toolbar);
        activity.setCustomToolbar(_toolbar, getString(R.string.predictions));
    }

    private void initUI() {

        // Initialize and bind the UI elements
        currentAverage = mainView.findViewById(R.id.mediaAttualeTV);
        previsionsListView = mainView.findViewById(R.id.previsionsListView);
        worstPrevisionTV = mainView.findViewById(R.id.worstValueTV);
        bestPrevisionTV = mainView.findViewById(R.id.bestValueTV);
        cfuProssimoTV = mainView.findViewById(R.id.cfuProssimoTV);
        // This formatted text is later parsed back by computePrevisions as the current average, so
        // it has to be set before any forecast runs.
        currentAverage.setText(UiUtils.formatGrade(ExamStats.overallAverage(getActivity())));

        // Initialize the FAB to trigger the calculus of the previsions
        final FloatingActionButton fab = mainView.findViewById(R.id.fab);

        // Set the click listener on the FAB
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show dialog
                showAlertToSelectCFU();
            }
        });
    }

    private void showAlertToSelectCFU() {
        // A new dialog is built on each call and overwrites the field, so onStop dismisses only
        // the latest one.
        final CreditsPickerDialog creditiDialogBuilder = new CreditsPickerDialog(getActivity(), true);
        creditiDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Get the selected credits
                int cfu_selezionati = creditiDialogBuilder.creditsPicker.getValue();
                // The picker yields an int that parseGradeValue turns into the float credits value
                // used by the forecast.
                float cfuReali = UiUtils.parseGradeValue(cfu_selezionati);

                // Compute Previsions
                computePrevisions(cfuReali);

            }
        });

        // Show the alert
        creditiDialog = creditiDialogBuilder.create();
        creditiDialog.show();
    }

    private void computePrevisions(final Float cfuProssimoEsame) {

        // The label shows the chosen credits right away, before the forecast finishes.
        cfuProssimoTV.setText(getString(R.string.credits_next_exam) + ": "
                + UiUtils.formatGrade(cfuProssimoEsame));

        // Get all the Done Grades from the database
        allExams = SugarRecord.find(Exam.class, "is_done = 1");
        // Show loading dialog
        final ProgressDialog progress = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot interact until the main-thread job dismisses it.
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.loading));
        progress.show();

        // Run the operations on background  to display the loading
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            // Replacing the comma with a dot lets Float.valueOf parse a label formatted with a
            // comma decimal separator, so 27,50 becomes 27.50.
            @Override
            public void doOnBackground() {

                // Compute previsions
                previsions = ExamStats.buildForecast(cfuProssimoEsame, allExams,
                        Float.valueOf(currentAverage.getText().toString().replace(",", ".")),
                        getActivity());

                // Go back to the main Thread
                AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {

                        // Update the UI
                        worstPrevisionTV.setText(UiUtils.formatGrade(previsions.get(previsions.size() - 1).newAverage));
                        bestPrevisionTV.setText(UiUtils.formatGrade(previsions.get(0).newAverage));
                        // The adapter is rebuilt from the new list on each computation.
                        PrevisionAdapter adapter = new PrevisionAdapter(getActivity(), previsions);
                        previsionsListView.setAdapter(adapter);

                        // Remove the loading
                        progress.dismiss();
                    }
                });
            }
        });
    }
}
