/*
 * Builds the web page URLs the app links to, picking Italian or English legal pages from the
 * default locale's country.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import java.util.Locale;

public class LinkUrls {

    private static final String BASE_URL = "https://app-author.example/apps/myDorsabex/";

    private static boolean isItalianLocale() {
        // Only the country code counts, so an Italian-language device set to another country gets
        // the English pages.
        return Locale.getDefault().getCountry().equals("IT");
    }

    public static String termsAndConditionsUrl() {
        return isItalianLocale()
                ? BASE_URL + "terms_and_conds.html"
                : BASE_URL + "terms_and_conds_en.html";
    }

    public static String privacyPolicyUrl() {
        return isItalianLocale()
                ? BASE_URL + "privacy_policy.html"
                : BASE_URL + "privacy_policy_en.html";
    }

    public static String adPrivacyPolicyUrl() {
        // Unlike the others, this address is fixed and ignores both the base and the locale.
        return "https://termsfeed.com/blog/privacy-policy-admob/";
    }

    public static String supportUrl() {
        return BASE_URL + "support/index.html?platform=android";
    }
}
