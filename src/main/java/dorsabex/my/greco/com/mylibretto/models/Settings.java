/*
 * Stores the app's user profile, university preferences, cached feed data, images and reward
 * counters in one private SharedPreferences file named "Settings", through static getter and
 * setter pairs that each take a Context. Each accessor that reads or writes storage first
 * reassigns the static preferences field from the Context it is given, so no call depends on the
 * constructor having run. Lists and maps are saved as Gson JSON strings, bitmaps as Base64 PNG
 * text and dates as locale-formatted medium-date strings, and the matching getters reverse those
 * formats. exportSettings collects university values from UniversityManager into a map keyed by
 * snake_case names, and importSettings writes such a map back through the setters. Writes go
 * through apply(), so a read made right after a write already sees the new value in memory.
 */
package dorsabex.my.greco.com.mylibretto.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.events.Province;
import dorsabex.my.greco.com.mylibretto.models.events.ShortListEvent;
import dorsabex.my.greco.com.mylibretto.ui_elements.GPAValueItem;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AverageType;
import dorsabex.my.greco.com.mylibretto.utils.prefs.LocaleHelper;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;

/**
 * Every member is static, so an instance carries no state of its own; constructing one only sets
 * the shared preferences field.
 */
public class Settings {
    /**
     * The private keys form two sets: snake_case names used only as map keys by exportSettings and
     * importSettings, and the names the setters store under. The interests, uni color, grade
     * system and country code keys serve as both. Changing any stored key string leaves values
     * already saved under the old string unreachable.
     */
    private static final String AVERAGE_TYPE_KEY = "average_type";
    private static final String TAG = "Settings";
    private static final String ID_UNI_KEY = "id_uni";
    private static final String NAME_UNI_KEY = "name_uni";
    private static final String NAME_FACULTY_KEY = "name_faculty";
    private static final String TOTAL_CFU_KEY = "total_cfu";
    private static final String LAUDE_VALUE_KEY = "laude_value";
    private static final String LOWEST_CFU_KEY = "lowest_cfu";
    private static final String WEBSITE_URL_KEY = "website_url";
    private static final String WIDGET_THEME_KEY = "widget_theme";
    private static final String IS_FIRST_TIME_KEY = "is_first_time";
    private static final String INTERESTS_KEY = "interests";
    private static final String IS_ADD_FREE_KEY = "is_add_free";
    private static final String PROVINCE_ID_FIELD_KEY = "province_id";
    private static final String AD_COUNTER_KEY = "ad_counter";
    private static final String UNI_COLOR_KEY = "uni_color";
    /**
     * The university id is stored under this key, while ID_UNI_KEY is only its name in the export
     * map.
     */
    private static final String ID_UNI_CAMEL_KEY = "idUni";
    private static final String GRADE_SYSTEM_KEY = "grade_system";
    private static final String UNI_NAME_KEY = "nomeUni";
    private static final String COUNTRY_CODE_KEY = "country_code";
    private static final String FACULTY_NAME_KEY = "nomeFacolta";
    private static final String MEDIA_TYPE_KEY = "tipoMedia";
    private static final String TOTAL_CREDITS_KEY = "creditiTotali";
    /**
     * The value under this key may be a float or an int; getLaudeValue reads either kind.
     */
    private static final String LAUDE_VALUE_PREF_KEY = "valoreLode";
    private static final String LOW_CREDITS_KEY = "creditiBassi";
    /**
     * These two public strings are the preference keys that setWidgetTheme and setWebsiteUrl
     * write, whereas WIDGET_THEME_KEY and WEBSITE_URL_KEY are the export map names.
     */
    public static final String WIDGET_THEME_CAMEL_KEY = "widgetTheme";
    public static final String WEBSITE_URL_CAMEL_KEY = "websiteUrl";
    /**
     * Holds the preferences of whichever Context was passed most recently; methods overwrite it
     * before each use, so its earlier value never matters.
     */
    private static SharedPreferences preferences;

    public static final String PROVINCE_ID_KEY = "PROVINCE_ID";
    public static final String LAST_EVENT_TIMESTAMP_KEY = "LAST_EVENT_TIMESTAMP";
    public static final String LAST_HOME_EVENT_TIMESTAMP_KEY = "LAST_HOME_EVENT_TIMESTAMP";
    public static final String LAST_NEWS_TIMESTAMP_KEY = "LAST_NEWS_TIMESTAMP";
    public static final String CACHED_EVENTS_KEY = "CACHED_EVENTS";
    public static final String CACHED_HOME_EVENTS_KEY = "CACHED_HOME_EVENTS";
    public static final String CACHED_CATEGORIES_KEY = "CACHED_CATEGORIES";
    public static final String PROVINCE_DATA_KEY = "PROVINCE_DATA";
    /**
     * The stored key string, suffix included, must stay exactly as it is for saved upvotes to be
     * found again.
     */
    public static final String UPVOTED_QUESTIONS_KEY = "UPVOTED_QUESTIONS_0";
    public static final String WELCOME_CARD_DISMISSED_KEY = "WELCOME_CARD_DISMISSED";
    public static final String THEME_ID_KEY = "THEME_ID";
    public static final String DISMISSED_HOME_CARDS_KEY = "DISMISSED_HOME_CARDS";
    public static final String INVITED_PHONES_KEY = "INVITED_PHONES";
    public static final String REWARDS_POINTS_KEY = "REWARDS_POINTS";
    public static final String LAST_PRIVACY_ACCEPTED_KEY = "LAST_PRIVACY_ACCEPTED";
    /**
     * The string is kept exactly as written, because saved consent flags are looked up by this
     * exact text.
     */
    public static final String ANALYTICS_ACCEPTED_KEY = "ANALYTCS_ACCEPTED";
    public static final String GPA_CONVERSION_KEY = "GPA_CONVERSION";
    public static final String LAST_NOTIFICATION_DATE_KEY = "LAST_NOTIFICATION_DATE";
    public static final String LAST_AD_CONSENT_DATE_KEY = "LAST_AD_CONSENT_DATE";

    /**
     * This string is both the key under which the ads choice is stored and the value that
     * isCustomAdsChoice compares the stored choice against.
     */
    public static final String CUSTOM_ADS_CHOICE_KEY = "CUSTOM_ADS_CHOICE";

    /**
     * These are the two values setAverageType stores and exportSettings emits when it maps the
     * AverageType enum to text.
     */
    public static final String ARITHMETIC_AVERAGE = "Aritmetica";
    public static final String WEIGHTED_AVERAGE = "Ponderata";

    public static final String SORT_ORDER_KEY = "ordinamento";
    public static final String UNI_LOGO_KEY = "logoUni";
    public static final String COVER_IMAGE_KEY = "coverImage";
    public static final String USER_IMAGE_KEY = "userImage";
    public static final String USER_NAME_KEY = "userName";
    public static final String STUDENT_ID_KEY = "matricola";
    public static final String FIRST_TIME_BACKUP_KEY = "firstTimeBackup";

    /**
     * Names of the widget themes; getWidgetTheme falls back to MATERIAL_THEME when nothing is
     * stored.
     */
    public static final String MATERIAL_THEME = "Material";
    public static final String TIMELINE_THEME = "Timeline";
    public static final String MINIMAL_THEME = "Minimal";

    /**
     * Binds the shared field to the private "Settings" file, which is the same file every static
     * accessor opens.
     */
    public Settings(Context pContext){
        preferences = pContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    /**
     * Leaves the shared preferences field untouched, which is harmless because every static
     * accessor reassigns it before reading.
     */
    public Settings(){}

    /**
     * Dates are saved as medium-date text in the current locale and parsed back with that same
     * locale, so a locale change between writing and reading can make parsing fail.
     */
    public static DateTime getLastAdConsentDate(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = preferences.getString(LAST_AD_CONSENT_DATE_KEY, null);
        if (defString != null) {
            try {
                return DateTime.parse(defString, DateTimeFormat.mediumDate().withLocale(
                        LocaleHelper.getCurrentLocale()));
            } catch (Exception ignored) {}
        }
        // With nothing stored or an unparsable string, the result is 15*40 = 600 days before now,
        // which puts the fallback far in the past.
        return DateTime.now().minus(Duration.standardDays(15*40));
    }

    /**
     * A null student id is stored as null, and getStudentId then returns the string resource
     * default.
     */
    public static void setStudentId(String pStudentId, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(STUDENT_ID_KEY, pStudentId);
        editor.apply();
        Log.d("SETTINGS", "MATRICOLA = " + pStudentId);
    }

    /**
     * The timestamps are kept as opaque strings, and an empty string means none has been saved
     * yet.
     */
    public static String getLastEventTimestamp(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getString(LAST_EVENT_TIMESTAMP_KEY, "");
    }

    public static void setFacultyName(String pFacultyName, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FACULTY_NAME_KEY, pFacultyName);
        editor.apply();
        Log.d("SETTINGS", "Nome fac = " + pFacultyName);
    }

    public static String getLastHomeEventTimestamp(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getString(LAST_HOME_EVENT_TIMESTAMP_KEY, "");
    }

    public static void setUniName(String pUniName, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UNI_NAME_KEY, pUniName);
        editor.apply();
        Log.d("SETTINGS", "Nome uni = " + pUniName);
    }

    public static String getLastNewsTimestamp(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getString(LAST_NEWS_TIMESTAMP_KEY, "");
    }

    /**
     * Unboxing a null pSortOrder throws NullPointerException before anything is written.
     */
    public static void setSortOrder(Integer pSortOrder, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SORT_ORDER_KEY, pSortOrder);
        editor.apply();
        // The log indexes UiUtils.SortKey.values(), so an index outside that array throws
        // ArrayIndexOutOfBoundsException, though only after apply() has already stored the value.
        Log.d("SETTINGS", "Ordinamento = " + UiUtils.SortKey.values()[pSortOrder]);
    }

    /**
     * Returns null when nothing is stored. When the stored text cannot be parsed, it also returns
     * null and writes a replacement date first.
     */
    public static DateTime getLastNotificationDate(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = preferences.getString(LAST_NOTIFICATION_DATE_KEY, null);
        if (defString != null) {
            try {
                return DateTime.parse(defString, DateTimeFormat.mediumDate().withLocale(
                        LocaleHelper.getCurrentLocale()));
            } catch (Exception e) {
                // Writing a date one week back means the next call parses successfully, and
                // getProLabel then sees a date that is not today.
                setLastNotificationDate(DateTime.now().minusWeeks(1), mContext);
                return null;
            }
        }
        return null;
    }

    public static void setProvinceId(String pProvinceId, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROVINCE_ID_KEY, pProvinceId);
        editor.apply();
        Log.d("SETTINGS", "PROVINCE_ID = " + pProvinceId);
    }

    /**
     * Returns 0 until setLastPrivacyAccepted has stored a value.
     */
    public static Integer getLastPrivacyAccepted(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getInt(LAST_PRIVACY_ACCEPTED_KEY, 0);
    }

    /**
     * Putting a null string under a key removes that key in SharedPreferences, so getProvinceData
     * then returns null.
     */
    public static void setProvinceData(ArrayList<Province> pProvinces, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (pProvinces == null)
            editor.putString(PROVINCE_DATA_KEY, null);
        else
            editor.putString(PROVINCE_DATA_KEY, new Gson().toJson(pProvinces));
        editor.apply();
        Log.d("SETTINGS", "PROVINCE_DATA = " + pProvinces);
    }

    /**
     * Returns null when no logo is stored; otherwise the Base64 text goes through
     * decodeBase64Bitmap.
     */
    public static Bitmap getUniLogo(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String decBmp = preferences.getString(UNI_LOGO_KEY, null);
        if (decBmp != null)
            return decodeBase64Bitmap(decBmp);
        return null;
    }

    public static void setThemeId(Integer pThemeId, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(THEME_ID_KEY, pThemeId);
        editor.apply();
        Log.d("SETTINGS", "Theme id = " + pThemeId);
    }

    /**
     * The fallback comes from the R.string.student_id resource, so it follows the device language.
     */
    public static String getStudentId(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defMatricola = mContext.getString(R.string.student_id);
        return preferences.getString(STUDENT_ID_KEY, defMatricola);
    }

    public static void setAverageType(String pAveType, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MEDIA_TYPE_KEY, pAveType);
        editor.apply();
        Log.d("SETTINGS", "Tipo media = " + pAveType);
    }

    /**
     * Until a faculty name is set, this returns a fixed placeholder prompt rather than null.
     */
    public static String getFacultyName(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = "Inserisci la tua facoltà";
        return preferences.getString(FACULTY_NAME_KEY, defString);
    }

    public static void setUniColor(String pColor, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UNI_COLOR_KEY, pColor);
        editor.apply();
        Log.d("SETTINGS", "KEY_UNI_COLOR = " + pColor);
    }

    /**
     * As with the faculty name, a fixed placeholder prompt is returned until a university name is
     * stored.
     */
    public static String getUniName(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = "Seleziona la tua università";
        return preferences.getString(UNI_NAME_KEY, defString);
    }

    /**
     * A non-null image is stored as Base64 PNG text; null removes the key, so getUserImage returns
     * null.
     */
    public static void setUserImage(Bitmap pUserImage, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (pUserImage != null)
            editor.putString(USER_IMAGE_KEY, encodeBitmap(pUserImage));
        else
            editor.putString(USER_IMAGE_KEY, null);
        editor.apply();
        Log.d("SETTINGS", "USER IMAGE saved");
    }

    /**
     * Defaults to 0, which is the first entry of UiUtils.SortKey.values() under the indexing that
     * setSortOrder logs.
     */
    public static Integer getSortOrder(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getInt(SORT_ORDER_KEY, 0);
    }

    public static void setUserName(String pUserName, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_NAME_KEY, pUserName);
        editor.apply();
        Log.d("SETTINGS", "USER NAME = " + pUserName);
    }

    public static String getProvinceId(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = null;
        return preferences.getString(PROVINCE_ID_KEY, defString);
    }

    /**
     * The value is stored as a float; a null argument throws NullPointerException on unboxing.
     */
    public static void setLaudeValue(Float pLaudeValue, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(LAUDE_VALUE_PREF_KEY, pLaudeValue);
        editor.apply();
        Log.d("SETTINGS", "Valore Lode = " + pLaudeValue);
    }

    /**
     * Returns null when no data was saved or it was cleared; otherwise Gson rebuilds the list of
     * Province objects from the JSON.
     */
    public static ArrayList<Province> getProvinceData(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(PROVINCE_DATA_KEY, null);
        if (json == null)
            return null;
        // The anonymous TypeToken subclass captures the generic type ArrayList<Province>, so Gson
        // builds Province objects and not generic maps.
        Type type = new TypeToken<ArrayList<Province>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public static void setWebsiteUrl(String pWebsiteUrl, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(WEBSITE_URL_CAMEL_KEY, pWebsiteUrl);
        editor.apply();
        Log.d("SETTINGS", "SITO WEB = " + pWebsiteUrl);
    }

    /**
     * Defaults to 0, which is the starting balance used by addRewardsPoints and
     * spendRewardsPoints.
     */
    public static Integer getRewardsPoints(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getInt(REWARDS_POINTS_KEY, 0);
    }

    public static void setWelcomeCardDismissed(Boolean pWelcomeCardDismissed, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WELCOME_CARD_DISMISSED_KEY, pWelcomeCardDismissed);
        editor.apply();
        Log.d("SETTINGS", "WELCOME_CARD_DISMISSED changed");
    }

    public static Integer getThemeId(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getInt(THEME_ID_KEY, 0);
    }

    public static void setWidgetTheme(String pWidgetTheme, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(WIDGET_THEME_CAMEL_KEY, pWidgetTheme);
        editor.apply();
        Log.d("SETTINGS", "WIDGET_THEME = " + pWidgetTheme);
    }

    /**
     * Defaults to ARITHMETIC_AVERAGE, "Aritmetica".
     */
    public static String getAverageType(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defAverage = ARITHMETIC_AVERAGE;
        // The stored text is returned as is; it is not checked against the two known average
        // names.
        return preferences.getString(MEDIA_TYPE_KEY, defAverage);
    }

    /**
     * Most values come from UniversityManager's main university and its settings, not from this
     * file. Only the widget theme, interests and province id are read from preferences. The
     * returned map is a fresh HashMap that the caller owns.
     */
    public static Map<String, Object> exportSettings(Context context) {
        Map<String, Object> mSettings = new HashMap<>();
        // getMainUniversity must return a university here, because the lines below call methods on
        // it without a null check.
        UniversityModel uni = UniversityManager.getInstance().getMainUniversity();
        mSettings.put(ID_UNI_KEY, uni.getIdentifier());
        mSettings.put(NAME_UNI_KEY, uni.getName());
        mSettings.put(NAME_FACULTY_KEY, uni.getFaculty());
        // Converts the enum to stored text: WEIGHTED becomes "Ponderata", and any other value
        // becomes "Aritmetica".
        mSettings.put(AVERAGE_TYPE_KEY, UniversityManager.getInstance().getAverageType() ==
                AverageType.WEIGHTED ? Settings.WEIGHTED_AVERAGE : Settings.ARITHMETIC_AVERAGE);
        mSettings.put(TOTAL_CFU_KEY, UniversityManager.getInstance().getTotalCredits());
        mSettings.put(LAUDE_VALUE_KEY, UniversityManager.getInstance().getLaudeValue());
        mSettings.put(LOWEST_CFU_KEY, UniversityManager.getInstance().getCreditExclusion());
        mSettings.put(WEBSITE_URL_KEY, UniversityManager.getInstance().getWebsite());
        // These three values come from this file's own preferences, so they reflect what was last
        // written here.
        mSettings.put(WIDGET_THEME_KEY, getWidgetTheme(context));
        mSettings.put(INTERESTS_KEY, getInterests(context));
        mSettings.put(PROVINCE_ID_FIELD_KEY, getProvinceId(context));
        mSettings.put(UNI_COLOR_KEY, uni.getAccentColor());
        mSettings.put(GRADE_SYSTEM_KEY, UniversityManager.getInstance().getGradeSystem().getLabel(context));
        mSettings.put(COUNTRY_CODE_KEY, uni.getCountryCode());
        return mSettings;
    }

    /**
     * The default "ffffff" is hex text with no leading '#'.
     */
    public static String getUniColor(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getString(UNI_COLOR_KEY, "ffffff");
    }

    /**
     * With nothing stored, the empty default makes Gson return null, so callers must handle null;
     * addUpvotedQuestion swaps it for a new list.
     */
    public static ArrayList<String> getUpvotedQuestions(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defData = "";
        String jsonData = preferences.getString(UPVOTED_QUESTIONS_KEY, defData);
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        return gson.fromJson(jsonData, type);
    }

    /**
     * Returns null when no image is stored.
     */
    public static Bitmap getUserImage(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String decBmp = preferences.getString(USER_IMAGE_KEY, null);
        if (decBmp != null)
            return decodeBase64Bitmap(decBmp);
        return null;
    }

    public static String getUserName(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = null;
        return preferences.getString(USER_NAME_KEY, defString);
    }

    /**
     * Defaults to 30 when no laude value has been saved.
     */
    public static Float getLaudeValue(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Float defValue = 30f;
        Float val;
        // For example, a stored float 30.5 is returned as 30.5, while a stored int 31 makes
        // getFloat throw ClassCastException and the catch returns 31.0.
        try {
            val = preferences.getFloat(LAUDE_VALUE_PREF_KEY, defValue);
        } catch (Exception e) {
            // The value may be stored as an int under the same key
            val = (float)preferences.getInt(LAUDE_VALUE_PREF_KEY, (defValue.intValue()));
        }
        return val;
    }

    public static String getWebsiteUrl(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = null;
        return preferences.getString(WEBSITE_URL_CAMEL_KEY, defString);
    }

    /**
     * Defaults to false, so the welcome card shows until it is dismissed.
     */
    public static Boolean isWelcomeCardDismissed(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return preferences.getBoolean(WELCOME_CARD_DISMISSED_KEY, false);
    }

    /**
     * Falls back to MATERIAL_THEME when no widget theme is stored.
     */
    public static String getWidgetTheme(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = MATERIAL_THEME;
        return preferences.getString(WIDGET_THEME_CAMEL_KEY, defString);
    }

    /**
     * Returns true only when the stored choice is exactly the text "CUSTOM_ADS_CHOICE"; a missing
     * choice is turned into "" and gives false.
     */
    public static Boolean isCustomAdsChoice(Context mContext) {
        String defString = getCustomAdsChoice(mContext);
        if (defString == null)
            defString = "";
        return defString.equals(CUSTOM_ADS_CHOICE_KEY);
    }

    /**
     * Walks only the keys of the given map: an empty map returns true, and a key missing from
     * GPAValueItem.gradePoints compares against null and returns false. A null value in the map
     * throws NullPointerException.
     */
    public static boolean isGpaConversionDefault(HashMap<String, String> conversion) {
        for (String key : conversion.keySet()) {
            if (!conversion.get(key).equals(GPAValueItem.gradePoints.get(key)))
                return false;
        }
        return true;
    }

    /**
     * Reads the current list, appends the title and writes the whole list back as JSON. Titles are
     * not deduplicated, so adding the same title twice stores it twice.
     */
    public static void addDismissedHomeCard(String homeCardTitle, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        ArrayList<String> mCards = getDismissedHomeCards(mContext);
        // getDismissedHomeCards already returns an empty list when nothing is stored, and this
        // guard also covers stored JSON that parses to null.
        if (mCards == null)
            mCards = new ArrayList<>();

        mCards.add(homeCardTitle);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DISMISSED_HOME_CARDS_KEY, new Gson().toJson(mCards));
        editor.apply();
        Log.d("SETTINGS", "DISMISSED_HOME_CARDS = " + homeCardTitle);
    }

    /**
     * Returns false and writes nothing when the balance is too small; otherwise it stores the
     * reduced balance and returns true.
     */
    public static boolean spendRewardsPoints(Integer pPoints, Context mContext) {
        Integer rewardPoints = getRewardsPoints(mContext);
        // Example: with a balance of 50, spending 20 stores 30 and returns true, while spending 60
        // returns false and leaves 50 stored.
        if (pPoints > rewardPoints) {
            Log.d("Settings", "You don't have enough points");
            return false;
        }

        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(REWARDS_POINTS_KEY, rewardPoints - pPoints);
        editor.apply();
        Log.d("SETTINGS", "REMOVED REWARDS POINTS = " + pPoints);
        return true;
    }

    /**
     * Works like addDismissedHomeCard: read the list, append the number and rewrite the JSON, with
     * no duplicate check.
     */
    public static void addInvitedPhone(String phoneNumber, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        ArrayList<String> mPhones = getInvitedPhones(mContext);
        if (mPhones == null)
            mPhones = new ArrayList<>();

        mPhones.add(phoneNumber);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(INVITED_PHONES_KEY, new Gson().toJson(mPhones));
        editor.apply();
        Log.d("SETTINGS", "INVITED_PHONES = " + phoneNumber);
    }

    /**
     * Numeric entries but the laude value must be Long, as each is cast to Long before narrowing. An
     * Integer or Double here throws ClassCastException, and a missing numeric key throws
     * NullPointerException on unboxing. The map keys are the snake_case export names, while values
     * are stored under the preference keys used by the setters.
     */
    public static void importSettings(Map<String, Object> map, Context context) {
        // Each setter applies its own write. If a cast fails partway through, for example on a
        // Double credit count, the values written before that point stay stored and the rest keep
        // their old values.
        setUniId((String)map.get(ID_UNI_KEY), context);
        setUniName((String)map.get(NAME_UNI_KEY), context);
        setFacultyName((String)map.get(NAME_FACULTY_KEY), context);
        setAverageType((String)map.get(AVERAGE_TYPE_KEY), context);
        // For example, a Long 180 is stored as the int 180; values beyond the int range wrap when
        // intValue() narrows them.
        setTotalCredits(((Long)(map.get(TOTAL_CFU_KEY))).intValue(), context);
        setLowCredits(((Long)(map.get(LOWEST_CFU_KEY))).intValue(), context);
        // The laude value may be fractional (30.5 arrives as a Double), so any Number is read.
        setLaudeValue(((Number)(map.get(LAUDE_VALUE_KEY))).floatValue(), context);
        setWebsiteUrl((String)map.get(WEBSITE_URL_KEY), context);
        setWidgetTheme((String)map.get(WIDGET_THEME_KEY), context);
        // The cast is unchecked. Whatever list arrives is serialised to JSON as it is, and a
        // missing entry is stored as the JSON text "null".
        setInterests((ArrayList<String>) map.get(INTERESTS_KEY), context);
        setProvinceId((String)map.get(PROVINCE_ID_FIELD_KEY), context);
        setUniColor((String)map.get(UNI_COLOR_KEY), context);
        setGradeSystem((String) map.get(GRADE_SYSTEM_KEY), context);
        setCountryCode((String) map.get(COUNTRY_CODE_KEY), context);
    }

    /**
     * Reads the balance and stores the sum; int addition wraps past Integer.MAX_VALUE to a
     * negative number.
     */
    public static void addRewardsPoints(Integer pPoints, Context mContext) {
        Integer rewardPoints = getRewardsPoints(mContext);
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(REWARDS_POINTS_KEY, rewardPoints + pPoints);
        editor.apply();
        Log.d("SETTINGS", "ADDED REWARDS POINTS = " + pPoints);
    }

    /**
     * The counter is stored as given; this file does not increment it. getAdCounter returns 1
     * until a value is set.
     */
    public static void setAdCounter(Integer pAdCount, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AD_COUNTER_KEY, pAdCount);
        editor.apply();
        Log.d("SETTINGS", "AS COUNTER = " + pAdCount);
    }

    /**
     * An upvoted id is appended without a duplicate check, and a null list from
     * getUpvotedQuestions is replaced by a new one first.
     */
    public static void addUpvotedQuestion(String pQuestionListId, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        ArrayList<String> mQuestions = getUpvotedQuestions(mContext);
        if (mQuestions == null)
            mQuestions = new ArrayList<>();

        mQuestions.add(pQuestionListId);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UPVOTED_QUESTIONS_KEY, new Gson().toJson(mQuestions));
        editor.apply();
        Log.d("SETTINGS", "UPVOTED_QUESTIONS = " + pQuestionListId);
    }

    public static void setAnalyticsAccepted(Boolean pAnalyticsAccepted, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ANALYTICS_ACCEPTED_KEY, pAnalyticsAccepted);
        editor.apply();
        Log.d("SETTINGS", "ANALYTCS_ACCEPTED changed");
    }

    /**
     * Flag 0 is Base64.DEFAULT, the same flag encodeBitmap uses. Malformed Base64 makes
     * Base64.decode throw IllegalArgumentException, and undecodable image bytes make BitmapFactory
     * return null.
     */
    public static Bitmap decodeBase64Bitmap(String encodedImage) {
        byte[] decodedByte = Base64.decode(encodedImage, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * With a null Context this does nothing at all, not even clearing the cache; a null list
     * removes the stored JSON.
     */
    public static void setCachedEvents(ArrayList<ShortListEvent> pEvents, Context mContext) {
        if (mContext != null) {
            preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (pEvents == null)
                editor.putString(CACHED_EVENTS_KEY, null);
            else
                editor.putString(CACHED_EVENTS_KEY, new Gson().toJson(pEvents));
            editor.apply();
            Log.d("SETTINGS", "CACHED_EVENTS = " + pEvents);
        }
    }

    /**
     * Compresses to PNG, encodes the bytes with Base64.DEFAULT (which inserts line breaks) and
     * returns the text; decodeBase64Bitmap reverses both steps.
     */
    public static String encodeBitmap(Bitmap userImage) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        userImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        String encodedImage = Base64.encodeToString(byte_arr, 0);
        // The whole encoded image is written to the debug log, which for large bitmaps means very
        // long log lines.
        android.util.Log.d("Image Log:", encodedImage);
        return encodedImage;
    }

    /**
     * Mirrors setCachedEvents, but under the home-events key, so the two caches are stored and
     * cleared independently.
     */
    public static void setCachedHomeEvents(ArrayList<ShortListEvent> pEvents, Context mContext) {
        if (mContext != null) {
            preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (pEvents == null)
                editor.putString(CACHED_HOME_EVENTS_KEY, null);
            else
                editor.putString(CACHED_HOME_EVENTS_KEY, new Gson().toJson(pEvents));
            editor.apply();
            Log.d("SETTINGS", "CACHED_HOME_EVENTS = " + pEvents);
        }
    }

    /**
     * Defaults to 1 when no counter has been saved.
     */
    public static Integer getAdCounter(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Integer def = 1;
        return preferences.getInt(AD_COUNTER_KEY, def);
    }

    /**
     * Skips everything for a null Context; a null list removes the cached categories.
     */
    public static void setCachedCategories(ArrayList<NewsCategory> pCategories, Context mContext) {
        if (mContext != null) {
            preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (pCategories == null)
                editor.putString(CACHED_CATEGORIES_KEY, null);
            else
                editor.putString(CACHED_CATEGORIES_KEY, new Gson().toJson(pCategories));
            editor.apply();
            Log.d("SETTINGS", "CACHED_CATEGORIES = " + pCategories);
        }
    }

    /**
     * Analytics count as not accepted until setAnalyticsAccepted stores true.
     */
    public static Boolean isAnalyticsAccepted(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Boolean defAccepted = false;
        return preferences.getBoolean(ANALYTICS_ACCEPTED_KEY, defAccepted);
    }

    public static void setCountryCode(String countryCode, Context context) {
        preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(COUNTRY_CODE_KEY, countryCode);
        editor.apply();
        Log.d("SETTINGS", "KEY_COUNTRY_CODE = " + countryCode);
    }

    /**
     * Returns null when nothing is cached; otherwise Gson rebuilds NewsCategory objects through
     * the captured generic type.
     */
    public static ArrayList<NewsCategory> getCachedCategories(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(CACHED_CATEGORIES_KEY, null);
        if (json == null)
            return null;
        Type type = new TypeToken<ArrayList<NewsCategory>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public static void setCoverImage(Bitmap pCoverImage, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (pCoverImage != null)
            editor.putString(COVER_IMAGE_KEY, encodeBitmap(pCoverImage));
        else
            editor.putString(COVER_IMAGE_KEY, null);
        editor.apply();
        Log.d("SETTINGS", "COVER IMAGE saved");
    }

    /**
     * Returns null when the events cache is empty or was cleared by storing null.
     */
    public static ArrayList<ShortListEvent> getCachedEvents(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(CACHED_EVENTS_KEY, null);
        if (json == null)
            return null;
        Type type = new TypeToken<ArrayList<ShortListEvent>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public static void setLowCredits(Integer pLowCredits, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LOW_CREDITS_KEY, pLowCredits);
        editor.apply();
        Log.d("SETTINGS", "Crediti bassi = " + pLowCredits);
    }

    /**
     * Reads the home cache written by setCachedHomeEvents, which is separate from the general
     * events cache.
     */
    public static ArrayList<ShortListEvent> getCachedHomeEvents(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(CACHED_HOME_EVENTS_KEY, null);
        if (json == null)
            return null;
        Type type = new TypeToken<ArrayList<ShortListEvent>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public static void setTotalCredits(Integer pTotalCredits, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TOTAL_CREDITS_KEY, pTotalCredits);
        editor.apply();
        Log.d("SETTINGS", "Crediti totali = " + pTotalCredits);
    }

    /**
     * Defaults to "IT" when no country code is stored.
     */
    public static String getCountryCode(Context context) {
        preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defCountry = "IT";
        return preferences.getString(COUNTRY_CODE_KEY, defCountry);
    }

    public static void setCustomAdsChoice(String pAdsChoice, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUSTOM_ADS_CHOICE_KEY, pAdsChoice);
        editor.apply();
        Log.d("SETTINGS", "CUSTOM_ADS_CHOICE changed");
    }

    /**
     * Returns null when no cover image is stored; otherwise the stored text is decoded as a Base64
     * PNG.
     */
    public static Bitmap getCoverImage(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String decBmp = preferences.getString(COVER_IMAGE_KEY, null);
        if (decBmp != null)
            return decodeBase64Bitmap(decBmp);
        return null;
    }

    public static void setFirstTimeBackup(Boolean pFirstTimeBackup, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_TIME_BACKUP_KEY, pFirstTimeBackup);
        editor.apply();
        Log.d("SETTINGS", "FIRST_TIME_BACKUP changed");
    }

    /**
     * Unlike most getters here, this one returns null for a null Context instead of throwing; with
     * a Context it defaults to 0.
     */
    public static Integer getLowCredits(Context mContext) {
        if (mContext != null) {
            preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            Integer zero = 0;
            return preferences.getInt(LOW_CREDITS_KEY, zero);
        }
        return null;
    }

    /**
     * The map is stored as a JSON object; isGpaConversionDefault can tell whether it still matches
     * the defaults.
     */
    public static void setGpaConversion(Map<String, String> conversionMap, Context context) {
        preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String json = new Gson().toJson(conversionMap);
        preferences.edit().putString(GPA_CONVERSION_KEY, json).apply();
        Log.d("SETTINGS", "GPA_CONVERSION = " + conversionMap);
    }

    /**
     * Defaults to 150 total credits when none are stored.
     */
    public static Integer getTotalCredits(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Integer defTotal = 150;
        return preferences.getInt(TOTAL_CREDITS_KEY, defTotal);
    }

    public static void setGradeSystem(String pGradeSystem, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GRADE_SYSTEM_KEY, pGradeSystem);
        editor.apply();
        Log.d("SETTINGS", "KEY_GRADE_SYSTEM = " + pGradeSystem);
    }

    /**
     * Returns null when no choice is stored, which isCustomAdsChoice treats as false.
     */
    public static String getCustomAdsChoice(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defString = null;
        return preferences.getString(CUSTOM_ADS_CHOICE_KEY, defString);
    }

    /**
     * Stored under the "idUni" key; getUniId returns "-1" when nothing is stored.
     */
    public static void setUniId(String pUniId, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ID_UNI_CAMEL_KEY, pUniId);
        editor.apply();
        Log.d("SETTINGS", "ID uni = " + pUniId);
    }

    /**
     * Returns a new empty list when the key is missing, so callers can append to the result right
     * away.
     */
    public static ArrayList<String> getDismissedHomeCards(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defData = "";
        String jsonData = preferences.getString(DISMISSED_HOME_CARDS_KEY, defData);
        if (jsonData.equals(""))
            return new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        return gson.fromJson(jsonData, type);
    }

    /**
     * Gson turns a null list into the text "null", which getInterests then parses back to null.
     */
    public static void setInterests(ArrayList<String> pInterests, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(INTERESTS_KEY, new Gson().toJson(pInterests));
        editor.apply();
        Log.d("SETTINGS", "KEY_INTERESTS = " + pInterests);
    }

    /**
     * Defaults to true, so the first backup is treated as pending until it is set to false.
     */
    public static Boolean getFirstTimeBackup(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Boolean val = true;
        return preferences.getBoolean(FIRST_TIME_BACKUP_KEY, val);
    }

    /**
     * isFirstTime reads this flag and returns true until false has been stored.
     */
    public static void setFirstTime(Boolean pFirstTime, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME_KEY, pFirstTime);
        editor.apply();
        Log.d("SETTINGS", "IS_FIRST_TIME changed");
    }

    /**
     * With nothing stored, or when parsing throws, this returns a copy of the GPAValueItem.gradePoints
     * map, so a caller that edits the result leaves the defaults as they are.
     */
    public static HashMap<String, String> getGpaConversion(Context context) {
        preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        try {
            String defConversion = null;
            String json = preferences.getString(GPA_CONVERSION_KEY, defConversion);
            if (json == null) {
                return new HashMap<>(GPAValueItem.gradePoints);
            }
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>(GPAValueItem.gradePoints);
        }
    }

    /**
     * Passing true unsubscribes from the topic whose name is the prefix plus UniversityManager's
     * current country code, then stores the flag. Passing false only stores the flag and does not
     * subscribe again.
     */
    public static void setAdFree(Boolean pAdFree, Context mContext) {
        if (pAdFree) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("ANDROID_NOT_PRO_TOPIC_" + UniversityManager.getInstance().getCountryCode());
        }
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_ADD_FREE_KEY, pAdFree);
        editor.apply();
        Log.d("SETTINGS", "IS_AD_FREE changed");
    }

    /**
     * The fallback is the R.string.system_0_30 resource text, so it follows the device language.
     */
    public static String getGradeSystem(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defSystem = mContext.getString(R.string.system_0_30);
        return preferences.getString(GRADE_SYSTEM_KEY, defSystem);
    }

    /**
     * The date is formatted as locale medium-date text, which keeps only the day, so
     * getLastAdConsentDate gets back midnight of that day.
     */
    public static void setLastAdConsentDate(DateTime pLastAdConsentDate, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_AD_CONSENT_DATE_KEY, pLastAdConsentDate.toString(DateTimeFormat.mediumDate()
                .withLocale(LocaleHelper.getCurrentLocale())));
        editor.apply();
        Log.d("SETTINGS", "LAST_AD_CONSENT_DATE changed");
    }

    /**
     * The default "-1" stands for no university selected.
     */
    public static String getUniId(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defId = "-1";
        return preferences.getString(ID_UNI_CAMEL_KEY, defId);
    }

    public static void setLastEventTimestamp(String pLastEventTimestamp, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_EVENT_TIMESTAMP_KEY, pLastEventTimestamp);
        editor.apply();
        Log.d("SETTINGS", "LAST_EVENT_TIMESTAMP = " + pLastEventTimestamp);
    }

    /**
     * Returns the sale label only when the last notification date and today format to the same
     * medium-date text, meaning the same calendar day in the current locale. A missing or
     * unparsable date gives the plain label.
     */
    public static String getProLabel(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // This read can also write, because getLastNotificationDate stores a date one week back
        // when the saved text cannot be parsed.
        DateTime lastNotificationDate = getLastNotificationDate(mContext);
        if (lastNotificationDate != null &&
                lastNotificationDate.toString(DateTimeFormat.mediumDate().withLocale(
                        LocaleHelper.getCurrentLocale()))
                .equals(DateTime.now().toString(DateTimeFormat.mediumDate().withLocale(
                        LocaleHelper.getCurrentLocale()))))
            return "MyDorsabex PRO - sale";
        return "MyDorsabex PRO";
    }

    public static void setLastHomeEventTimestamp(String pLastHomeEventTimestamp, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_HOME_EVENT_TIMESTAMP_KEY, pLastHomeEventTimestamp);
        editor.apply();
        Log.d("SETTINGS", "LAST_HOME_EVENT_TIMESTAMP = " + pLastHomeEventTimestamp);
    }

    /**
     * With nothing stored, the empty default makes Gson return null instead of an empty list.
     */
    public static ArrayList<String> getInterests(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defData = "";
        String jsonData = preferences.getString(INTERESTS_KEY, defData);
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        return gson.fromJson(jsonData, type);
    }

    public static void setLastNewsTimestamp(String pLastNewsTimestamp, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_NEWS_TIMESTAMP_KEY, pLastNewsTimestamp);
        editor.apply();
        Log.d("SETTINGS", "LAST_NEWS_TIMESTAMP = " + pLastNewsTimestamp);
    }

    /**
     * Returns a new empty list when no numbers are saved; otherwise Gson parses the stored JSON
     * array.
     */
    public static ArrayList<String> getInvitedPhones(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String defData = "";
        String jsonData = preferences.getString(INVITED_PHONES_KEY, defData);
        if (jsonData.equals(""))
            return new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        return gson.fromJson(jsonData, type);
    }

    /**
     * Only the day survives the medium-date format, which is why getProLabel compares days rather
     * than times.
     */
    public static void setLastNotificationDate(DateTime pDate, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_NOTIFICATION_DATE_KEY, pDate.toString(DateTimeFormat.mediumDate().withLocale(
                LocaleHelper.getCurrentLocale())));
        editor.apply();
        Log.d("SETTINGS", "LAST_NOTIFICATION_DATE changed");
    }

    /**
     * Returns true until setFirstTime stores false.
     */
    public static Boolean isFirstTime(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Boolean val = true;
        return preferences.getBoolean(IS_FIRST_TIME_KEY, val);
    }

    /**
     * Unboxing a null argument throws NullPointerException before anything is written.
     */
    public static void setLastPrivacyAccepted(Integer pLastPrivacyAccepted, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LAST_PRIVACY_ACCEPTED_KEY, pLastPrivacyAccepted);
        editor.apply();
        Log.d("SETTINGS", "LAST_PRIVACY_ACCEPTED = " + pLastPrivacyAccepted);
    }

    /**
     * Reads the flag stored under "is_add_free", defaulting to false.
     */
    public static Boolean isAdFree(Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Boolean val = false;
        return preferences.getBoolean(IS_ADD_FREE_KEY, val);
    }

    /**
     * A non-null logo is stored as Base64 PNG text; null removes the key, so getUniLogo then
     * returns null.
     */
    public static void setUniLogo(Bitmap pUniLogo, Context mContext) {
        preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (pUniLogo != null)
            editor.putString(UNI_LOGO_KEY, encodeBitmap(pUniLogo));
        else
            editor.putString(UNI_LOGO_KEY, null);
        editor.apply();
        Log.d("SETTINGS", "LOGO UNI saved");
    }
}
