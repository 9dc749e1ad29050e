/*
 * A single rounded color swatch. Its background is rebuilt as a new GradientDrawable each time its
 * selected state changes. The color comes from the layout's color attribute and is reported as an
 * uppercase "#RRGGBB" string with the alpha dropped.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dorsabex.my.greco.com.mylibretto.R;

public class ColorPicker extends FrameLayout {

    /**
     * An ARGB int. It stays 0 when no color attribute is given, and getColor then reports
     * "#000000".
     */
    int color;

    public ColorPicker(Context context) {
        super(context);
        applyBackground();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPicker);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);

            switch (attr) {
                case R.styleable.ColorPicker_color:
                    //use this color
                    color = a.getColor(attr, -1);
                    break;
            }
        }

        // The TypedArray is returned to its pool once reading is done. color must be set before
        // applyBackground paints it.
        a.recycle();
        applyBackground();
    }

    private void applyBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.corner_radius_cardview));
        drawable.setColor(color);
        setBackground(drawable);
    }

    public String markSelected() {
        GradientDrawable drawable = new GradientDrawable();
        // The outline width reuses the card corner-radius dimension, so the two change together.
        drawable.setStroke((int) getResources().getDimension(R.dimen.corner_radius_cardview), Color.BLACK);
        drawable.setCornerRadius(getResources().getDimension(R.dimen.corner_radius_cardview));
        drawable.setColor(color);
        setBackground(drawable);
        // Masking with 0xFFFFFF drops the alpha, so 0xFF3A7BD5 becomes "#3A7BD5".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public void clearSelection() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.corner_radius_cardview));
        // A zero-width stroke removes the outline that markSelected added.
        drawable.setStroke(0, 0);
        drawable.setColor(color);
        setBackground(drawable);

    }

    public String getColor() {
        return String.format("#%06X", (0xFFFFFF & color));
    }
}
