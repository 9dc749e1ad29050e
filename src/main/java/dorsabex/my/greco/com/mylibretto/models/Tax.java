/*
 * Persisted fee record whose name, amount and date are kept as strings, with the date in epoch
 * milliseconds and a derived yyyyMMdd `orderDate` for sorting. The constructor and `setDate`
 * recompute `orderDate` from the date. Date getters format in the default time zone with the app
 * locale from LocaleHelper. The amount is shown with the currency symbol from the
 * UniversityManager singleton. `toHashMap` and the map constructor share one key set for backups.
 */
package dorsabex.my.greco.com.mylibretto.models;

import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.LocaleHelper;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class Tax extends SugarRecord implements Cloneable {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_DATE = "date";
    private static final String KEY_IS_PAID = "is_paid";
    private static final String KEY_NAME = "name";
    private static final String KEY_ORDER_DATE = "order_date";

    String name;
    String date;
    String orderDate;
    String amount;
    Integer isPaid;

    public Tax() { }

    /**
     * `date` is assigned before `getOrderDate` runs, because that method reads `this.date`.
     */
    public Tax(String name, String date, String amount, Integer isPaid) {
        this.name = name;
        this.date = date;
        this.orderDate = getOrderDate();
        this.amount = amount;
        this.isPaid = isPaid;
    }

    /**
     * `orderDate` is taken as stored. `is_paid` must be a Long: a missing value throws
     * NullPointerException, and any other type throws ClassCastException.
     */
    public Tax(Map<String, Object> data) {
        this.amount = (String) data.get(KEY_AMOUNT);
        this.name = (String) data.get(KEY_NAME);
        this.isPaid = ((Long) data.get(KEY_IS_PAID)).intValue();
        this.date = (String) data.get(KEY_DATE);
        this.orderDate = (String) data.get(KEY_ORDER_DATE);
    }

    /**
     * Field-by-field copy through `Object.clone`. All fields are Strings or an Integer.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        DateTime dt = new DateTime(Long.valueOf(date), DateTimeZone.getDefault());
        return dt.dayOfMonth().getAsString();
    }

    /**
     * Joins the currency symbol, a space and the amount formatted by `formatGrade`. A non-numeric
     * amount throws NumberFormatException.
     */
    public String getFormattedAmount() {
        return UniversityManager.getInstance().getCurrencySymbol() + " " + UiUtils.formatGrade(Float.parseFloat(getAmount()));
    }

    public Integer getIsPaid() {
        return isPaid;
    }

    public String getLocaleDate() {
        return UiUtils.formatDate(Long.parseLong(date));
    }

    public String getLogDescription() {
        return String.format("%s - %s - %s - %d", name, date, amount, isPaid);
    }

    /**
     * Two-digit month number, so a March date gives "03".
     */
    public String getMonth() {
        DateTime dt = new DateTime(Long.valueOf(date), DateTimeZone.getDefault());
        return dt.toString(DateTimeFormat.forPattern("MM").withLocale(LocaleHelper.getCurrentLocale()));
    }

    public String getMonthAndYear() {
        DateTime dt = new DateTime(Long.valueOf(date), DateTimeZone.getDefault());
        return dt.toString(DateTimeFormat.forPattern("MMM yyyy").withLocale(LocaleHelper.getCurrentLocale()));
    }

    public String getName() {
        return name;
    }

    /**
     * An empty date gives an empty key. Otherwise it gives yyyyMMdd in the default zone, so string
     * order matches date order. For example, "0" in a UTC zone gives "19700101".
     */
    public String getOrderDate() {
        if(this.date.equals(""))
            return "";

        Date d = new Date(Long.parseLong(this.date));
        SimpleDateFormat dfm = new SimpleDateFormat("yyyyMMdd");

        return dfm.format(d);
    }

    /**
     * Four-digit year in the default time zone.
     */
    public String getYear() {
        DateTime dt = new DateTime(Long.valueOf(date), DateTimeZone.getDefault());
        return dt.toString(DateTimeFormat.forPattern("yyyy").withLocale(LocaleHelper.getCurrentLocale()));
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Recomputes `orderDate` so it stays consistent. `setOrderDate` bypasses this.
     */
    public void setDate(String date) {
        this.date = date;
        this.orderDate = getOrderDate();
    }

    public void setIsPaid(Integer isPaid) {
        this.isPaid = isPaid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * Uses the same keys the map constructor reads.
     */
    public Map<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put(KEY_NAME, this.name);
        map.put(KEY_AMOUNT, this.amount);
        map.put(KEY_IS_PAID, this.isPaid);
        map.put(KEY_DATE, this.date);
        map.put(KEY_ORDER_DATE, this.orderDate);

        return map;
    }
}
