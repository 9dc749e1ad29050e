// Stand-in for MPAndroidChart (com.github.PhilJay, 2.x API): a line series with its line, circle
// and fill style.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Keeps each line, circle and fill setting exactly as set and hands it back unchanged through its
 * getter, starting from the defaults in its fields.
 */
public class LineDataSet extends DataSet<Entry> {

    private int mCircleColor = 0xFF4A90E2;
    private int mCircleColorHole = 0xFFFFFFFF;
    private float mCircleSize = 4f;
    private float mLineWidth = 1f;
    private boolean mDrawCubic = false;
    private boolean mDrawFilled = false;
    private int mFillColor = 0xFF4A90E2;
    private int mFillAlpha = 85;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    public int getCircleColorHole() {
        return mCircleColorHole;
    }

    /**
     * Circle radius in dp.
     */
    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    /**
     * Line width in dp.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCubic(boolean drawCubic) {
        mDrawCubic = drawCubic;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }

    public void setDrawFilled(boolean drawFilled) {
        mDrawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    /**
     * 0..255.
     */
    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }
}
