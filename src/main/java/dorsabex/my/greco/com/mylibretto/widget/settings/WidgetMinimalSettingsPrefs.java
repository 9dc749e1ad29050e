/*
 * Stores the minimal widget's colour choices as int values in a private SharedPreferences file
 * named "widget_minimal_settings". Each colour has one string key, and that exact literal must
 * match across its getter, has, remove and set methods. Getters return the stored int when the key
 * exists and otherwise a fallback. Setters and removers each open their own editor, apply it, and
 * return this so calls can be chained. Instances are built only through create, because the
 * constructor is private.
 */
package dorsabex.my.greco.com.mylibretto.widget.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class WidgetMinimalSettingsPrefs extends WidgetMinimalSettings{
    /**
     * Within a process, getSharedPreferences returns the same object for a given name. Every
     * instance of this class therefore reads and writes the same map, so a change made through one
     * instance is visible through the others.
     */
    private final SharedPreferences prefs;

    /**
     * The no-argument getters fall back to the field inherited from WidgetMinimalSettings. For
     * example, if "arrows_color" was never stored, the result is whatever arrowsColor holds.
     * getInt throws ClassCastException if the key holds a non-int value.
     */
    public int getArrowsColor() {
        return prefs.getInt("arrows_color", arrowsColor);
    }

    public int getBackgroundItemColor() {
        return prefs.getInt("background_item_color", backgroundItemColor);
    }

    public int getClassColor() {
        return prefs.getInt("class_color", classColor);
    }

    public int getCourseColor() {
        return prefs.getInt("course_color", courseColor);
    }

    public int getEmptyIconColor() {
        return prefs.getInt("empty_icon_color", emptyIconColor);
    }

    public int getEmptyTextColor() {
        return prefs.getInt("empty_text_color", emptyTextColor);
    }

    public int getEndTimeColor() {
        return prefs.getInt("end_time_color", endTimeColor);
    }

    public int getRefreshIconColor() {
        return prefs.getInt("refresh_icon_color", refreshIconColor);
    }

    public int getSeparatorColor() {
        return prefs.getInt("separator_color", separatorColor);
    }

    public int getStartTimeColor() {
        return prefs.getInt("start_time_color", startTimeColor);
    }

    public int getTitleColor() {
        return prefs.getInt("title_color", titleColor);
    }

    /**
     * This overload ignores the inherited field and uses the caller's fallback instead, but a
     * stored value still wins. For example, with 0xFF000000 stored and defaultColor 0xFFFFFFFF,
     * the result is 0xFF000000.
     */
    public int getArrowsColor(int defaultColor) {
        return prefs.getInt("arrows_color", defaultColor);
    }

    public int getBackgroundItemColor(int defaultColor) {
        return prefs.getInt("background_item_color", defaultColor);
    }

    public int getClassColor(int defaultColor) {
        return prefs.getInt("class_color", defaultColor);
    }

    public int getCourseColor(int defaultColor) {
        return prefs.getInt("course_color", defaultColor);
    }

    public int getEmptyIconColor(int defaultColor) {
        return prefs.getInt("empty_icon_color", defaultColor);
    }

    public int getEmptyTextColor(int defaultColor) {
        return prefs.getInt("empty_text_color", defaultColor);
    }

    public int getEndTimeColor(int defaultColor) {
        return prefs.getInt("end_time_color", defaultColor);
    }

    public int getRefreshIconColor(int defaultColor) {
        return prefs.getInt("refresh_icon_color", defaultColor);
    }

    public int getSeparatorColor(int defaultColor) {
        return prefs.getInt("separator_color", defaultColor);
    }

    public int getStartTimeColor(int defaultColor) {
        return prefs.getInt("start_time_color", defaultColor);
    }

    public int getTitleColor(int defaultColor) {
        return prefs.getInt("title_color", defaultColor);
    }

    /**
     * The file is opened through the application context with MODE_PRIVATE, so only this app can
     * read it. The Context passed in is not kept in a field.
     */
    private WidgetMinimalSettingsPrefs(@NonNull Context context){
        prefs = context.getApplicationContext().getSharedPreferences("widget_minimal_settings", Context.MODE_PRIVATE);
    }

    public static WidgetMinimalSettingsPrefs create(@NonNull Context context){
        if(context == null)
            throw new NullPointerException("Context is Null!");
        return new WidgetMinimalSettingsPrefs(context);
    }

    /**
     * Removes every key in this file, so afterwards each no-argument getter returns its inherited
     * fallback. apply updates the in-memory map at once and writes to disk in the background.
     */
    public void clear(){
        prefs.edit().clear().apply();
    }

    /**
     * has methods separate an explicitly stored colour from the fallback. A getter cannot tell
     * these apart when the stored value happens to equal the default.
     */
    public boolean hasArrowsColor() {
        return prefs.contains("arrows_color");
    }

    public boolean hasBackgroundItemColor() {
        return prefs.contains("background_item_color");
    }


    public boolean hasClassColor() {
        return prefs.contains("class_color");
    }

    public boolean hasCourseColor() {
        return prefs.contains("course_color");
    }

    public boolean hasEmptyIconColor() {
        return prefs.contains("empty_icon_color");
    }

    public boolean hasEmptyTextColor() {
        return prefs.contains("empty_text_color");
    }

    public boolean hasEndTimeColor() {
        return prefs.contains("end_time_color");
    }

    public boolean hasRefreshIconColor() {
        return prefs.contains("refresh_icon_color");
    }

    public boolean hasSeparatorColor() {
        return prefs.contains("separator_color");
    }

    public boolean hasStartTimeColor() {
        return prefs.contains("start_time_color");
    }

    /**
     * The key must match getTitleColor and setTitleColor exactly, or this check and the getter
     * will disagree.
     */
    public boolean hasTitleColor() {
        return prefs.contains("title_color");
    }

    /**
     * Each chained remove or set is a separate editor commit. Chaining several therefore gives
     * several independent writes, not one atomic batch.
     */
    public WidgetMinimalSettingsPrefs removeArrowsColor() {
        prefs.edit().remove("arrows_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeBackgroundItemColor() {
        prefs.edit().remove("background_item_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeClassColor() {
        prefs.edit().remove("class_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeCourseColor() {
        prefs.edit().remove("course_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeEmptyIconColor() {
        prefs.edit().remove("empty_icon_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeEmptyTextColor() {
        prefs.edit().remove("empty_text_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeEndTimeColor() {
        prefs.edit().remove("end_time_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeRefreshIconColor() {
        prefs.edit().remove("refresh_icon_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeSeparatorColor() {
        prefs.edit().remove("separator_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeStartTimeColor() {
        prefs.edit().remove("start_time_color").apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs removeTitleColor() {
        prefs.edit().remove("title_color").apply();
        return this;
    }

    /**
     * Any int is accepted, for example an ARGB value such as 0x80FF0000 for half-transparent red.
     * No range check is made.
     */
    public WidgetMinimalSettingsPrefs setArrowsColor(int color) {
        prefs.edit().putInt("arrows_color", color).apply();
        return this;
    }


    public WidgetMinimalSettingsPrefs setBackgroundItemColor(int color) {
        prefs.edit().putInt("background_item_color", color).apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs setClassColor(int color) {
        prefs.edit().putInt("class_color", color).apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs setCourseColor(int color) {
        prefs.edit().putInt("course_color", color).apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs setEmptyIconColor(int color) {
        prefs.edit().putInt("empty_icon_color", color).apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs setEmptyTextColor(int color) {
        prefs.edit().putInt("empty_text_color", color).apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs setEndTimeColor(int color) {
        prefs.edit().putInt("end_time_color", color).apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs setRefreshIconColor(int color) {
        prefs.edit().putInt("refresh_icon_color", color).apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs setSeparatorColor(int color) {
        prefs.edit().putInt("separator_color", color).apply();
        return this;
    }

    public WidgetMinimalSettingsPrefs setStartTimeColor(int color) {
        prefs.edit().putInt("start_time_color", color).apply();
        return this;
    }

    /**
     * Like every setter, this is readable at once through getTitleColor on any instance, because
     * apply updates the shared in-memory map before returning.
     */
    public WidgetMinimalSettingsPrefs setTitleColor(int color) {
        prefs.edit().putInt("title_color", color).apply();
        return this;
    }
}
