/*
 * Reads and writes the Material theme's widget colors in the "widget_material_settings"
 * SharedPreferences file. For each color there is a key constant, a getter, a getter with an
 * explicit default, a has check, a remove and a set. Instances come from create, and every
 * instance opens the same file through the application context. A color written through one
 * wrapper is therefore seen by any other, such as the ones ListProvider creates for each row.
 * Getters without an argument fall back to the inherited WidgetMaterialSettings fields, so
 * removing a key returns the getter to its default.
 */
package dorsabex.my.greco.com.mylibretto.widget.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class WidgetMaterialSettingsPrefs extends WidgetMaterialSettings {

    /**
     * The one preference file behind every accessor; stored colors live here, not in the inherited
     * fields.
     */
    private final SharedPreferences prefs;

    /**
     * These strings are the stored keys; renaming one leaves previously saved colors unread, and
     * the getter returns its default instead.
     */
    private static final String PROP_ARROWS_COLOR = "arrows_color";
    private static final String PROP_BACKGROUND_ITEM_COLOR = "background_item_color";
    private static final String PROP_CLASS_COLOR = "class_color";
    private static final String PROP_COURSE_COLOR = "course_color";
    private static final String PROP_EMPTY_ICON_COLOR = "empty_icon_color";
    private static final String PROP_EMPTY_TEXT_COLOR = "empty_text_color";
    private static final String PROP_HEADER_COLOR = "header_color";
    private static final String PROP_REFRESH_ICON_COLOR = "refresh_icon_color";
    private static final String PROP_TIMES_COLOR = "times_color";
    private static final String PROP_TITLE_COLOR = "title_color";

    /**
     * With no stored arrows color, this returns the inherited default 0xFF000000; after
     * setArrowsColor(0xFFFF0000) it returns 0xFFFF0000. SharedPreferences.getInt throws
     * ClassCastException if the key holds a value that is not an int.
     */
    public int getArrowsColor() {
        return prefs.getInt(PROP_ARROWS_COLOR, this.arrowsColor);
    }

    public int getBackgroundItemColor() {
        return prefs.getInt(PROP_BACKGROUND_ITEM_COLOR, this.backgroundItemColor);
    }

    public int getClassColor() {
        return prefs.getInt(PROP_CLASS_COLOR, this.classColor);
    }

    public int getCourseColor() {
        return prefs.getInt(PROP_COURSE_COLOR, this.courseColor);
    }

    public int getEmptyIconColor() {
        return prefs.getInt(PROP_EMPTY_ICON_COLOR, this.emptyIconColor);
    }

    public int getEmptyTextColor() {
        return prefs.getInt(PROP_EMPTY_TEXT_COLOR, this.emptyTextColor);
    }

    public int getHeaderColor() {
        return prefs.getInt(PROP_HEADER_COLOR, this.headerColor);
    }

    public int getRefreshIconColor() {
        return prefs.getInt(PROP_REFRESH_ICON_COLOR, this.refreshIconColor);
    }

    public int getTimesColor() {
        return prefs.getInt(PROP_TIMES_COLOR, this.timesColor);
    }

    public int getTitleColor() {
        return prefs.getInt(PROP_TITLE_COLOR, this.titleColor);
    }

    /**
     * Reads the same key as the no-argument getter, but lets the caller supply a fallback other
     * than the theme default.
     */
    public int getArrowsColor(int def) {
        return prefs.getInt(PROP_ARROWS_COLOR, def);
    }

    public int getBackgroundItemColor(int def) {
        return prefs.getInt(PROP_BACKGROUND_ITEM_COLOR, def);
    }

    public int getClassColor(int def) {
        return prefs.getInt(PROP_CLASS_COLOR, def);
    }

    public int getCourseColor(int def) {
        return prefs.getInt(PROP_COURSE_COLOR, def);
    }

    public int getEmptyIconColor(int def) {
        return prefs.getInt(PROP_EMPTY_ICON_COLOR, def);
    }

    public int getEmptyTextColor(int def) {
        return prefs.getInt(PROP_EMPTY_TEXT_COLOR, def);
    }

    public int getHeaderColor(int def) {
        return prefs.getInt(PROP_HEADER_COLOR, def);
    }

    public int getRefreshIconColor(int def) {
        return prefs.getInt(PROP_REFRESH_ICON_COLOR, def);
    }

    public int getTimesColor(int def) {
        return prefs.getInt(PROP_TIMES_COLOR, def);
    }

    public int getTitleColor(int def) {
        return prefs.getInt(PROP_TITLE_COLOR, def);
    }

    /**
     * The passed context is not stored; only the preference file obtained from its application
     * context is kept.
     */
    private WidgetMaterialSettingsPrefs(@NonNull Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("widget_material_settings", Context.MODE_PRIVATE);
    }

    public static WidgetMaterialSettingsPrefs create(@NonNull Context context) {
        if (context == null) {
            throw new NullPointerException("Context is Null!");
        }
        return new WidgetMaterialSettingsPrefs(context);
    }

    /**
     * Removes every key in the file, so all getters return defaults afterwards, for every wrapper
     * instance.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    /**
     * Tells a stored value from a fallback: the getter returns a color either way, while this
     * check is true only after a set and false again after remove or clear.
     */
    public boolean hasArrowsColor() {
        return this.prefs.contains(PROP_ARROWS_COLOR);
    }

    public boolean hasBackgroundItemColor() {
        return this.prefs.contains(PROP_BACKGROUND_ITEM_COLOR);
    }

    public boolean hasClassColor() {
        return this.prefs.contains(PROP_CLASS_COLOR);
    }

    public boolean hasCourseColor() {
        return this.prefs.contains(PROP_COURSE_COLOR);
    }

    public boolean hasEmptyIconColor() {
        return this.prefs.contains(PROP_EMPTY_ICON_COLOR);
    }

    public boolean hasEmptyTextColor() {
        return this.prefs.contains(PROP_EMPTY_TEXT_COLOR);
    }

    public boolean hasHeaderColor() {
        return this.prefs.contains(PROP_HEADER_COLOR);
    }

    public boolean hasRefreshIconColor() {
        return this.prefs.contains(PROP_REFRESH_ICON_COLOR);
    }

    public boolean hasTimesColor() {
        return this.prefs.contains(PROP_TIMES_COLOR);
    }

    public boolean hasTitleColor() {
        return this.prefs.contains(PROP_TITLE_COLOR);
    }

    /**
     * Each remove and set opens its own editor and calls apply, which updates the in-memory values
     * at once and writes to disk in the background. Returning this allows chained calls, each
     * committed separately.
     */
    public WidgetMaterialSettingsPrefs removeArrowsColor() {
        prefs.edit().remove(PROP_ARROWS_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeBackgroundItemColor() {
        prefs.edit().remove(PROP_BACKGROUND_ITEM_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeClassColor() {
        prefs.edit().remove(PROP_CLASS_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeCourseColor() {
        prefs.edit().remove(PROP_COURSE_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeEmptyIconColor() {
        prefs.edit().remove(PROP_EMPTY_ICON_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeEmptyTextColor() {
        prefs.edit().remove(PROP_EMPTY_TEXT_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeHeaderColor() {
        prefs.edit().remove(PROP_HEADER_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeRefreshIconColor() {
        prefs.edit().remove(PROP_REFRESH_ICON_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeTimesColor() {
        prefs.edit().remove(PROP_TIMES_COLOR).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs removeTitleColor() {
        prefs.edit().remove(PROP_TITLE_COLOR).apply();
        return this;
    }

    /**
     * Stores any int without checking it, including a fully transparent 0, and the getters then
     * return it instead of the default.
     */
    public WidgetMaterialSettingsPrefs setArrowsColor(int arrowsColor) {
        prefs.edit().putInt(PROP_ARROWS_COLOR, arrowsColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setBackgroundItemColor(int backgroundItemColor) {
        prefs.edit().putInt(PROP_BACKGROUND_ITEM_COLOR, backgroundItemColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setClassColor(int classColor) {
        prefs.edit().putInt(PROP_CLASS_COLOR, classColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setCourseColor(int courseColor) {
        prefs.edit().putInt(PROP_COURSE_COLOR, courseColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setEmptyIconColor(int emptyIconColor) {
        prefs.edit().putInt(PROP_EMPTY_ICON_COLOR, emptyIconColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setEmptyTextColor(int emptyTextColor) {
        prefs.edit().putInt(PROP_EMPTY_TEXT_COLOR, emptyTextColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setHeaderColor(int headerColor) {
        prefs.edit().putInt(PROP_HEADER_COLOR, headerColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setRefreshIconColor(int refreshIconColor) {
        prefs.edit().putInt(PROP_REFRESH_ICON_COLOR, refreshIconColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setTimesColor(int timesColor) {
        prefs.edit().putInt(PROP_TIMES_COLOR, timesColor).apply();
        return this;
    }

    public WidgetMaterialSettingsPrefs setTitleColor(int titleColor) {
        prefs.edit().putInt(PROP_TITLE_COLOR, titleColor).apply();
        return this;
    }
}
