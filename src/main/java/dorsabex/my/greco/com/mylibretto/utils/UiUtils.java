package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.prefs.GradeScale;
import dorsabex.my.greco.com.mylibretto.utils.prefs.LocaleHelper;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

/**
 * Class containing useful functions.
 */
public class UiUtils {

    public enum SortKey {
        DATA_1,
        DATA_2,
        VOTO_1,
        VOTO_2,
        CFU_1,
        CFU_2,
        NOME_1,
        NOME_2
    }

    public static final int LIMIT = 50;

    /**
     * Reads the country from the SIM's network and falls back to "IT" only when no SIM is present,
     * so devices without a SIM always count as European.
     */
    public static Boolean isEuropeanCountry(Context context) {
        List<String> europeanCountries = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR",
                "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "GF", "GP",
                "MQ", "ME", "YT", "RE", "MF", "GI", "AX", "PM", "GL", "BL", "SX", "AW", "CW", "WF", "PF", "NC", "TF", "AI", "BM",
                "IO", "VG", "KY", "FK", "MS", "PN", "SH", "GS", "TC", "AD", "LI", "MC", "SM", "VA", "JE", "GG",
                "GI", "CH");

        // Without a SIM the country defaults to Italy
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = "IT";
        if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            Log.d("COUNTRY CODE", "CurrLocale: " + countryCode);
        } else {
            String countryCodeValue = tm.getNetworkCountryIso();
            // The list holds upper-case ISO codes, so the network code is upper-cased before the
            // lookup.
            countryCode = countryCodeValue.toUpperCase();
            Log.d("COUNTRY CODE", "CurrLocale (Sim): " + countryCode);
        }

        return europeanCountries.contains(countryCode);
    }

    /**
     * Displays a snackbar notifying that the item has been successfully deleted.
     *
     * @param itemName the name of the deleted item (e.g., "Appello")
     * @param context  the context of the activity
     * @param masc     whether the item name is masculine (true) or feminine (false)
     */
    public static void showDeleteSuccess(String itemName, Context context, boolean masc) {
        // The context must be an AppCompatActivity, or the cast throws. The snackbar is attached
        // to the first child of the content view, and the Italian suffix follows the masc flag.
        ViewGroup contentView = (ViewGroup) ((AppCompatActivity) context).findViewById(android.R.id.content);
        ViewGroup group = (ViewGroup) contentView.getChildAt(0);

        Snackbar bar = Snackbar.make(group, itemName + (masc ? " eliminato " : " eliminata ") + "con successo.", Snackbar.LENGTH_LONG);
        bar.getView().setBackgroundColor(context.getResources().getColor(R.color.cancel_red_color));
        bar.show();
    }

    public static void linkifyWithReplacement(TextView view, String text, String replacementUrl) {
        Linkify.TransformFilter filter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return replacementUrl;
            }
        };
        // The text is compiled as a regular expression, so any metacharacters in it change what is
        // matched. Every match links to replacementUrl, whatever the matched text.
        Pattern pattern = Pattern.compile(text);
        Linkify.addLinks(view, pattern, null, null, filter);
    }

    public static void showFabDelayed(final FloatingActionButton fab){
        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread such as the main thread. The FAB appears animated after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fab.show(true);
            }
        }, 500);

    }

    public static AdRequest buildAdRequest(Context context) {
        AdRequest adr;
        // If the user has not made a custom ads choice, the extra "npa"="1" asks AdMob for
        // non-personalized ads.
        if(!Settings.isCustomAdsChoice(context)){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adr = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adr = new AdRequest.Builder().build();
        }
        return adr;
    }

    /**
     * Calculates the appropriate sample size for a Bitmap so that it will be a
     * good match for the size of the destination it will be displayed in.
     *
     * @param opt Bitmap options that we're going to use to decode the bitmap according to those
     *            values.
     * @param reqW the width to compute the sampling from
     * @param reqH the height to compute the sampling from
     * @return the final sampling factor to show the bitmap into destination
     */
    public static int calculateInSampleSize(BitmapFactory.Options opt, int reqW, int reqH) {
        // Raw height and width of image
        final int rawHeight = opt.outHeight;
        final int rawWidth = opt.outWidth;
        int inSampleSize = 1;
        if (rawHeight > reqH || rawWidth > reqW) {
            final int halfHeight = rawHeight / 2;
            final int halfWidth = rawWidth / 2;
            // Doubles while both halves still exceed the request, so the result is a power of two
            // and the image stays at least the requested size. Example: raw 2000x1000 and request
            // 400x200 give halves 1000x500; the factor goes 1, 2, 4 and stops, because 1000/4=250
            // is not above 400. The result is 4, giving 500x250.
            while ((halfHeight / inSampleSize) > reqH && (halfWidth / inSampleSize) > reqW) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Copies the given exam list into a new List<Exam>.
     *
     * @param original the original list of exams to be copied
     * @return a deep copy of the original list with newly created Exam objects
     */
    public static List<Exam> copyExams(List<Exam> original) {
        // Each Exam goes through its copy constructor, so the caller can change the copies without
        // touching the original list. A null list throws.
        List<Exam> copy = new ArrayList<>(original.size());
        for (Exam exam : original) {
            copy.add(new Exam(exam));
        }
        return copy;
    }

    // Decodes a resource bitmap sampled down to the requested size
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqW, int reqH) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels.
        // inJustDecodeBounds must be reset before the second pass, or that pass also returns no
        // bitmap.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opt);

        // Calculate inSampleSize
        opt.inSampleSize = calculateInSampleSize(opt, reqW, reqH);
        // Decode bitmap with inSampleSize set
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, opt);
    }

    // Format the grade according to the app's locale with at most two decimals.
    public static String formatGradeLocalized(float grade, double realGradeSum) {
        // Example: 27 + 0.333 prints as "27,33" under an Italian locale.
        NumberFormat formatter = NumberFormat.getInstance(LocaleHelper.getCurrentLocale());
        formatter.setMaximumFractionDigits(2);
        return formatter.format(grade+realGradeSum);
    }

    // Format the grade according to the US standard, without grouping separators.
    public static String formatGradeStandard(float grade, double realGradeSum) {
        // US locale with no grouping gives plain dot decimals, e.g. 1234.5 becomes "1234.5", which
        // Float.parseFloat accepts.
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        formatter.setGroupingUsed(false);

        return formatter.format(grade + realGradeSum);
    }

    public static String formatGrade(float grade) {
        return formatGradeLocalized(grade, 0);
    }

    public static int getAlpha(int color) {
        return Color.alpha(color);
    }

    public static Float parseGradeValue(int position){
        String label = gradeLabel(position);

        // Replace every comma in the string with a period
        String numberAsString = label.replace(",", ".");
        return Float.valueOf(numberAsString);
    }

    public static String gradeLabel(int position) {
        List<String> items = new ArrayList<>();

        // Labels alternate half and whole steps: position 0 is "0.5" (comma in some locales), 1 is
        // "1", 2 is "1.5", up to 119 for "60". Any other position throws. The list is rebuilt on
        // every call.
        for(int i = 1; i <= 60; i++){
            items.add(String.format(LocaleHelper.getCurrentLocale(), "%.1f", (float)i - 0.5));
            items.add(String.format("%d", i));
        }

        return items.get(position);
    }

    public static String formatDate(long timestampMillis) {
        // The millis are read in the device's default time zone and printed as a medium date in
        // the app locale.
        return new DateTime(timestampMillis, DateTimeZone.getDefault())
                .toString(DateTimeFormat.mediumDate().withLocale(LocaleHelper.getCurrentLocale()));
    }

    public static String formatTimestamp(String timestampMillis) {
        // The string must be a decimal long, or NumberFormatException is thrown.
        return formatDate(Long.parseLong(timestampMillis));
    }

    public static int opaqueColor(int argb) {
        // Color.rgb always sets alpha to 255, so only the alpha of argb is dropped.
        return Color.rgb(Color.red(argb), Color.green(argb), Color.blue(argb));
    }

    public static String dateToMillis(String date) {
        // Empty input stays empty. Otherwise "dd/MM/yyyy" is parsed as midnight in the default
        // zone, and invalid text throws IllegalArgumentException.
        if (date.equals("")) return "";
        DateTime dateTime = DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(date);
        return String.valueOf(dateTime.getMillis());
    }

    public static String mediumDateToMillis(String date) {
        if (date.equals("")) return "";
        // This parses Joda's medium style with the formatter's default locale, not LocaleHelper's
        // locale used by formatDate.
        return String.valueOf(DateTimeFormat.mediumDate().parseDateTime(date).getMillis());
    }

    public static String normalizeGrade(String grade) {
        if (grade == null) return "";

        // In the thirty-point Italian scale, stored "0" shows as "Id" and "31" as "30L". S_A_F
        // grades pass through unchanged. Any other grade must parse as a float.
        if (UniversityManager.getInstance().isThirtyPointItaly()) {
            //return, in a readable visualization in terms of grade, the value passed in the exam (number)
            if (grade.equals("0")) {
                return "Id";
            } else if (grade.equals("31")) {
                return "30L";
            } else {
                // Show the grade formatted with at most two decimals.
                return formatGrade(Float.parseFloat(grade.replace(",", ".")));
            }
        }
        //if the scale is S A F we return the grade without doing any change
        else if (UniversityManager.getInstance().getGradeSystem() == GradeScale.S_A_F) {
                return grade;
        }
        // Otherwise show the grade formatted with at most two decimals.
        return formatGrade(Float.parseFloat(grade));
    }

    //Inversely to the previous method, we take a readable grade in input and we return the grade (number) that can be stored
    public static String toStoredGrade(String grade) {
        // Inverse of normalizeGrade's special cases; every other value is returned unchanged.
        if(grade.equals("Idoneità") || grade.equals("Id")){
            return "0";
        }
        else if(grade.equals("30 e lode") || grade.equals("30L") ){
            return "31";
        }
        return grade;
    }

    public static boolean isFutureDate(String date) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date1, date2;
        try {
            date1 = myFormat.parse(date);
            date2 = new Date();

            // The parsed date is midnight, and the comparison is with the current instant. So
            // today counts as before now, and only tomorrow or later returns true. Parse errors
            // return false.
            if (date1.before(date2)) {
                System.out.println("Date1 is before today");
                return false;
            } else if (date1.equals(date2)) {
                System.out.println("Date1 is equal today");
                return false;
            } else if (date1.after(date2)) {
                System.out.println("Date1 is after today");
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPastDate(String date) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date1, date2;
        try {
            date1 = myFormat.parse(date);
            date2 = new Date();
            // Because the parsed date is midnight, today already counts as past.
            if (date1.before(date2)) {
                System.out.println("Date1 is before today");
                return true;
            } else if (date1.equals(date2)) {
                System.out.println("Date1 is equal today");
                return false;
            } else if (date1.after(date2)) {
                System.out.println("Date1 is after today");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isNotBlank(String s) {
        // Whitespace-only strings count as blank; null throws.
        return s.trim().length() > 0;
    }

    public static boolean validateNonEmptyWithDialog(String s, Context context) {
        if (isNotBlank(s)) {
            return true;
        }

        new MaterialDialog.Builder(context)
                .title(R.string.general_error)
                .content(R.string.empty_fields_error)
                .positiveText(R.string.ok)
                .positiveColor(context.getResources().getColor(R.color.color_accent_dark))
                .show();
        return false;
    }

    public static boolean validateNonEmptyWithSnackbar(String s, View view, Context context) {
        if (isNotBlank(s)) {
            return true;
        }

        Snackbar snackbar = Snackbar.make(view, R.string.empty_fields_error, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(context.getResources().getColor(R.color.cancel_red_color));
        snackbar.show();
        return false;
    }

    public static int daysUntil(String targetDate) {
        // Define date format
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Parse target date
        try {
            // Counts whole calendar days from today: 0 for today, negative for past dates. -1 is
            // returned both for yesterday and for any parse failure.
            Date date = formatter.parse(targetDate);
            // Get current date without time
            DateTime currentDate = new DateTime(new Date()).withTimeAtStartOfDay();
            // Get target date without time
            DateTime target = new DateTime(date).withTimeAtStartOfDay();
            // Calculate days between now and the target date
            Days daysBetween = Days.daysBetween(currentDate.toLocalDate(), target.toLocalDate());
            // Get number of days
            return daysBetween.getDays();
        } catch (Exception e) {
            e.printStackTrace();
            // Return -1 to indicate an error
            return -1;
        }
    }
}
