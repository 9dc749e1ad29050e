/*
 * Keeps one app-wide list of twelve color themes and applies the user's chosen one.
 * prepare(Context) must run before getInstance(), which throws otherwise; the stored context is
 * then used to read the selected theme id through Settings. That id is used directly as an index
 * into themes, so the primary color and background drawable come from the entry at that position,
 * and applyToNavigation turns the color into tint lists for a NavigationView's items.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.Theme;

public class ThemeManager {

    /**
     * Each id equals its entry's position in themes below, and the index lookups in
     * currentPrimaryColor and currentDrawable depend on that; reordering the list or changing a
     * value would pick the wrong theme.
     */
    static final int THEME_0 = 0;
    static final int THEME_1 = 1;
    static final int THEME_2 = 2;
    static final int THEME_3 = 3;
    static final int THEME_4 = 4;
    static final int THEME_5 = 5;
    static final int THEME_6 = 6;
    static final int THEME_7 = 7;
    static final int THEME_8 = 8;
    static final int THEME_9 = 9;
    static final int THEME_10 = 10;
    static final int THEME_11 = 11;

    public List<Theme> themes = Arrays.asList(
            new Theme(THEME_0, "MyDorsabex", R.drawable.gradient_vertical, R.color.primary_color),
            new Theme(THEME_1, "Bighead", R.drawable.theme_11, R.color.primary_11),
            new Theme(THEME_2, "Quepal", R.drawable.theme_8, R.color.primary_8),
            new Theme(THEME_3, "Ripe Malinka", R.drawable.theme_1, R.color.primary_1),
            new Theme(THEME_4, "Malibu Beach", R.drawable.theme_2, R.color.primary_2),
            new Theme(THEME_5, "Plum Plate", R.drawable.theme_5, R.color.primary_5),
            new Theme(THEME_6, "Sunkist", R.drawable.theme_3, R.color.primary_3),
            new Theme(THEME_7, "Itmeo Branding", R.drawable.theme_4, R.color.primary_4),
            new Theme(THEME_8, "Red Fire", R.drawable.theme_6, R.color.primary_6),
            new Theme(THEME_9, "Eternal Constance", R.drawable.theme_7, R.color.primary_7),
            new Theme(THEME_10, "Orange Coral", R.drawable.theme_9, R.color.primary_9),
            new Theme(THEME_11, "Midnight city", R.drawable.theme_10, R.color.primary_10));
    private static ThemeManager instance;
    Context context;

    private ThemeManager(Context context) {
        this.context = context;
    }

    /**
     * Fails fast with a RuntimeException instead of returning null when prepare has not been
     * called.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Please call prepare() before getInstance()");
        }
        return instance;
    }

    /**
     * Each call replaces the singleton with a new one bound to the given context; nothing stops it
     * being prepared twice.
     */
    public static void prepare(Context context) {
        instance = new ThemeManager(context);
    }

    public int currentPrimaryColor() {
        return ContextCompat.getColor(context, themes.get(Settings.getThemeId(context)).getPrimaryColor());
    }

    public Drawable currentDrawable() {
        return themes.get(Settings.getThemeId(context)).getDrawable(context);
    }

    /**
     * Selects id 0, the first entry, by writing it to Settings; the getters read the setting on
     * every call, so they reflect the change at once.
     */
    public void resetTheme() {
        Settings.setThemeId(THEME_0, context);
    }

    public void applyToNavigation(NavigationView navigationView) {
        int colorOnSelection = currentPrimaryColor();
        // Unselected items use this fixed dark grey whatever the theme.
        int colorStandby = Color.parseColor("#1E1E1E");

        // The "Midnight city" theme uses a dedicated selection color
        for (Theme t : themes) {
            // Matches on both id and name, so the override applies only while the current theme is
            // the one named Midnight city; renaming that entry would silently drop the red
            // selection color.
            if (t.getId() == Settings.getThemeId(context).intValue() && t.getName().equals("Midnight city")) {
                colorOnSelection = Color.parseColor("#AF2B29");
                break;
            }
        }

        // ColorStateList uses the first state set that matches, so a checked item takes the
        // selection color even when it is also pressed or focused, and any other enabled item
        // takes the standby color.
        ColorStateList textColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        colorOnSelection, colorStandby, colorStandby, colorStandby, colorStandby
                }
        );

        ColorStateList iconColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        colorOnSelection, colorStandby, colorStandby, colorStandby, colorStandby
                }
        );

        navigationView.setItemTextColor(textColorStateList);
        navigationView.setItemIconTintList(iconColorStateList);
    }
}
