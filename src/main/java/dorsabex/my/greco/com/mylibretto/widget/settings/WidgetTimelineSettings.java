/*
 * Holds the timeline widget's default colours as ARGB ints, parsed once when the class loads.
 * Per-instance protected fields start at those defaults, and subclasses read them as fallbacks.
 */
package dorsabex.my.greco.com.mylibretto.widget.settings;

import android.graphics.Color;

public class WidgetTimelineSettings {
    /**
     * Color.parseColor reads "#RRGGBB" as fully opaque, or "#AARRGGBB" with an explicit alpha. It
     * throws IllegalArgumentException on malformed text, which here would fail class
     * initialisation.
     */
    public static final int DEFAULT_REFRESH_ICON_COLOR = Color.parseColor("#000000");
    public static final int DEFAULT_TITLE_COLOR = Color.parseColor("#000000");
    public static final int DEFAULT_ARROWS_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_TIMELINE_COLOR = Color.parseColor("#f5f3f6");
    /**
     * The leading 99 is the alpha byte. 0x99 is 153, and 153/255 gives 0.6, so this is black at
     * 60% opacity.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#99000000");
    public static final int DEFAULT_COURSE_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_TIMES_COLOR = Color.parseColor("#a6a6a6");
    public static final int DEFAULT_CLASS_COLOR = Color.parseColor("#999999");
    public static final int DEFAULT_EMPTY_TEXT_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_EMPTY_ICON_COLOR = Color.parseColor("#a6a6a6");

    /**
     * These fields are non-final and protected so subclasses can use or change them.
     * WidgetTimelineSettingsPrefs passes them as the fallback in its no-argument getters.
     */
    protected int refreshIconColor = DEFAULT_REFRESH_ICON_COLOR;
    protected int titleColor = DEFAULT_TITLE_COLOR;
    protected int arrowsColor = DEFAULT_ARROWS_COLOR;
    protected int timelineColor = DEFAULT_TIMELINE_COLOR;
    protected int backgroundItemColor = DEFAULT_BACKGROUND_COLOR;
    protected int courseColor = DEFAULT_COURSE_COLOR;
    protected int timesColor = DEFAULT_TIMES_COLOR;
    protected int classColor = DEFAULT_CLASS_COLOR;
    protected int emptyTextColor = DEFAULT_EMPTY_TEXT_COLOR;
    protected int emptyIconColor = DEFAULT_EMPTY_ICON_COLOR;



}
