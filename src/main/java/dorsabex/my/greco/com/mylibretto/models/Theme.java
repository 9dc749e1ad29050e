package dorsabex.my.greco.com.mylibretto.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * A selectable app theme: a gradient drawable for toolbars and previews, and a primary color.
 */
public class Theme {
    private int id;
    private String name;
    @DrawableRes
    private int drawableRes;
    @ColorRes
    private int primaryColor;

    public Theme(int id, String name, @DrawableRes int drawableRes, @ColorRes int primaryColor) {
        this.id = id;
        this.name = name;
        this.drawableRes = drawableRes;
        this.primaryColor = primaryColor;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A color resource id, to be resolved with ContextCompat.getColor.
     */
    @ColorRes
    public int getPrimaryColor() {
        return primaryColor;
    }

    public Drawable getDrawable(Context context) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
