package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Prevision;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AverageType;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeScale;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

/*
Statistics computed from the list of {@link Exam Exams}
*/
public class ExamStats {

    /*
    Returns the total number of credits of the currently done exams
    @return Float representing the sum of cfu of exams where is_done = true
     */
    public static float totalCfu() {
        float totalCfu = 0;
        for (Exam exam : SugarRecord.<Exam>find(Exam.class, "is_done = 1")) {
            totalCfu += Float.parseFloat(exam.getCfu());
        }
        return totalCfu;
    }

    /*
    Fetches the done exams from db and returns them sorted by (exam) date in ascending order
    @return A new list of {@link Exam Exams} sorted from oldest to newest
     */
    public static List<Exam> sortedByDate() {
        // Ties on getOrderDate() keep the database order, because Collections.sort is stable.
        List<Exam> exams = SugarRecord.find(Exam.class, "is_done = 1");

        Collections.sort(exams, new Comparator<Exam>() {
            @Override
            public int compare(Exam t1, Exam t2) {
                return t1.getOrderDate().compareTo(t2.getOrderDate());
            }
        });

        return exams;
    }

    /*
    Fetches the done exams from db and returns them sorted by (exam) date in descending order
    @return A new list of {@link Exam Exams} sorted from newest to oldest
     */
    public static List<Exam> sortedByDateDesc() {
        List<Exam> exams = sortedByDate();

        // Reversing the ascending list also reverses the order of exams that share a date.
        Collections.reverse(exams);
        return exams;
    }

    /*
    Fetches the done exams from db and returns them sorted by ascending grade
    @return A new list of {@link Exam Exams} sorted from lowest to highest grade
     */
    public static List<Exam> sortedByGrade() {
        // Letter grades cannot be compared numerically, so they are ranked by their position in a
        // fixed table.
        if (UniversityManager.getInstance().getGradeSystem() == GradeScale.S_A_F) {
            String[] usaEvaluationTable = new String[]{"A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "F"};
            List<Exam> exams = SugarRecord.find(Exam.class, "is_done = 1");
            List<Exam> sortedExams = new ArrayList<>();

            // Exams are appended in table order, starting from "A+". Each exam matches at most one
            // entry, and results that are not in the table are left out of the returned list.
            for (int i = 0; i < usaEvaluationTable.length; i++) {
                String grade = usaEvaluationTable[i];
                for (Exam exam : exams) {
                    if (grade.equals(exam.getResult())) {
                        sortedExams.add(exam);
                    }
                }
            }

            return sortedExams;
        } else {
            // The query already orders by "result DESC". Because the sort below is stable, that
            // order is kept for any pair the comparator treats as equal.
            List<Exam> exams = SugarRecord.find(Exam.class, "is_done = 1", null, null, "result DESC", null);

            Collections.sort(exams, new Comparator<Exam>() {
                @Override
                public int compare(Exam t1, Exam t2) {
                    // t2 is compared with t1, so higher results are placed first.
                    return Float.compare(Float.parseFloat(t2.getResult()), Float.parseFloat(t1.getResult()));
                }
            });

            return exams;
        }
    }

    /*
    Fetches the done exams from db and returns them sorted by descending grade
    @return A new list of {@link Exam Exams} sorted from highest to lowest grade
     */
    public static List<Exam> sortedByGradeDesc() {
        List<Exam> exams = sortedByGrade();

        Collections.reverse(exams);
        return exams;
    }

    /*
    Fetches the done exams from db and returns them sorted by ascending cfu
    @return A new list of {@link Exam Exams} sorted from lower CFU to higher
     */
    public static List<Exam> sortedByCfu() {
        List<Exam> exams = SugarRecord.find(Exam.class, "is_done = 1");

        Collections.sort(exams, new Comparator<Exam>() {
            @Override
            public int compare(Exam t1, Exam t2) {
                return Float.compare(Float.parseFloat(t1.getCfu()), Float.parseFloat(t2.getCfu()));
            }
        });

        return exams;
    }

    /*
    Fetches the done exams from db and returns them sorted by descending cfu
    @return A new list of {@link Exam Exams} sorted from highest CFU to lower
    */
    public static List<Exam> sortedByCfuDesc() {
        List<Exam> exams = sortedByCfu();

        Collections.reverse(exams);
        return exams;
    }

    /*
    Performs the simple (not weighted) average of a list of exams
    @param exams The list of exams to evaluate
    @param c Context, not used here
    @return Average of tests without weight, based on grade

    @see #overallAverage(Context) ,the one you want to use for your default average
    */
    private static float simpleAverage(List<Exam> exams, Context c) {
        float average = 0;

        for (Exam exam : exams) {
            float grade = exam.getScoreNumericValue();
            // In the thirty-point Italian system a score of 31 is replaced by the configured laude
            // value before summing. The weighted average applies the same rule.
            if (grade == 31f && UniversityManager.getInstance().isThirtyPointItaly()) {
                grade = UniversityManager.getInstance().getLaudeValue();
            }
            average += grade;
        }

        // The caller guarantees a non-empty list, so the division is never by zero.
        return average / exams.size();
    }

    /*
    Computes the average of all done exams in db.
    The type of average (weighted or simple) is fetched in settings.
    @param c Context passed on to the average computation
    @see {@link ExamStats#averageOf(List, Context)} The method to use for a supervised average
     */
    public static float overallAverage(Context c) {
        List<Exam> completedExams = SugarRecord.find(Exam.class, "is_done = 1");

        return averageOf(completedExams, c);
    }

    /*
    Computes the average of a list of exams. The type of average (weighted or simple) is fetched in settings.
    @param c Context passed on to the average computation
    @param exams List of exams to compute the average on.
    Please note that filtering and evaluation (weighted or simple) is performed on a copy of the given list,
    therefore it can be modified in the calling method
     */
    public static float averageOf(List<Exam> exams, Context c) {
        // Filtering runs before the size check, so a list made up only of "0" results, or of exams
        // fully removed by credit exclusion, averages to 0.
        List<Exam> examsCopy = UiUtils.copyExams(exams);
        examsCopy = filterCountedExams(examsCopy, c);

        float average = 0;
        // An empty list returns 0 and never reaches either average method, both of which divide by
        // a count or a cfu sum.
        if (examsCopy.size() > 0) {
            if (UniversityManager.getInstance().getAverageType() == AverageType.WEIGHTED) {
                average = weightedAverage(examsCopy, c);
            } else {
                average = simpleAverage(examsCopy, c);
            }
        }

        return average;
    }

    /*
    Returns the sum of cfu of the given list of exams. Does not filter any exam for grade
    @param exams The list to sum over
     */
    public static float sumCfu(List<Exam> exams) {
        float cfuSum = 0;
        for (Exam exam : exams) {
            cfuSum += Float.parseFloat(exam.getCfu());
        }
        return cfuSum;
    }

    /*
    Returns the number of done exams in the library
     */
    public static int countDone() {
        return SugarRecord.find(Exam.class, "is_done = 1").size();
    }

    /*
    Returns the ratio between the cfu of done exams and the total available cfu
    for the university (as per "Preferences").
    @param c Context, not used here
     */
    public static float cfuProgress(Context c) {
        float allCfu = UniversityManager.getInstance().getTotalCredits();
        float done = ExamStats.totalCfu();
        // The result is a fraction, not a percent. For example, 90 cfu done out of 180 gives 0.5.
        return done / allCfu;
    }

    /*
    Returns the percent value of "severalExams" of all exams in db
    @param severalExams Number of exams you want to compute the percent value
    @warning Excludes exams whose result is '0' (Id), as the charts do
     */
    public static float percentOf(float severalExams) {
        // For example, 5 exams out of 20 counted exams gives 25.
        return (severalExams * 100f) / SugarRecord.find(Exam.class, "is_done = 1 AND result!='0'").size();
    }

    /*
    Returns a list of dates of done exams, sorted from oldest to newest
     */
    public static ArrayList<String> localeDates() {
        // Uses the same ordering as runningAverages, so index k here matches entry k there.
        List<Exam> exams = sortedByDate();
        ArrayList<String> dates = new ArrayList<>();
        for (Exam exam : exams) {
            dates.add(exam.getLocaleDate());
        }
        return dates;
    }

    /*
    Returns the list of averages computed from first exam up to each exam after it
     */
    public static List<Float> runningAverages(Context c) {
        List<Float> runningAverages = new ArrayList<>();
        // With 3 exams, the loop adds the averages of the first 1 and first 2 exams, and the full
        // average is appended afterwards, giving 3 values. No exams gives an empty list.
        List<Exam> doneExams = sortedByDate();

        int i = 0;
        while (i < doneExams.size()) {
            i++;
            if (i < doneExams.size()) {
                List<Exam> portion = new ArrayList<>(doneExams.subList(0, i));
                runningAverages.add(averageOf(portion,c));
            }
        }
        if (!doneExams.isEmpty()) {
            runningAverages.add(averageOf(doneExams,c));
        }
        return runningAverages;
    }

    /*
    Returns a list of Previsions, every element in the list representing the adjusted average
    after inserting an exam with a specific grade (fixed cfu).
    @param cfu Exam cfu
    @param exams List of exams (i.e.: all done exams in db)
    @param currentAverage The average the adjusted averages are compared with
    @param c Context to fetch the grade range of the evaluation system
    @return The list of Previsions pertaining to every grade. The prevision provides the adjusted average, the grade
    and the difference between the current overall average and the new adjusted average.
     */
    public static List<Prevision> buildForecast(float cfu, List<Exam> exams, float currentAverage, Context c) {
        // The test exam is added and then removed on each pass, so every grade is measured against
        // the original exams only.
        List<Exam> examsCopy = UiUtils.copyExams(exams);
        List<Prevision> forecasts = new ArrayList<>();

        if (UniversityManager.getInstance().isAmericanGradeSystem()) {
            String[] usaEvaluationTable = new String[]{"A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "F"};
            for (int i = 0; i < usaEvaluationTable.length; i++) {
                String newGrade = usaEvaluationTable[i];

                Exam test = new Exam(
                        "test",
                        newGrade,
                        String.valueOf(cfu),
                        "1528967809049",
                        "",
                        ""
                );
                examsCopy.add(test);
                float newAverage = ExamStats.averageOf(examsCopy,c);
                Prevision prevision = new Prevision(newGrade, newAverage, newAverage - currentAverage);
                forecasts.add(prevision);

                examsCopy.remove(test);
            }
        } else {
            int minimumGrade;
            // The thirty-point Italian system forces 18 as the lowest forecast grade, whatever
            // minimum the scale reports.
            if(UniversityManager.getInstance().isThirtyPointItaly()){
                minimumGrade = 18;
            } else {
                minimumGrade = UniversityManager.getInstance().getGradeSystem().getMinGrade(c);
            }

            // A grade of 0 would be dropped by filterCountedExams and just repeat the current
            // average, so forecasting stops at 1.
            if(minimumGrade == 0){
                minimumGrade = 1;
            }

            // Forecasts run from the highest grade down. For example, a maximum of 30 and a
            // minimum of 18 gives 13 previsions.
            for(int grade = UniversityManager.getInstance().getGradeSystem().getMaxGrade(c); grade >= minimumGrade; grade--){
                Exam test = new Exam(
                        "test",
                        String.valueOf(grade),
                        String.valueOf(cfu),
                        String.valueOf(new Date().getTime()),
                        "",
                        ""
                );
                examsCopy.add(test);
                float newAverage = ExamStats.averageOf(examsCopy,c);
                Prevision prevision = new Prevision(String.valueOf(grade), newAverage, newAverage - currentAverage);
                forecasts.add(prevision);

                examsCopy.remove(test);
            }
        }

        return forecasts;
    }

    /*
    Computes the weighted average of a list of exams
    @param exams List of exams on which to compute the average
    @param c Context, not used here
    @return The weighted average of the list
     */
    private static float weightedAverage(List<Exam> exams, Context c) {
        float computedGrade = 0f;
        float summedCfu = 0f;

        for (Exam exam : exams) {
            float grade = exam.getScoreNumericValue();
            float cfu = Float.parseFloat(exam.getCfu());

            if (grade == 31f && UniversityManager.getInstance().isThirtyPointItaly()) {
                grade = UniversityManager.getInstance().getLaudeValue();
            }

            summedCfu += cfu;
            computedGrade += grade * cfu;
        }

        // Each grade counts in proportion to its cfu. For example, 30 on 6 cfu and 24 on 12 cfu
        // gives (180 + 288) / 18 = 26.
        return computedGrade / summedCfu;
    }

    /*
    Returns a map containing pairs <"result", count> of currently done exams in db
    @return Map containing <"result", count> pairs
     */
    public static HashMap<String, Integer> resultCounts() {
        List<Exam> exams = SugarRecord.find(Exam.class, "is_done = 1");

        HashMap<String, Integer> counts = new HashMap<String, Integer>();

        for (Exam exam : exams) {
            // The first occurrence of a result stores 1, and each later one adds 1.
            Integer count = counts.get(exam.getResultString());
            if (count == null)
                counts.put(exam.getResultString(), 1);
            else
                counts.put(exam.getResultString(), count + 1);
        }

        return counts;
    }

    /*
    Returns a copy of the list sorted by grade, without exams with grade 0 and without
    the lowest graded cfu excluded by the credit exclusion setting
     */
    private static List<Exam> filterCountedExams(List<Exam> exams, Context c) {
        List<Exam> outputExams = UiUtils.copyExams(exams);
        // Sorting by ascending score makes credit exclusion remove the lowest-graded exams first.
        Collections.sort(outputExams, new Comparator<Exam>() {
            @Override
            public int compare(Exam t1, Exam t2) {
                return t1.getScoreNumericValue().compareTo(t2.getScoreNumericValue());
            }
        });

        Iterator<Exam> ite = outputExams.iterator();
        while (ite.hasNext()) {
            // Exams with result "0" never count towards an average.
            if (ite.next().getResult().equals("0")) {
                ite.remove();
            }
        }

        if (UniversityManager.getInstance().getCreditExclusion() != 0) {
            float cfuToExclude = UniversityManager.getInstance().getCreditExclusion();
            ite = outputExams.iterator();
            // Worked example: with an exclusion of 12 and ascending cfu 6, 9, 6, the first exam is
            // removed (6 left to exclude). The second is cut to 3 cfu and the list is returned at
            // once. Once the budget reaches exactly 0, the remaining exams with positive cfu stay
            // untouched.
            while (ite.hasNext()) {
                Exam exam = ite.next();

                float cfu = Float.parseFloat(exam.getCfu());
                if (cfu <= cfuToExclude) {
                    ite.remove();
                    cfuToExclude -= cfu;
                } else if (cfu > cfuToExclude && cfuToExclude != 0) {
                    // This changes the cfu on the exam object held in the list instead of removing
                    // it.
                    exam.setCfu(String.valueOf(cfu - cfuToExclude));
                    return outputExams;
                }
            }
        }

        return outputExams;
    }
}
