/*
 * Holds the Material widget theme's default colors, both as public constants and as protected
 * fields that WidgetMaterialSettingsPrefs returns when no value is stored.
 */
package dorsabex.my.greco.com.mylibretto.widget.settings;

import android.graphics.Color;

public class WidgetMaterialSettings {

    /**
     * Six-digit strings parse to fully opaque colors; for example "#000000" becomes 0xFF000000.
     * The header and the item background share one default.
     */
    public static final int DEFAULT_REFRESH_ICON_COLOR = Color.parseColor("#000000");
    public static final int DEFAULT_TITLE_COLOR = Color.parseColor("#000000");
    public static final int DEFAULT_ARROWS_COLOR = Color.parseColor("#000000");
    public static final int DEFAULT_HEADER_COLOR = Color.parseColor("#f5f3f6");
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#f5f3f6");
    public static final int DEFAULT_COURSE_COLOR = Color.parseColor("#666666");
    public static final int DEFAULT_TIMES_COLOR = Color.parseColor("#999999");
    public static final int DEFAULT_CLASS_COLOR = Color.parseColor("#a6a6a6");
    public static final int DEFAULT_EMPTY_TEXT_COLOR = Color.parseColor("#666666");
    public static final int DEFAULT_EMPTY_ICON_COLOR = Color.parseColor("#999999");

    /**
     * These instance copies start equal to the constants, and the prefs subclass reads them, not
     * the constants, as its fallbacks.
     */
    protected int refreshIconColor = DEFAULT_REFRESH_ICON_COLOR;
    protected int titleColor = WidgetMaterialSettings.DEFAULT_TITLE_COLOR;
    protected int arrowsColor = WidgetMaterialSettings.DEFAULT_ARROWS_COLOR;
    protected int headerColor = WidgetMaterialSettings.DEFAULT_HEADER_COLOR;
    protected int backgroundItemColor = WidgetMaterialSettings.DEFAULT_BACKGROUND_COLOR;
    protected int courseColor = WidgetMaterialSettings.DEFAULT_COURSE_COLOR;
    protected int timesColor = WidgetMaterialSettings.DEFAULT_TIMES_COLOR;
    protected int classColor = WidgetMaterialSettings.DEFAULT_CLASS_COLOR;
    protected int emptyTextColor = WidgetMaterialSettings.DEFAULT_EMPTY_TEXT_COLOR;
    protected int emptyIconColor = WidgetMaterialSettings.DEFAULT_EMPTY_ICON_COLOR;
}
