package dorsabex.my.greco.com.mylibretto.utils;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.Exam;

/**
 *  Holds global static references shared across the app.
 */
public class AppCache {

    //views
    public static ViewPager mainPager;
    public static ViewPager secondaryPager;

    //lists of elements
    public static ArrayList<String> averageDates;
    public static List<Float> gradeValues;
    public static List<Exam> exams;
    public static ArrayList<String> grades;
    public static List<Integer> gradeCounts;

    //methods
    public static void clearCache(){
        // Only the list caches are reset, and the pager references stay set. Readers must handle
        // null afterwards.
        averageDates = null;
        gradeValues = null;
        exams = null;
        grades = null;
        gradeCounts = null;
    }
}
