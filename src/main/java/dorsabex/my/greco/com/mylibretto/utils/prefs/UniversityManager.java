/*
 * Keeps the user's main university and grading preferences in a private SharedPreferences file and
 * derives country, grade scale, currency, logo path and website from them. prepare() must run
 * before getInstance(), because it both creates the single instance and opens the preferences that
 * every getter and setter reads. The main university is stored as a Gson JSON string. The country
 * code comes from that saved university when there is one, otherwise from the device's SIM network
 * or locale. That country then picks the default grade scale and the currency symbol, and each
 * setter writes synchronously with commit().
 */
package dorsabex.my.greco.com.mylibretto.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;

/**
 * Class containing operations for handling university data
 */
public class UniversityManager implements UniversityStore {

    /**
     * Names the SharedPreferences file that prepare() opens; the keys below all live in that one
     * file.
     */
    private static final String UNI_MANAGER_TAG = "UniManager";
    /**
     * The whole UniversityModel is stored under this key as one JSON string, so saving replaces
     * every field at once.
     */
    private static final String MAIN_UNI_KEY = "MAIN_UNI_OBJ_KEY";
    private static final String AVERAGE_TYPE_PREF_KEY = "AVERAGE_TYPE_KEY";
    private static final String GRADE_SYSTEM_PREF_KEY = "GRADE_SYSTEM_TYPE_KEY";
    private static final String TOTAL_CREDITS_KEY = "TOTAL_CREDITS_KEY";
    private static final String CREDIT_EXCLUSION_KEY = "CREDIT_EXCLUSION_KEY";
    private static final String LAUDE_VALUE_KEY = "LAUDE_VALUE_KEY";
    private static final String WEBSITE_KEY = "WEBSITE_KEY";

    // Country codes that may be returned by getCountryCode()
    public static final List<String> COUNTRY_CODES = Arrays.asList("US", "IT", "GB", "CA", "IN");

    /**
     * Set by prepare() right after construction, not by the constructor, so an instance is only
     * usable through prepare().
     */
    private SharedPreferences prefs;
    /**
     * Each call to prepare() overwrites this, so later getInstance() calls see only the newest
     * instance and its context.
     */
    private static UniversityManager instance = null;
    Context context;

    private UniversityManager(Context context) {
        this.context = context;
    }

    /**
     * Fails with a RuntimeException until prepare() has run at least once.
     */
    public static UniversityManager getInstance() {
        if (instance != null) {
            return instance;
        }

        throw new RuntimeException("Please call prepare() before getInstance()");
    }

    /**
     * Prepare the UniversityManager class for general use,
     * the context is used for database operation, don't pass
     * any activity context or the app will leak.
     *
     * @param applicationContext Application context needed for database and SharedPreferences
     */
    public static void prepare(Context applicationContext) {
        instance = new UniversityManager(applicationContext);
        instance.prefs = applicationContext.getSharedPreferences(UNI_MANAGER_TAG, Context
                .MODE_PRIVATE);
    }

    @Override
    public boolean isThirtyPointItaly() {
        // Both checks go through getCountryCode(), so without a saved university the answer
        // depends on the device's SIM or locale.
        return getInstance().isItalianUniversity() && getInstance().getGradeSystem() == GradeScale.S_0_30;
    }

    @Override
    public AverageType getAverageType() {
        // The average type is stored as its localized label, and the default is the WEIGHTED
        // label; any stored text that is not the current ARITHMETIC label, including a missing
        // key, maps to WEIGHTED.
        String averageType = prefs.getString(AVERAGE_TYPE_PREF_KEY, AverageType.WEIGHTED.getLabel(context));
        if (AverageType.ARITHMETIC.getLabel(context).equals(averageType)) {
            return AverageType.ARITHMETIC;
        }
        return AverageType.WEIGHTED;
    }

    @Override
    public int getCreditExclusion() {
        // Defaults to 0 when no exclusion has been saved.
        return prefs.getInt(CREDIT_EXCLUSION_KEY, 0);
    }

    @Override
    public boolean isItalianUniversity() {
        return getCountryCode().equals("IT");
    }

    @Override
    public void setTotalCredits(int totalCredits) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TOTAL_CREDITS_KEY, totalCredits);
        // commit() writes synchronously before returning, so a following getTotalCredits() sees
        // the new value.
        editor.commit();
    }

    @Override
    public UniversityModel getMainUniversity() {
        Gson gson = new Gson();
        // No saved university yields null, which callers such as getCountryCode() and getWebsite()
        // treat as "use defaults".
        String json = prefs.getString(MAIN_UNI_KEY, null);
        if (json == null) {
            return null;
        }
        Type type = new TypeToken<UniversityModel>() {}.getType();
        return gson.fromJson(json, type);
    }

    @Override
    public float getLaudeValue() {
        // Defaults to 30.0 when no value has been saved.
        return prefs.getFloat(LAUDE_VALUE_KEY, 30.0f);
    }

    @Override
    public String getCountryCode() {
        // A saved university's own country code wins and is returned as is, without the
        // supported-country check below.
        UniversityModel university = getMainUniversity();
        if (university == null) {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String countryCode;
            // With no SIM the first configured locale's country is used; otherwise the network's
            // ISO code, upper-cased to match COUNTRY_CODES.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                // Getting local country if no SIM is available
                countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                // Get country from cellular service when phone has SIM
                countryCode = telephonyManager.getNetworkCountryIso().toUpperCase();
            }
            // Fall back to "US" for unsupported countries
            if (COUNTRY_CODES.contains(countryCode)) {
                // Example: a device reporting "IT" returns "IT", while one reporting "FR" falls
                // through and returns "US".
                return countryCode;
            }
            return "US";
        } else {
            return university.getCountryCode();
        }
    }

    @Override
    public void setGradeSystem(GradeScale gradeScale) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(GRADE_SYSTEM_PREF_KEY, gradeScale.getLabel(context));
        editor.commit();
    }

    @Override
    public void setLaudeValue(float laudeValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(LAUDE_VALUE_KEY, laudeValue);
        editor.commit();
    }

    @Override
    public String getCurrencySymbol() {
        // Returns "" whenever no university is saved, even though getCountryCode() alone would
        // still produce a device-based code.
        UniversityModel university = getMainUniversity();
        if (university == null)
            return "";
        // Each getCountryCode() call here reparses the saved JSON; a university from "CA" or "US"
        // ends at the "$" default.
        if (getCountryCode().equals("IT")) {
            return "€";
        }
        if (getCountryCode().equals("GB")) {
            return "£";
        }
        if (getCountryCode().equals("IN")) {
            return "र";
        }
        return "$";
    }

    @Override
    public void setAverageType(AverageType averageType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AVERAGE_TYPE_PREF_KEY, averageType.getLabel(context));
        editor.commit();
    }

    @Override
    public void setWebsite(String website) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(WEBSITE_KEY, website);
        editor.commit();
    }

    @Override
    public int getTotalCredits() {
        // Defaults to 150 when no total has been saved.
        return prefs.getInt(TOTAL_CREDITS_KEY, 150);
    }

    @Override
    public String getLogoPath(UniversityModel university) {
        // Example: country "IT" and identifier "abc" give "universities/IT/abc.png".
        return String.format("universities/%s/%s.png", university.getCountryCode(), university.getIdentifier());
    }

    @Override
    public GradeScale gradeSystemForCountry(String countryCode) {
        // Only "IT" and "GB" get their own scales; every other code, including "US", "CA" and
        // "IN", gets S_A_F, and a null code throws NullPointerException.
        if (countryCode.equals("IT")) {
            return GradeScale.S_0_30;
        }
        if (countryCode.equals("GB")) {
            return GradeScale.S_0_100;
        }
        return GradeScale.S_A_F;
    }

    @Override
    public void saveMainUniversity(UniversityModel university) {
        Gson gson = new Gson();
        String json = gson.toJson(university);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(MAIN_UNI_KEY, json);
        prefsEditor.commit();
        // Cleaning website if we change the main university
        setWebsite(null); // Removing website value from shared preferences so getWebsite() method can return the website from UniversityModel
    }

    @Override
    public String getSetting(String key) {
        // Looks the key up in the map returned by Settings.getGpaConversion and casts the entry to
        // String.
        return (String) Settings.getGpaConversion(context).get(key);
    }

    @Override
    public GradeScale getGradeSystem() {
        // With no stored scale the default is the label of the country's scale, so an Italian
        // university with nothing saved reads as S_0_30; the stored or default label is then
        // matched against each scale's current label.
        String gradeScale = prefs.getString(GRADE_SYSTEM_PREF_KEY, gradeSystemForCountry(getCountryCode()).getLabel(context));
        for (GradeScale scale : GradeScale.values()) {
            if (scale.getLabel(context).equals(gradeScale)) {
                return scale;
            }
        }
        // We shouldn't get here, something has gone wrong
        return null;
    }

    @Override
    public String getWebsite() {
        // An explicitly set website overrides the university's web page; saveMainUniversity()
        // clears it, so a newly chosen university shows its own page.
        String overrideWebsite = prefs.getString(WEBSITE_KEY, null);
        if (overrideWebsite != null)
            return overrideWebsite;
        UniversityModel university = getMainUniversity();
        if (university == null)
            return null;
        String defaultWebsite = university.getWebPage();
        if (defaultWebsite != null)
            return defaultWebsite;
        return null;
    }

    @Override
    public boolean isAmericanGradeSystem() {
        // True only when the stored scale, or the country default when none is stored, is S_A_F.
        return getGradeSystem() == GradeScale.S_A_F;
    }

    @Override
    public void setCreditExclusion(int creditExclusion) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(CREDIT_EXCLUSION_KEY, creditExclusion);
        editor.commit();
    }
}
