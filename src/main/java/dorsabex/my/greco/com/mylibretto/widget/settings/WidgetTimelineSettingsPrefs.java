/*
 * Reads and writes the timeline widget's colour choices in a private SharedPreferences file named
 * "widget_timeline_settings". Keys such as "title_color" therefore never collide with the minimal
 * widget's file. A getter returns the stored int when its key is present, and otherwise either a
 * field inherited from WidgetTimelineSettings or a caller-supplied default. Setters and removers
 * apply one key each and return this for chaining, and clear empties the whole file.
 */
package dorsabex.my.greco.com.mylibretto.widget.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class WidgetTimelineSettingsPrefs extends WidgetTimelineSettings{
    /**
     * Every instance created in a process shares this one map, because getSharedPreferences
     * returns the same object for the same name.
     */
    private final SharedPreferences prefs;

    /**
     * The fallback is the inherited field. With nothing stored this returns the parsed "#ffffff",
     * which is opaque white, 0xFFFFFFFF.
     */
    public int getArrowsColor() {
        return prefs.getInt("arrows_color", arrowsColor);
    }

    /**
     * With no stored value this returns the inherited background field, 0x99000000, which is
     * translucent black.
     */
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

    public int getRefreshIconColor() {
        return prefs.getInt("refresh_icon_color", refreshIconColor);
    }

    /**
     * "timeline_color" and "times_color" exist only in this class. The minimal widget's file has
     * no equivalent keys.
     */
    public int getTimelineColor() {
        return prefs.getInt("timeline_color", timelineColor);
    }

    public int getTimesColor() {
        return prefs.getInt("times_color", timesColor);
    }

    public int getTitleColor() {
        return prefs.getInt("title_color", titleColor);
    }

    /**
     * A stored value takes precedence over defaultColor. The argument matters only when the key is
     * absent, and the inherited field is not consulted at all.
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

    public int getRefreshIconColor(int defaultColor) {
        return prefs.getInt("refresh_icon_color", defaultColor);
    }

    public int getTimelineColor(int defaultColor) {
        return prefs.getInt("timeline_color", defaultColor);
    }

    public int getTimesColor(int defaultColor) {
        return prefs.getInt("times_color", defaultColor);
    }

    public int getTitleColor(int defaultColor) {
        return prefs.getInt("title_color", defaultColor);
    }

    /**
     * The file is opened through the application context in MODE_PRIVATE. The passed Context
     * itself is not stored.
     */
    private WidgetTimelineSettingsPrefs(@NonNull Context context){
        prefs = context.getApplicationContext().getSharedPreferences("widget_timeline_settings", Context.MODE_PRIVATE);
    }

    public static WidgetTimelineSettingsPrefs create(@NonNull Context context){
        if(context == null)
            throw new NullPointerException("Context is Null!");
        return new WidgetTimelineSettingsPrefs(context);
    }

    /**
     * After this runs, every has method returns false and each no-argument getter returns its
     * inherited default. Disk persistence happens asynchronously through apply.
     */
    public void clear(){
        prefs.edit().clear().apply();
    }

    /**
     * Returns true only if a value was explicitly written under the key, even when that value
     * equals the default.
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

    public boolean hasRefreshIconColor() {
        return prefs.contains("refresh_icon_color");
    }

    public boolean hasTimelineColor() {
        return prefs.contains("timeline_color");
    }

    public boolean hasTimesColor() {
        return prefs.contains("times_color");
    }

    public boolean hasTitleColor() {
        return prefs.contains("title_color");
    }

    /**
     * Removing a key makes the getters fall back again. For example, after removeArrowsColor,
     * getArrowsColor() returns arrowsColor.
     */
    public WidgetTimelineSettingsPrefs removeArrowsColor() {
        prefs.edit().remove("arrows_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs removeBackgroundItemColor() {
        prefs.edit().remove("background_item_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs removeClassColor() {
        prefs.edit().remove("class_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs removeCourseColor() {
        prefs.edit().remove("course_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs removeEmptyIconColor() {
        prefs.edit().remove("empty_icon_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs removeEmptyTextColor() {
        prefs.edit().remove("empty_text_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs removeRefreshIconColor() {
        prefs.edit().remove("refresh_icon_color").apply();
        return this;
    }

    /**
     * Each chained call commits its own editor, so setTimelineColor(a).removeTimesColor() makes
     * two separate writes.
     */
    public WidgetTimelineSettingsPrefs removeTimelineColor() {
        prefs.edit().remove("timeline_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs removeTimesColor() {
        prefs.edit().remove("times_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs removeTitleColor() {
        prefs.edit().remove("title_color").apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs setArrowsColor(int color) {
        prefs.edit().putInt("arrows_color", color).apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs setBackgroundItemColor(int color) {
        prefs.edit().putInt("background_item_color", color).apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs setClassColor(int color) {
        prefs.edit().putInt("class_color", color).apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs setCourseColor(int color) {
        prefs.edit().putInt("course_color", color).apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs setEmptyIconColor(int color) {
        prefs.edit().putInt("empty_icon_color", color).apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs setEmptyTextColor(int color) {
        prefs.edit().putInt("empty_text_color", color).apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs setRefreshIconColor(int color) {
        prefs.edit().putInt("refresh_icon_color", color).apply();
        return this;
    }

    /**
     * No validation is done, so any int is stored as given.
     */
    public WidgetTimelineSettingsPrefs setTimelineColor(int color) {
        prefs.edit().putInt("timeline_color", color).apply();
        return this;
    }

    public WidgetTimelineSettingsPrefs setTimesColor(int color) {
        prefs.edit().putInt("times_color", color).apply();
        return this;
    }

    /**
     * Keys must stay identical across the get, has, remove and set methods for each colour, or the
     * value written here would not be read back.
     */
    public WidgetTimelineSettingsPrefs setTitleColor(int color) {
        prefs.edit().putInt("title_color", color).apply();
        return this;
    }
}
