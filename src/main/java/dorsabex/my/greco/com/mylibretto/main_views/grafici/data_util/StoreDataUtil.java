/*
 * Prepares chart data from exam statistics and stores it in AppCache fields. saveDataPlot1 drops
 * zero running averages together with the exam and date at the same position, so the three lists
 * stay index-aligned. saveDataPlot2 builds parallel lists of result strings and their counts.
 * storeDataPlots keeps the context in a static field and runs each save on its own AsyncTask, so
 * the plot-1 task reads that field rather than an argument.
 */
package dorsabex.my.greco.com.mylibretto.main_views.grafici.data_util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.utils.AppCache;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;

public class StoreDataUtil {

    /**
     * Set by storeDataPlots just before the tasks start; the plot-1 background task reads it.
     */
    static Context mContext;

    public static void saveDataPlot1(Context context) {

        List<Float> avgs = ExamStats.runningAverages(context);
        List<Exam> exams = ExamStats.sortedByDate();

        ArrayList<String> dates = ExamStats.localeDates();

        // Removing through the iterator lets the loop shrink avgs while walking it. Earlier zeros
        // are already gone, so indexOf(x) finds the current zero and the same position is removed
        // from exams and dates. This relies on the three lists sharing indexes. Example: averages
        // [0, 0, 27.5] leave only 27.5 with the third exam and date.
        Iterator<Float> itr = avgs.iterator();

        while(itr.hasNext()) {
            Float x = itr.next();
            if (x == 0) {
                exams.remove(avgs.indexOf(x));
                dates.remove(avgs.indexOf(x));
                itr.remove();
            }
        }

        // The lists are published only after filtering, so consumers see them aligned.
        AppCache.averageDates = dates;
        AppCache.gradeValues = avgs;
        AppCache.exams = exams;

        Log.d("PLOT 1 INFO", "Stored");

    }

    public static void saveDataPlot2() {

        //counts the exams for each result string
        ExamStats.resultCounts();
        List<Integer> counts= new ArrayList<>();
        ArrayList<String> results= new ArrayList<String>();

        List<Exam> exams = ExamStats.sortedByGradeDesc();
        // Counting assumes equal result strings are adjacent in the grade-sorted list, since a
        // repeat always increments the last entry. Example: strings A, A, B give results [A, B] and
        // counts [2, 1]. Results equal to "0" are skipped.
        for(Exam exam: exams)
            if (!exam.getResult().equals("0"))
            {
                if (results.contains(exam.getResultString()))
                    counts.set(results.size()-1,counts.get(results.size()-1) + 1);
                else
                {
                    results.add(exam.getResultString());
                    counts.add(1);
                }
            }
        AppCache.grades = results;
        AppCache.gradeCounts = counts;
        Log.d("PLOT 2 INFO", "Stored");
    }

    public static void storeDataPlots(Context context) {

        mContext = context;

        // Each plot is stored by its own task; neither task waits for the other.
        new StoreDataPlot1().execute("");
        new StoreDataPlot2().execute("");

    }

    private static class StoreDataPlot1 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String...data) {
            saveDataPlot1(mContext);
            return null;
        }
    }

    private static class StoreDataPlot2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String...data) {
            saveDataPlot2();
            return null;
        }
    }

}
