/*
 * Holds the Minimal widget theme's default colors, both as public constants and as protected
 * fields initialised from them.
 */
package dorsabex.my.greco.com.mylibretto.widget.settings;

import android.graphics.Color;

public class WidgetMinimalSettings {

    public static final int DEFAULT_REFRESH_ICON_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_TITLE_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_ARROWS_COLOR = Color.parseColor("#ffffff");
    /**
     * Eight-digit strings put alpha first: "#00ffffff" has alpha 0, so the separator is fully
     * transparent by default, and "#99000000" below is black at alpha 0x99, that is 153 of 255.
     */
    public static final int DEFAULT_SEPARATOR_COLOR = Color.parseColor("#00ffffff");
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#99000000");
    public static final int DEFAULT_COURSE_COLOR = Color.parseColor("#ffffff");
    /**
     * Start and end times default to different shades, white and 0xFF999999, whereas the Material
     * theme keeps a single times color.
     */
    public static final int DEFAULT_START_TIME_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_END_TIME_COLOR = Color.parseColor("#999999");
    public static final int DEFAULT_CLASS_COLOR = Color.parseColor("#999999");
    public static final int DEFAULT_EMPTY_TEXT_COLOR = Color.parseColor("#ffffff");
    public static final int DEFAULT_EMPTY_ICON_COLOR = Color.parseColor("#a6a6a6");

    /**
     * These fields start at the constants and are protected, so subclasses can read them as
     * fallbacks, as the Material prefs class does with its own base class.
     */
    protected int refreshIconColor = DEFAULT_REFRESH_ICON_COLOR;
    protected int titleColor = WidgetMinimalSettings.DEFAULT_TITLE_COLOR;
    protected int arrowsColor = WidgetMinimalSettings.DEFAULT_ARROWS_COLOR;
    protected int separatorColor = WidgetMinimalSettings.DEFAULT_SEPARATOR_COLOR;
    protected int backgroundItemColor = WidgetMinimalSettings.DEFAULT_BACKGROUND_COLOR;
    protected int courseColor = WidgetMinimalSettings.DEFAULT_COURSE_COLOR;
    protected int startTimeColor = WidgetMinimalSettings.DEFAULT_START_TIME_COLOR;
    protected int endTimeColor = WidgetMinimalSettings.DEFAULT_END_TIME_COLOR;
    protected int classColor = WidgetMinimalSettings.DEFAULT_CLASS_COLOR;
    protected int emptyTextColor = WidgetMinimalSettings.DEFAULT_EMPTY_TEXT_COLOR;
    protected int emptyIconColor = WidgetMinimalSettings.DEFAULT_EMPTY_ICON_COLOR;
}
