/*
 * Persisted exam record. Most values are kept as strings: the result, the credit weight `cfu`, the
 * date as epoch milliseconds, and a derived `orderDate` in yyyyMMdd form. Display getters format
 * these through UiUtils and read the grading system from the UniversityManager singleton, so their
 * output depends on the current settings. Constructors and `setDate` recompute `orderDate`
 * whenever the date changes, and `toHashMap` and the map constructor use the same key set for
 * backups.
 */
package dorsabex.my.greco.com.mylibretto.models;

import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeScale;
import dorsabex.my.greco.com.mylibretto.utils.prefs.LocaleHelper;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class Exam extends SugarRecord implements Cloneable {

    private static final String KEY_CFU = "cfu";
    private static final String KEY_DATE = "date";
    private static final String KEY_IS_DONE = "is_done";
    private static final String KEY_NAME = "name";
    private static final String KEY_NOTE = "note";
    private static final String KEY_ORDER_DATE = "order_date";
    private static final String KEY_PROFESSOR = "professor";
    private static final String KEY_RESULT = "result";
    /**
     * Thirteen letter grades listed from highest to lowest.
     */
    public static List<String> afGrades = Arrays.asList("A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "F");
    String result;
    String name;
    String cfu;
    String date;
    String professor;
    String note;
    String orderDate;
    Integer isDone;


    public Exam(){}

    /**
     * Copies result, name, cfu and date. `orderDate` is then derived from the copied date, so
     * `date` must be set before `getOrderDate` is called.
     */
    public Exam(Exam exam) {
        this.result = exam.result;
        this.name = exam.name;
        this.cfu = exam.cfu;
        this.date = exam.date;
        this.orderDate = getOrderDate();
    }

    /**
     * Marks the exam as done (`isDone` = 1) when no flag is given.
     */
    public Exam(String name, String result, String cfu, String date, String professor, String note) {
        this.result = result;
        this.name = name;
        this.cfu = cfu;
        this.date = date;
        this.professor = professor;
        this.note = note;
        this.orderDate = getOrderDate();
        this.isDone = 1;
    }

    public Exam(String name, String result, String cfu, String date, String professor, String note, Integer isDone) {
        this.name = name;
        this.result = result;
        this.cfu = cfu;
        this.date = date;
        this.professor = professor;
        this.note = note;
        this.isDone = isDone;
        this.orderDate = getOrderDate();
    }

    /**
     * Takes `orderDate` from the map as stored rather than recomputing it. `is_done` must be a
     * Long: a missing value throws NullPointerException, and any other type throws
     * ClassCastException.
     */
    public Exam(Map<String, Object> data) {
        this.result = (String) data.get(KEY_RESULT);
        this.name = (String) data.get(KEY_NAME);
        this.cfu = (String) data.get(KEY_CFU);
        this.date = (String) data.get(KEY_DATE);
        this.orderDate = (String) data.get(KEY_ORDER_DATE);
        this.note = (String) data.get(KEY_NOTE);
        this.isDone = ((Long) data.get(KEY_IS_DONE)).intValue();
        this.professor = (String) data.get(KEY_PROFESSOR);
    }


    /**
     * Uses `Object.clone`, a field-by-field copy. All fields are Strings or an Integer.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getCfu() {
        return cfu;
    }

    /**
     * Throws NumberFormatException if `cfu` is not numeric.
     */
    public String getCfuString() {
        return UiUtils.formatGrade(Float.parseFloat(cfu));
    }

    public String getDate() {
        return date;
    }

    /**
     * `date` holds epoch milliseconds as text. It is read in the default time zone, so the day of
     * month can differ between zones.
     */
    public String getDay() {
        DateTime dt = new DateTime(Long.valueOf(date), DateTimeZone.getDefault());
        return dt.dayOfMonth().getAsString();
    }

    public Integer getIsDone() {
        return isDone;
    }

    public String getLocaleDate() {
        return UiUtils.formatDate(Long.parseLong(date));
    }

    public String getLogDescription() {
        return String.format("%s - %s - %s - %s - %s - %s - %d", name, result, cfu, date, professor, note, isDone);
    }

    /**
     * Joda formatting uses the app's current locale from LocaleHelper, so the month name follows
     * the in-app language.
     */
    public String getMonthAndYear() {
        DateTime dt = new DateTime(Long.valueOf(date), DateTimeZone.getDefault());
        return dt.toString(DateTimeFormat.forPattern("MMM yyyy").withLocale(LocaleHelper.getCurrentLocale()));
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    /**
     * An empty date gives an empty key. Otherwise it gives yyyyMMdd in the default zone, so plain
     * string order matches date order. For example, "0" in a UTC zone gives "19700101". A null
     * date throws NullPointerException.
     */
    public String getOrderDate() {
        if(this.date.equals(""))
            return "";

        Date d = new Date(Long.parseLong(this.date));
        SimpleDateFormat dfm = new SimpleDateFormat("yyyyMMdd");

        return dfm.format(d);
    }

    public String getProfessor() {
        return professor;
    }

    /**
     * Under the letter-grade system (S_A_F) the raw letter is returned. Otherwise the number is
     * formatted and any comma is replaced by a dot, so the result reads the same whatever the
     * locale's decimal separator.
     */
    public String getResult() {
        if (result == null || result.equals(""))
            return "";

        if (UniversityManager.getInstance().getGradeSystem() == GradeScale.S_A_F) {
            return result;
        }

        return UiUtils.formatGrade(Float.parseFloat(result)).replace(",", ".");
    }

    /**
     * On the thirty-point Italian scale, "0" shows as "Id" and "31" as "30L". Any other value is
     * formatted as a number, and the comma is kept here, unlike in `getResult`.
     */
    public String getResultString() {
        if (result == null || result.equals(""))
            return "";

        if (UniversityManager.getInstance().isThirtyPointItaly()) {
            if(result.equals("0"))
                return "Id";

            if(result.equals("31"))
                return "30L";

            return UiUtils.formatGrade(Float.parseFloat(result));
        }
        if (UniversityManager.getInstance().getGradeSystem() == GradeScale.S_A_F) {
            return result;
        }

        return UiUtils.formatGrade(Float.parseFloat(result));
    }

    /**
     * In the American system the letter result is used as a settings key, and the value stored
     * there is parsed as the score. Otherwise the result itself must be numeric, or
     * NumberFormatException is thrown.
     */
    public Float getScoreNumericValue() {
        if (UniversityManager.getInstance().isAmericanGradeSystem()) {
            return Float.parseFloat(UniversityManager.getInstance().getSetting(result));
        }

        return Float.parseFloat(result);
    }

    public void setCfu(String cfu) {
        this.cfu = cfu;
    }

    /**
     * Keeps `orderDate` in step with the new date. `setOrderDate` writes it directly without that
     * check.
     */
    public void setDate(String date) {
        this.date = date;
        this.orderDate = getOrderDate();
    }

    public void setIsDone(Integer isDone) {
        this.isDone = isDone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setProfessor(String professor) {
        this.professor = professor;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Uses the same keys the map constructor reads.
     */
    public Map<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put(KEY_NAME, this.name);
        map.put(KEY_RESULT, this.result);
        map.put(KEY_CFU, this.cfu);
        map.put(KEY_DATE, this.date);
        map.put(KEY_ORDER_DATE, this.orderDate);
        map.put(KEY_PROFESSOR, this.professor);
        map.put(KEY_NOTE, this.note);
        map.put(KEY_IS_DONE, this.isDone);

        return map;
    }
}
