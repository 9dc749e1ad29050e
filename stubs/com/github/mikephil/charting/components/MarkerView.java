// Stand-in for MPAndroidChart (com.github.PhilJay, 2.x API): a layout drawn over the chart at the
// highlighted entry, filled in by the subclass.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    /**
     * Where the marker's left edge goes, relative to the entry's x position in pixels.
     */
    public abstract int getXOffset(float xpos);

    /**
     * Where the marker's top edge goes, relative to the entry's y position in pixels.
     */
    public abstract int getYOffset(float ypos);

    /**
     * Fills the marker for the entry, lays it out at its own size and draws it at the offsets
     * from (posX, posY).
     */
    public void draw(Canvas canvas, Entry e, Highlight highlight, float posX, float posY) {
        refreshContent(e, highlight);
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.save();
        canvas.translate(posX + getXOffset(posX), posY + getYOffset(posY));
        draw(canvas);
        canvas.restore();
    }
}
