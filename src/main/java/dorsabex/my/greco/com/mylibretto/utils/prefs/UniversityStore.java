/*
 * Declares the operations UniversityManager provides for reading and writing the main university
 * and its grading settings. The settings include country code, grade scale, average type, credits,
 * laude value, website and currency. UniversityManager is the implementation of it shown here.
 */
package dorsabex.my.greco.com.mylibretto.utils.prefs;

import dorsabex.my.greco.com.mylibretto.models.UniversityModel;

interface UniversityStore {
    boolean isThirtyPointItaly();

    AverageType getAverageType();

    int getCreditExclusion();

    boolean isItalianUniversity();

    void setTotalCredits(int totalCredits);

    UniversityModel getMainUniversity();

    float getLaudeValue();

    String getCountryCode();

    void setGradeSystem(GradeScale gradeScale);

    void setLaudeValue(float laudeValue);

    String getCurrencySymbol();

    void setAverageType(AverageType averageType);

    void setWebsite(String website);

    int getTotalCredits();

    String getLogoPath(UniversityModel university);

    /**
     * Maps a country code to its default grade scale, which getGradeSystem() uses when nothing is
     * stored.
     */
    GradeScale gradeSystemForCountry(String countryCode);

    void saveMainUniversity(UniversityModel university);

    String getSetting(String key);

    GradeScale getGradeSystem();

    String getWebsite();

    boolean isAmericanGradeSystem();

    void setCreditExclusion(int creditExclusion);
}
