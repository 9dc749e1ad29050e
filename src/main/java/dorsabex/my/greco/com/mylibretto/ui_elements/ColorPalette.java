/*
 * A palette view that inflates ten color swatches and keeps exactly one of them outlined as
 * selected. It remembers that swatch's color as a "#RRGGBB" string. Clicks and selectColor both
 * clear every swatch first and then mark one, so the outline and selectedColor change together.
 * The first swatch starts selected.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;

public class ColorPalette extends FrameLayout {

    ColorPicker colorPicker1, colorPicker2, colorPicker3, colorPicker4, colorPicker5, colorPicker6, colorPicker7, colorPicker8, colorPicker9, colorPicker10;
    /**
     * Holds the swatches in layout order. selectColor scans them in this order, so when two
     * swatches share a color the first one wins.
     */
    List<ColorPicker> pickers = new ArrayList<>();
    /**
     * Uppercase hex as returned by ColorPicker, for example "#3A7BD5". It is set as soon as
     * initPickers marks the first swatch.
     */
    String selectedColor;

    public ColorPalette(Context context) {
        super(context);
        initPickers();
    }

    public ColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPickers();
    }


    private void initPickers() {
        // The layout must be inflated into this FrameLayout before findViewById can find the
        // color1 to color10 children.
        inflate(getContext(), R.layout.color_palette_layout, this);

        colorPicker1 = findViewById(R.id.color1);
        colorPicker2 = findViewById(R.id.color2);
        colorPicker3 = findViewById(R.id.color3);
        colorPicker4 = findViewById(R.id.color4);
        colorPicker5 = findViewById(R.id.color5);
        colorPicker6 = findViewById(R.id.color6);
        colorPicker7 = findViewById(R.id.color7);
        colorPicker8 = findViewById(R.id.color8);
        colorPicker9 = findViewById(R.id.color9);
        colorPicker10 = findViewById(R.id.color10);

        pickers.add(colorPicker1);
        pickers.add(colorPicker2);
        pickers.add(colorPicker3);
        pickers.add(colorPicker4);
        pickers.add(colorPicker5);
        pickers.add(colorPicker6);
        pickers.add(colorPicker7);
        pickers.add(colorPicker8);
        pickers.add(colorPicker9);
        pickers.add(colorPicker10);

        // One listener serves all ten swatches. It casts the clicked view to ColorPicker, so it
        // may only be attached to pickers.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPickers(ColorPalette.this);
                ColorPicker picked = (ColorPicker) v;
                selectedColor = picked.markSelected();
            }
        };

        for (ColorPicker picker : pickers) {
            picker.setOnClickListener(listener);
        }
        //select first
        selectedColor = colorPicker1.markSelected();
    }

    private void deselectAll() {
        for (ColorPicker picker : pickers) {
            picker.clearSelection();
        }
    }

    /**
     * colorHex must match ColorPicker.getColor exactly, including the '#' and uppercase digits, so
     * "#3a7bd5" finds nothing. With no match every swatch stays cleared and selectedColor keeps
     * its earlier value.
     */
    public void selectColor(String colorHex) {
        deselectAll();

        for (ColorPicker picker : pickers) {
            if (picker.getColor().equals(colorHex)) {
                selectedColor = picker.markSelected();
                break;
            }
        }
    }

    /**
     * Clears every swatch outline of the given palette without changing selectedColor.
     */
    static void resetPickers(ColorPalette palette) {
        palette.deselectAll();
    }

    public String getSelectedColor() {
        return selectedColor;
    }
}
